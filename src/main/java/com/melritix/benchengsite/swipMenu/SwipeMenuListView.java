/*
 * A ListView whose rows can be dragged left to reveal a menu. setAdapter wraps the adapter so
 * every row becomes a SwipeMenuLayout with a menu from the menu creator. Touch handling decides
 * once per gesture whether it is a horizontal swipe of the touched row or a normal vertical
 * scroll. onInterceptTouchEvent and onTouchEvent share the down point, the touched row, its
 * starting scroll and that state, and only one row is left open at a time.
 */
package com.melritix.benchengsite.swipMenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 左滑出菜单的ListView. 菜单由setMenuCreator给出的SwipeMenuListener在每行创建时生成.
 */
public class SwipeMenuListView extends ListView {

    private static final int STATE_NONE = 0;
    /**
     * STATE_X is a horizontal swipe of touchView; STATE_Y is a vertical gesture left to the
     * ListView.
     */
    private static final int STATE_X = 1;
    private static final int STATE_Y = 2;

    private SwipeMenuListener menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    private int touchSlop;
    private float downX;
    private float downY;
    private int touchState;
    private int startScrollX;
    private SwipeMenuLayout touchView;
    /**
     * The one row left open; a later touch on any other row closes it.
     */
    private SwipeMenuLayout openedView;

    public SwipeMenuListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    /**
     * 设置生成每行菜单的回调
     */
    public void setMenuCreator(SwipeMenuListener menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    void onMenuItemClick(SwipeMenuLayout layout, int index) {
        if (onMenuItemClickListener != null) {
            onMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
        }
        // The row closes after any item click, whether or not a listener is set.
        layout.close();
        if (openedView == layout) {
            openedView = null;
        }
    }

    /**
     * 是否正在横向滑动菜单
     */
    protected boolean isSwiping() {
        // Lets subclasses skip their own drag handling, such as a refresh header, while a row is
        // being swiped.
        return touchState == STATE_X;
    }

    private void handleDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        touchState = STATE_NONE;
        // Off any row pointToPosition gives INVALID_POSITION and getChildAt returns null, so
        // touchView is null; header and footer views and rows with an empty menu are excluded too.
        int position = pointToPosition((int) downX, (int) downY);
        View view = getChildAt(position - getFirstVisiblePosition());
        touchView = view instanceof SwipeMenuLayout && ((SwipeMenuLayout) view).getMenuWidth() > 0
                ? (SwipeMenuLayout) view : null;
        if (openedView != null && openedView != touchView) {
            openedView.close();
            openedView = null;
        }
        // Dragging a row that is already open continues from its open offset.
        startScrollX = touchView != null ? touchView.getScrollX() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Intercepts only when the horizontal move passes the slop and exceeds the
                // vertical one, taking the gesture away from the row's children.
                if (touchView != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    touchState = STATE_X;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // The direction is fixed once per gesture; vertical is checked first, so a move
                // past the slop on both axes scrolls the list.
                if (touchState == STATE_NONE) {
                    if (Math.abs(dy) > touchSlop) {
                        touchState = STATE_Y;
                    } else if (touchView != null && Math.abs(dx) > touchSlop) {
                        touchState = STATE_X;
                        // Sends ACTION_CANCEL to the ListView's own handling so it drops any
                        // pressed state or scroll tracking for this gesture.
                        cancelSuperTouch(ev);
                    }
                }
                if (touchState == STATE_X) {
                    // Dragging left increases the scroll: a row open at 200 that is dragged 50 px
                    // to the right goes to 150.
                    touchView.swipeTo((int) (startScrollX - dx));
                    // Stops enclosing views such as a pager from intercepting the swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a 300 px menu, releasing at scroll 160 opens it since 160 > 150; at 150 or
                // less it closes.
                if (touchState == STATE_X) {
                    // 滑过一半菜单宽度则打开, 否则收回
                    if (touchView.getScrollX() > touchView.getMenuWidth() / 2) {
                        touchView.open();
                        openedView = touchView;
                    } else {
                        touchView.close();
                    }
                    touchState = STATE_NONE;
                    cancelSuperTouch(ev);
                    return true;
                }
                touchState = STATE_NONE;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Copies the event with only its action changed, and recycles the copy after the ListView has
     * handled it.
     */
    private void cancelSuperTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * 把每行包进带菜单的布局
     */
    private class SwipeMenuAdapter implements WrapperListAdapter {

        private ListAdapter adapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                // A recycled row may be open from another position, so it is closed first; its
                // content is offered to the wrapped adapter as convertView and replaced only if a
                // different view comes back.
                layout.close();
                View content = adapter.getView(position, layout.getContentView(), parent);
                if (content != layout.getContentView()) {
                    layout.setContentView(content);
                }
            } else {
                View content = adapter.getView(position, null, parent);
                SwipeMenu menu = new SwipeMenu(getContext());
                // The creator runs once per new row, so a recycled row keeps the menu it was built
                // with.
                if (menuCreator != null) {
                    menuCreator.onMenuSelected(menu);
                }
                layout = new SwipeMenuLayout(content, menu, SwipeMenuListView.this);
            }
            // Refreshed on every bind, so menu clicks report the position this getView call was
            // given.
            layout.setPosition(position);
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types come from the wrapped adapter, so a recycled wrapper holds content of the
            // same type.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    /**
     * 点击菜单项, position为数据的位置, index为菜单项序号
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
