/*
 * Stand-in for hackware1993's MagicIndicator
 * net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData: where a title sits,
 * handed by CommonNavigator to the indicator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** 标题的位置. */
public class PositionData {

    /**
     * The library's PositionData also keeps top and bottom edges; this stub does not.
     */
    public int mLeft;
    public int mRight;
    public int mContentLeft;
    public int mContentRight;

    public int width() {
        return mRight - mLeft;
    }
}
