/*
 * Callbacks for a pull past the refresh threshold and for the footer scrolling into view.
 */
package com.melritix.benchengsite.pulltorefreshswipemenulistview.pulltorefresh.listener;

/**
 * 下拉刷新和加载更多的回调
 */
public interface RefreshListener {
    void onRefresh();

    void onLoadMore();
}
