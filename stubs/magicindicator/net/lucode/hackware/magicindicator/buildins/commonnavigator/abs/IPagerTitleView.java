/*
 * Stand-in for hackware1993's MagicIndicator
 * net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView: one title of a
 * CommonNavigator, told when it is selected or not.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** 标题. */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
