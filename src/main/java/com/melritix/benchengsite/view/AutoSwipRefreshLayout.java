/*
 * SwipeRefreshLayout subclass with only the two pass-through constructors, so it behaves like its
 * parent and can be created from code or XML.
 */
package com.melritix.benchengsite.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新布局
 */
public class AutoSwipRefreshLayout extends SwipeRefreshLayout {

    public AutoSwipRefreshLayout(Context context) {
        super(context);
    }

    public AutoSwipRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
