/*
 * Darkens a WordImageView while it is pressed by overlaying a translucent black color filter.
 */
package com.melritix.benchengsite.photoview.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.melritix.benchengsite.view.WordImageView;

/**
 * 按下时变暗的图片
 */
public class FilterImageView extends WordImageView {

    public FilterImageView(Context context) {
        super(context);
    }

    public FilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on each drawable state change. SRC_ATOP tints only the drawn pixels, and release
        // removes the filter, including any filter set elsewhere.
        if (isPressed()) {
            setColorFilter(0x55000000, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
