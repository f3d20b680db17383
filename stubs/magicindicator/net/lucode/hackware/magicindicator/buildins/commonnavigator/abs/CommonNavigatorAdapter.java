/*
 * Stand-in for hackware1993's MagicIndicator
 * net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter: gives a
 * CommonNavigator its titles and indicator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** CommonNavigator的适配器. */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
