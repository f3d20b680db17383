/*
 * Sets the side margins of a TabLayout's tabs by reading its private tab strip through reflection.
 * Each tab view then gets zero padding and equal-weight layout params with the given left and
 * right margins in dp.
 */
package com.melritix.benchengsite.util;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class TabIndicatorUtils {

    @TargetApi(Build.VERSION_CODES.M)
    public static void setTabIndicatorMargin(TabLayout tabLayout, int left, int right) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            // The strip holding the tab views is private, so it is looked up by name and made
            // accessible before it is read.
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            //此版本的TabLayout没有这个字段, 不改边距
            e.printStackTrace();
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
        }
        // Converts dp to pixels with the system display metrics: for example, 10 dp at density 2.0
        // gives 20 px, and the cast truncates any fraction.
        int lMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left, Resources.getSystem().getDisplayMetrics());
        int rMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 shares the row's width equally among the tabs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            params.leftMargin = lMargin;
            params.gravity = Gravity.CENTER;
            params.rightMargin = rMargin;
            child.setForegroundGravity(Gravity.CENTER);
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
