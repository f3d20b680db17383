/*
 * Holds the context and the ordered items of one row's swipe menu; SwipeMenuLayout builds one
 * button per item in list order, and that order is the index passed to menu click callbacks.
 */
package com.melritix.benchengsite.swipMenu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表一行的侧滑菜单
 */
public class SwipeMenu {

    private Context context;
    private List<SwipeMenuItem> menuItems = new ArrayList<>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
