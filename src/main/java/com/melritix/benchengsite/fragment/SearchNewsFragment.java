/*
 * Shows one category of newest posts on the search screen as a paged, pull-to-refresh list, and
 * opens a detail screen chosen by each post's type. newInstance stores the category, and
 * onCreateView loads page 1. Swipe refresh resets page to 1, and load-more advances it after a
 * 2-second delay; all three go through loadNews. loadNews sends uid, page, category and stored
 * latitude and longitude to AppApi.getNewestInfo. It then replaces or appends items and enables
 * load-more only when the fetched page has at least 10 items.
 */
package com.melritix.benchengsite.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.HomeListAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.NewBean;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.ui.information.CarDetailsActivity;
import com.melritix.benchengsite.ui.information.HousesDetailesActivity;
import com.melritix.benchengsite.ui.information.RecruitDtailesActivity;
import com.melritix.benchengsite.ui.information.TalentsDetailsActivity;
import com.melritix.benchengsite.ui.personal.PublicDetailsActivity;
import com.melritix.benchengsite.view.AutoSwipRefreshLayout;
import com.melritix.benchengsite.view.LoadMoreListview;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页---最新---好车，二手车，房地产，求职，招聘
 * */
public class SearchNewsFragment extends BaseFragment implements
        LoadMoreListview.OnLoadMoreListener {
    /**
     * Category sent with every request; it is set only by newInstance.
     */
    private String category;
    private View rootView;

    private List<NewBean> newsList;
    private AutoSwipRefreshLayout swipeRefreshLayout;
    private LoadMoreListview listView;
    private HomeListAdapter adapter;
    private UserPrefs userPrefs;
    /**
     * 1-based page number; page 1 replaces the list, later pages append to it.
     */
    private int page = 1;
    private Handler handler;

    public static SearchNewsFragment newInstance(String category) {
        SearchNewsFragment fragment = new SearchNewsFragment();
        fragment.category = category;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.search_list_layout, null);
        // Must be read before loadNews, which uses it to get uid and coordinates.
        userPrefs = UserPrefs.getInstance(getActivity());

        initViews();
        loadNews();
        return rootView;
    }

    private void initViews() {
        handler = new Handler();
        swipeRefreshLayout = (AutoSwipRefreshLayout) rootView.findViewById(R.id.layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_list_light);
        // On from the start because the first load begins at once; every loadNews path turns it
        // off.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        page = 1;
                        loadNews();
                    }
                });
        listView = (LoadMoreListview) rootView.findViewById(R.id.new_listView);
        // Disabled until a response shows a full page.
        listView.setPullLoadEnable(false);
        listView.setOnLoadMoreListener(this);
        initList();
    }

    private void initList() {
        newsList = new ArrayList<>();
        adapter = new HomeListAdapter(getActivity(), newsList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // in_id picks the screen: "1" talents, "2" recruiting, "3" houses, "4" cars. Any
                // other value opens the public details page, which alone gets direct_url,
                // is_collect and nickname.
                String in_id = newsList.get(position).getIn_id();
                Intent intent = new Intent();
                if (in_id.equals("1")) {
                    intent.setClass(getActivity(),
                            TalentsDetailsActivity.class);

                } else if (in_id.equals("2")) {
                    intent.setClass(getActivity(),
                            RecruitDtailesActivity.class);
                } else if (in_id.equals("3")) {
                    intent.setClass(getActivity(),
                            HousesDetailesActivity.class);
                } else if (in_id.equals("4")) {
                    intent.setClass(getActivity(), CarDetailsActivity.class);
                    // car is 1 when the sort equals "二手车", otherwise 0.
                    if (newsList.get(position).getSort().equals("二手车")) {
                        intent.putExtra("car", 1);
                    } else {
                        intent.putExtra("car", 0);
                    }
                    // uid is added only here and on the public details branch.
                    intent.putExtra("uid",newsList.get(position).getUid());

                }
                else {
                    intent.setClass(getActivity(),
                            PublicDetailsActivity.class);
                    intent.putExtra("direct_url", newsList.get(position).getDirect_url());
                    intent.putExtra("is_collect", newsList.get(position).getIs_collect());
                    intent.putExtra("nickname", newsList.get(position).getUser_nickname());
                    intent.putExtra("uid",newsList.get(position).getUid());
                }


                // Every branch also gets id, mobile (as iphone), title, describe and the shop
                // flag.
                intent.putExtra("id", newsList.get(position).getId());
                intent.putExtra("iphone", newsList.get(position).getMobile());
                intent.putExtra("title", newsList.get(position).getTitle());
                intent.putExtra("describe", newsList.get(position)
                        .getDescribe());
                intent.putExtra("is_have_shop", newsList.get(position).getIs_hav_shop());
                startActivity(intent);
            }
        });
    }

    // 加载装载数据
    private void loadNews() {
        // Does nothing if the fragment has no activity.
        if (getActivity() != null) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                AppApi.getNewestInfo(userPrefs.getString("uid"), page,
                        category, userPrefs.getString("latitude"), userPrefs.getString("longitude"), new ApiCallback(getActivity()) {
                            @Override
                            public void onSuccess(ApiResponse response) {

                                // Enabled on any response, then set again by whichever branch runs
                                // below.
                                listView.setPullLoadEnable(true);
                                if (response.getCode() == 0) {
                                    List<NewBean> list = JSON.parseArray(response.getData(),
                                            NewBean.class);
                                    if (page == 1) {
                                        newsList.clear();

                                    }
                                    newsList.addAll(list);

                                    // Checks the page just fetched, not the running total: a
                                    // 10-item page keeps load-more on, and a 7-item page turns it
                                    // off.
                                    if (list.size() < 10) {
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        listView.setPullLoadEnable(true);
                                    }
                                    adapter.notifyDataSetChanged();
                                    swipeRefreshLayout.setRefreshing(false);

                                } else {
                                    // A non-zero code on page 1 empties the list; on later pages
                                    // existing items stay, but load-more stops.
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
                                // Failure disables load-more and stops the spinner, so only a
                                // refresh retries.
                                listView.setPullLoadEnable(false);
                                swipeRefreshLayout.setRefreshing(false);
                                ToastUtils.show(getActivity(), message.toString(), Toast.LENGTH_SHORT);
                            }
                        });
            } else {
                // No request is sent, so no callback will reset the spinner and load-more; they
                // are turned off here.
                listView.setPullLoadEnable(false);
                swipeRefreshLayout.setRefreshing(false);
                ToastUtils.showShort(getActivity(), "请检查网络!");
            }
        }
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        // Waits 2000 ms on the Handler created in initViews, then increments page and fetches.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = page + 1;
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
