/*
 * Stand-in for hackware1993's MagicIndicator net.lucode.hackware.magicindicator.FragmentContainerHelper:
 * drives a MagicIndicator without a ViewPager (for a fragment container): handlePageSelected moves the
 * selection to a page as a pager would.
 */
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

/** 不用ViewPager时驱动指示器. */
public class FragmentContainerHelper {

    private final MagicIndicator magicIndicator;

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        this.magicIndicator = magicIndicator;
    }

    /** 选中某页; 这里总是直接跳到该页, smooth不做动画. */
    public void handlePageSelected(int selectedIndex, boolean smooth) {
        magicIndicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
        magicIndicator.onPageSelected(selectedIndex);
        magicIndicator.onPageScrolled(selectedIndex, 0.0f, 0);
        magicIndicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
    }
}
