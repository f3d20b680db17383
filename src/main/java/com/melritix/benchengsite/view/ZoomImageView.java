/*
 * A MatrixImageView subclass that adds no behavior, offering the code and XML constructors.
 */
package com.melritix.benchengsite.view;

import android.content.Context;
import android.util.AttributeSet;

import com.melritix.benchengsite.photoview.widget.MatrixImageView;

/**
 * 可缩放的大图, 单击时触发点击事件
 */
public class ZoomImageView extends MatrixImageView {

    public ZoomImageView(Context context) {
        super(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
