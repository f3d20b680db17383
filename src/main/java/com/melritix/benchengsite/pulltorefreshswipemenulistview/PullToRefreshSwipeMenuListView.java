/*
 * Adds a pull-down refresh header and a load-more footer to SwipeMenuListView. Moves at the top of
 * the list grow the header's layout height; releasing past refreshHeight pins it there and calls
 * onRefresh, otherwise it collapses. onScroll calls onLoadMore once the footer comes into view.
 * The refreshing and loading flags block repeat callbacks until the caller ends them with
 * stopRefresh and stopLoadMore.
 */
package com.melritix.benchengsite.pulltorefreshswipemenulistview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.pulltorefreshswipemenulistview.pulltorefresh.listener.RefreshListener;
import com.melritix.benchengsite.swipMenu.SwipeMenuListView;

/**
 * 下拉刷新、滑到底部加载更多、左滑出菜单的ListView. 顶部有一个刷新头, 所以点击的位置比数据多1.
 */
public class PullToRefreshSwipeMenuListView extends SwipeMenuListView implements AbsListView.OnScrollListener {

    /** 下拉阻力 */
    private static final float OFFSET_RADIO = 1.8f;

    private LinearLayout headerContainer;
    private TextView headerHint;
    private TextView headerTime;
    private View footerContent;
    private View footerProgress;
    private TextView footerText;

    private RefreshListener refreshListener;
    private OnScrollListener scrollListener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    /**
     * Release threshold in pixels, 60 dp: for example 180 px at density 3.
     */
    private int refreshHeight;
    /**
     * -1 means no finger position is tracked; the next touch event seeds it.
     */
    private float lastY = -1;

    public PullToRefreshSwipeMenuListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        View header = LayoutInflater.from(context).inflate(R.layout.widget_pull_refresh_header, this, false);
        headerContainer = (LinearLayout) header.findViewById(R.id.pull_refresh_container);
        headerHint = (TextView) header.findViewById(R.id.pull_refresh_hint);
        headerTime = (TextView) header.findViewById(R.id.pull_refresh_time);
        // Non-selectable header at adapter position 0, so item positions seen by click callbacks
        // are one more than the data index.
        addHeaderView(header, null, false);

        View footer = LayoutInflater.from(context).inflate(R.layout.widget_load_more_footer, this, false);
        footerContent = footer.findViewById(R.id.load_more_content);
        footerProgress = footer.findViewById(R.id.load_more_progress);
        footerText = (TextView) footer.findViewById(R.id.load_more_text);
        footerContent.setVisibility(View.GONE);
        addFooterView(footer, null, false);
        // Registers itself on super because the override below only stores the caller's listener,
        // which both scroll callbacks forward to.
        super.setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // The footer stays visible while a load is running, even when loading is being turned off.
        footerContent.setVisibility(enable || loading ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(RefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * 显示上次刷新时间
     */
    public void setRefreshTime(String time) {
        headerTime.setText(TextUtils.isEmpty(time) ? "" : "上次更新: " + time);
    }

    public void stopRefresh() {
        refreshing = false;
        headerHint.setText("下拉刷新");
        // The header stays at refreshHeight after onRefresh until this collapses it.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerProgress.setVisibility(View.GONE);
        footerText.setText("上拉加载更多");
        footerContent.setVisibility(pullLoadEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    private int getHeaderHeight() {
        // Reads the layout-param height that setHeaderHeight writes, not the measured height.
        return headerContainer.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
        // Negative heights clamp to 0; the cast requires the container's parent in the header
        // layout to be a LinearLayout.
        params.height = Math.max(0, height);
        headerContainer.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Pulls only while the header row is the first visible one, no refresh is running
                // and no row is being swiped; once the header is open, upward moves shrink it too.
                if (pullRefreshEnable && !refreshing && !isSwiping() && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // Drag resistance: a 90 px finger move adds 90 / 1.8 = 50 px of header.
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                    headerHint.setText(getHeaderHeight() > refreshHeight ? "松开刷新" : "下拉刷新");
                    // Pins the list to the top and skips super, so the list does not scroll while
                    // the header grows.
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pullRefreshEnable && !refreshing && getHeaderHeight() > 0) {
                    // Past the threshold the header snaps to exactly refreshHeight and shows the
                    // refreshing hint until stopRefresh.
                    if (getHeaderHeight() > refreshHeight) {
                        refreshing = true;
                        headerHint.setText("正在刷新...");
                        setHeaderHeight(refreshHeight);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Loads only when the total exceeds the header and footer count, so an empty list (total 2)
     * never loads, and when the last visible index reaches the total, meaning the footer is on
     * screen; loading stays true until stopLoadMore.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 底部提示露出时加载下一页
        if (pullLoadEnable && !loading && !refreshing && refreshListener != null && visibleItemCount > 0
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            footerContent.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setText("正在加载...");
            refreshListener.onLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
