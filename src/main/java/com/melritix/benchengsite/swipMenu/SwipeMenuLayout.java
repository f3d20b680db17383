/*
 * Lays out one list row: the content fills the row width and the menu, a horizontal strip of item
 * buttons, sits just past the right edge. Swiping scrolls the whole group with scrollTo, so a
 * scroll x equal to the menu width shows the full menu. SwipeMenuListView drives this through
 * swipeTo, open and close and reads isOpen. Each button reports its item index with this layout,
 * whose stored position and menu identify the row.
 */
package com.melritix.benchengsite.swipMenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一行: 内容在左, 菜单在右侧屏幕外; 左滑时整体滚动露出菜单
 */
class SwipeMenuLayout extends ViewGroup {

    private View contentView;
    private LinearLayout menuView;
    private SwipeMenu menu;
    private int position;

    SwipeMenuLayout(View contentView, SwipeMenu menu, final SwipeMenuListView listView) {
        super(contentView.getContext());
        this.menu = menu;
        setContentView(contentView);
        Context context = getContext();
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            // Captured per button, so each click reports its own index in the menu's item list.
            final int index = i;
            SwipeMenuItem item = menu.getMenuItems().get(i);
            LinearLayout itemView = new LinearLayout(context);
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            itemView.setBackgroundDrawable(item.getBackground());
            if (item.getIcon() != null) {
                ImageView iconView = new ImageView(context);
                iconView.setImageDrawable(item.getIcon());
                itemView.addView(iconView);
            }
            if (item.getTitle() != null && item.getTitle().length() > 0) {
                TextView titleView = new TextView(context);
                titleView.setText(item.getTitle());
                titleView.setTextColor(0xFFFFFFFF);
                titleView.setGravity(Gravity.CENTER);
                itemView.addView(titleView);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClick(SwipeMenuLayout.this, index);
                }
            });
            // Each button takes its item's width and the row's height; the menu's width is the sum
            // of these.
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        addView(menuView);
    }

    View getContentView() {
        return contentView;
    }

    void setContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The row keeps the content's own height if it has layout params, else wraps it; index 0
        // keeps the content as the first child, before the menu.
        int height = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
        contentView = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    SwipeMenu getMenu() {
        return menu;
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    int getMenuWidth() {
        // Measured width, so 0 before the first measure and for a menu with no items;
        // SwipeMenuListView then treats the row as not swipeable.
        return menuView.getMeasuredWidth();
    }

    boolean isOpen() {
        return getScrollX() > 0;
    }

    /**
     * 滚到指定位置(0 到 菜单宽度)
     */
    void swipeTo(int x) {
        // With a 300 px menu, 350 scrolls to 300 and -20 scrolls to 0.
        scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
    }

    void open() {
        scrollTo(getMenuWidth(), 0);
    }

    void close() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentHeight = contentView.getLayoutParams().height;
        // A fixed content height is measured exactly, otherwise the parent's height spec is used;
        // the menu then takes the content's measured height and its own natural width.
        int heightSpec = contentHeight > 0
                ? MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY) : heightMeasureSpec;
        contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        int height = contentView.getMeasuredHeight();
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        // The menu starts at the row width, so it is off-screen until the group scrolls.
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
    }
}
