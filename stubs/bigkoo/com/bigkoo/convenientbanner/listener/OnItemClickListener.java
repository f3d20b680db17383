/*
 * Stand-in for Bigkoo's Android-ConvenientBanner com.bigkoo.convenientbanner.listener.OnItemClickListener:
 * a click on a banner page.
 */
package com.bigkoo.convenientbanner.listener;

/** 轮播页点击. */
public interface OnItemClickListener {

    void onItemClick(int position);
}
