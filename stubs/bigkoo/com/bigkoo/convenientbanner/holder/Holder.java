/*
 * Stand-in for Bigkoo's Android-ConvenientBanner com.bigkoo.convenientbanner.holder.Holder: makes and
 * fills the view of one banner page.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/** 轮播页. */
public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
