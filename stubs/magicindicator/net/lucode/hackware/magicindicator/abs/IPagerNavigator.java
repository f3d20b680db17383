/*
 * Stand-in for hackware1993's MagicIndicator net.lucode.hackware.magicindicator.abs.IPagerNavigator:
 * what a MagicIndicator shows, told of the pager's page changes.
 */
package net.lucode.hackware.magicindicator.abs;

/** 指示器的导航器. */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * The library's interface also declares onDetachFromMagicIndicator; this stub has none.
     */
    void onAttachToMagicIndicator();

    void notifyDataSetChanged();
}
