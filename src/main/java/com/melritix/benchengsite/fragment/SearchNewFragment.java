/*
 * Shows a paged, pull-to-refresh list of newest listings on the search screen, and each item opens
 * GoodsDetailActivity. onCreateView builds the views and loads page 1. Swipe refresh resets page
 * to 1, and load-more raises page after a 2-second delay; both paths go through loadNews. loadNews
 * calls AppApi.getNewListings, and its callback replaces the list on page 1 or appends otherwise.
 * It enables further loading only while the accumulated list holds at least 10 items, then stops
 * the spinner.
 */
package com.melritix.benchengsite.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.NewsAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.NewsBean;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.ui.information.GoodsDetailActivity;
import com.melritix.benchengsite.view.AutoSwipRefreshLayout;
import com.melritix.benchengsite.view.LoadMoreListview;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页---内容----最新发布
 * */
public class SearchNewFragment extends Fragment implements
        LoadMoreListview.OnLoadMoreListener {
    private View rootView;
    private List<NewsBean> newsList;
    private AutoSwipRefreshLayout swipeRefreshLayout;
    private NewsAdapter adapter;
    private LoadMoreListview listView;
    /**
     * 1-based page number sent to the server; page 1 means the results replace the list rather
     * than extend it.
     */
    private int page = 1;
    private Handler handler;
    private UserPrefs userPrefs;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.search_list_layout, null);
        initViews();
        loadNews();
        return rootView;
    }

    private void initViews() {
        userPrefs = UserPrefs.getInstance(getActivity());
        handler = new Handler();
        swipeRefreshLayout = (AutoSwipRefreshLayout) rootView.findViewById(R.id.layout);
        // The spinner starts on because onCreateView calls loadNews right after; both API
        // callbacks turn it off.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_list_light);
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        page = 1;
                        loadNews();
                    }
                });

        listView = (LoadMoreListview) rootView.findViewById(R.id.new_listView);
        newsList = new ArrayList<>();
        // Load-more stays off until a successful response shows enough items.
        listView.setPullLoadEnable(false);
        listView.setOnLoadMoreListener(this);
        adapter = new NewsAdapter(getActivity(), newsList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent=new Intent();
                // newsList backs the adapter, so the row position indexes it directly to supply
                // direct_url and the shop flag.
                intent.setClass(getActivity(), GoodsDetailActivity.class ).putExtra("direct_url",newsList.get(position).getDirect_url())
                        .putExtra("is_have_shop",newsList.get(position).getIs_hav_shop());

                startActivity(intent);
            }
        });
    }

    // 加载装载数据
    private void loadNews() {
        // Does nothing if the fragment has no activity.
        if (getActivity() != null) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                AppApi.getNewListings(userPrefs.getString("uid"), "", page,
                        new ApiCallback(getActivity()) {
                            @Override
                            public void onSuccess(ApiResponse response) {
                                if (response.getCode() == 0) {
                                    List<NewsBean> list = JSON.parseArray(response.getData(),
                                            NewsBean.class);
                                   // Page 1 clears old items. For example, after three pages of 10
                                   // a refresh leaves only the new first page.
                                   if (SearchNewFragment.this.page == 1) {
                                        newsList.clear();
                                    }
                             newsList.addAll(list);

                                    // The total in newsList is checked, not the page just fetched.
                                    // A 10-item first page enables load-more, and a 3-item second
                                    // page leaves 13 items, so it stays enabled.
                                    if (newsList.size() < 10) {
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        listView.setPullLoadEnable(true);
                                    }
                                    adapter.notifyDataSetChanged();
                                    swipeRefreshLayout.setRefreshing(false);
                                } else {
                                    // A non-zero code on page 1 empties the list; on later pages
                                    // existing items stay, but load-more is turned off.
                                    if (page == 1) {
                                        newsList.clear();
                                    }
                                    adapter.notifyDataSetChanged();
                                    listView.setPullLoadEnable(false);
                                    swipeRefreshLayout.setRefreshing(false);
                                    ToastUtils.showShort(getActivity(), response.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                // On failure load-more is disabled and the spinner stopped, so the
                                // user can only retry by refreshing.
                                listView.setPullLoadEnable(false);
                                ToastUtils.show(getActivity(), message.toString(), Toast.LENGTH_SHORT);
                                swipeRefreshLayout.setRefreshing(false);
                                ToastUtils.show(getActivity(), message.toString(), Toast.LENGTH_SHORT);

                            }
                        });
            } else {
                // Without a network only a toast is shown; the spinner and page number are left as
                // they were.
                ToastUtils.showShort(getActivity(), "请检查网络!");
            }
        }

    }

    // 加载更多
    @Override
    public void onLoadMore() {
        // After 2000 ms the page advances and load-more is disabled before fetching; the success
        // callback decides whether to re-enable it.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                page = page + 1;
                listView.setPullLoadEnable(false);
                loadNews();
                stopLoadMore();
            }
        }, 2000);

    }
    /**
     * Clears the list's load-more indicator.
     */
    private void stopLoadMore() {
        listView.stopLoadMore();

    }

}
