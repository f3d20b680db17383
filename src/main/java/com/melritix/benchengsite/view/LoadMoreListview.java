/*
 * A ListView that asks its OnLoadMoreListener for the next page when the footer row scrolls into
 * view, showing a progress footer meanwhile. The view installs itself as its own scroll listener
 * and keeps any outside listener in a field, forwarding events to it. Callers turn paging on with
 * setPullLoadEnable and must call stopLoadMore when a page arrives, because loading stays true
 * until then and blocks further requests. The same scroll callback shows a back-to-top button away
 * from the first row and hides a second button while scrolling down.
 */
package com.melritix.benchengsite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;
import com.melritix.benchengsite.R;

/**
 * 滑到底部自动加载更多的ListView, 底部带加载提示; 可带回到顶部和发布两个悬浮按钮
 */
public class LoadMoreListview extends ListView implements AbsListView.OnScrollListener {

    /**
     * Wraps the progress and text; hiding it hides the footer's content while the footer view
     * stays attached.
     */
    private View footerContent;
    private View footerProgress;
    private TextView footerText;

    private OnLoadMoreListener loadMoreListener;
    private OnScrollListener scrollListener;
    private boolean pullLoadEnable;
    /**
     * True from the load trigger until stopLoadMore, which stops repeated onLoadMore calls while
     * the bottom stays visible.
     */
    private boolean loading;

    private FloatingActionButton topButton;
    private FloatingActionButton secondButton;
    /**
     * First visible position from the previous scroll event, compared each time to tell the scroll
     * direction.
     */
    private int lastFirstVisibleItem;

    public LoadMoreListview(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        View footer = LayoutInflater.from(context).inflate(R.layout.widget_load_more_footer, this, false);
        footerContent = footer.findViewById(R.id.load_more_content);
        footerProgress = footer.findViewById(R.id.load_more_progress);
        footerText = (TextView) footer.findViewById(R.id.load_more_text);
        footerContent.setVisibility(View.GONE);
        // Added as not selectable, and in init so the footer is in place before any adapter is
        // set.
        addFooterView(footer, null, false);
        // super is called because this class overrides setOnScrollListener to store outside
        // listeners instead of installing them.
        super.setOnScrollListener(this);
    }

    /**
     * 是否允许加载更多(数据不满一页时关闭)
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // During a load the footer stays visible even if paging is switched off, so the progress
        // state is not hidden midway.
        footerContent.setVisibility(enable || loading ? View.VISIBLE : View.GONE);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * 加载完成, 恢复底部提示
     */
    public void stopLoadMore() {
        loading = false;
        footerProgress.setVisibility(View.GONE);
        footerText.setText("上拉加载更多");
        // After a load the footer stays only if paging is still on, e.g. hidden once a short last
        // page turned paging off.
        footerContent.setVisibility(pullLoadEnable ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置悬浮按钮: 回到顶部按钮滑离顶部时出现, 第二个按钮(发布)下滑时隐藏、上滑时出现
     */
    public void setFloatingButtons(FloatingActionButton top, FloatingActionButton second) {
        topButton = top;
        secondButton = second;
        if (topButton != null) {
            topButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jumps straight to the first row.
                    setSelection(0);
                }
            });
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Outside listeners are stored, not installed, so the paging logic keeps receiving events
        // and passes them on.
        scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateFloatingButtons(firstVisibleItem);
        // 最后一项(底部提示)露出时加载下一页
        if (pullLoadEnable && !loading && loadMoreListener != null && visibleItemCount > 0
                && totalItemCount > getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Reached when the footer row is on screen: 20 rows plus the footer give
            // totalItemCount 21, so first 15 with 6 visible reaches 21 and fires; an adapter with
            // no rows has totalItemCount equal to the footer count and never fires.
            loading = true;
            footerContent.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setText("正在加载...");
            // loading is set before the call, so a stopLoadMore run inside the listener resets the
            // footer at once.
            loadMoreListener.onLoadMore();
        }
        if (scrollListener != null) {
            // The outside listener gets the event after paging and buttons are handled.
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void updateFloatingButtons(int firstVisibleItem) {
        if (topButton != null) {
            // The top button appears once the first row has scrolled off.
            if (firstVisibleItem > 0) {
                topButton.show();
            } else {
                topButton.hide();
            }
        }
        if (secondButton != null) {
            // A larger first position means scrolling down and hides the second button; a smaller
            // one, or reaching the top, shows it; an equal position leaves it as it is.
            if (firstVisibleItem > lastFirstVisibleItem) {
                secondButton.hide();
            } else if (firstVisibleItem < lastFirstVisibleItem || firstVisibleItem == 0) {
                secondButton.show();
            }
        }
        lastFirstVisibleItem = firstVisibleItem;
    }

    /**
     * 加载更多监听
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
