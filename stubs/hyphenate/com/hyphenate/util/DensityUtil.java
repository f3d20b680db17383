package com.hyphenate.util;

import android.content.Context;

/*
 * Stand-in for the Hyphenate (Easemob) IM SDK: com.hyphenate.util.DensityUtil (dp to px).
 */

/**
 * 尺寸换算
 */
public class DensityUtil {

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
