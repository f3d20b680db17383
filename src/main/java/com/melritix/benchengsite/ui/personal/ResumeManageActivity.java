/*
 * Shows the user's resumes in two tabs, each backed by its own list, adapter and AppApi call. The
 * received list comes from searchJobOffers and opens RecruitDtailesActivity. The delivered list
 * comes from searchResumed and opens TalentsDetailsActivity. currentTab records the visible tab,
 * so pull-to-refresh reloads that list; tapping a title switches the tab, its colours and
 * visibility, and reloads it. An intent extra "type" of "1" opens on the delivered tab.
 */
package com.melritix.benchengsite.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.SearchResumedSalaryAdapter;
import com.melritix.benchengsite.adapter.SearchResumedDeliveryAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.SearchResumedBeen;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.ui.information.RecruitDtailesActivity;
import com.melritix.benchengsite.ui.information.TalentsDetailsActivity;
import com.melritix.benchengsite.view.AutoSwipRefreshLayout;
import com.melritix.benchengsite.view.LoadMoreListview;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述	     求职收到的简历,投递出的简历
 */

public class ResumeManageActivity extends BaseActivity implements View.OnClickListener, LoadMoreListview.OnLoadMoreListener {
    private AutoSwipRefreshLayout refreshLayout;
    private LoadMoreListview receivedListView, deliveredListView;
    /**
     * Both lists are handed to their adapters and refilled in place, so notifyDataSetChanged shows
     * new contents without building a new adapter.
     */
    private List<SearchResumedBeen> receivedResumes = new ArrayList<>();//收到的简历
    private List<SearchResumedBeen> deliveredResumes = new ArrayList<>();//投递出去的简历

    private SearchResumedSalaryAdapter receivedAdapter;
    private SearchResumedDeliveryAdapter deliveredAdapter;
    private TextView receivedTitle, deliveredTitle;
    /**
     * Starts at 0, so the received tab is current unless onCreate switches it.
     */
    private int currentTab;//0代表收到的简历,1代表投递简历列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resume_manage_layout);
        initView();
        // Only the tab being shown is loaded at start; the other loads the first time its title is
        // tapped.
        if (getIntent().getStringExtra("type") != null && "1".equals(getIntent().getStringExtra("type"))) {
            currentTab = 1;
            deliveredTitle.setTextColor(getResources().getColor(R.color.red_bg));
            receivedTitle.setTextColor(getResources().getColor(R.color.color_555555));
            deliveredListView.setVisibility(View.VISIBLE);
            receivedListView.setVisibility(View.GONE);
            loadDeliveredResumes();//获取投递简历
        } else {
            loadReceivedResumes();//获取收到简历列表
        }

    }

    /**
     * 实例化控件
     */
    private void initView() {
        refreshLayout = (AutoSwipRefreshLayout) findViewById(R.id.layout);
        receivedListView = (LoadMoreListview) findViewById(R.id.listView_rd);
        deliveredListView = (LoadMoreListview) findViewById(R.id.listView_jm);
        receivedTitle = (TextView) findViewById(R.id.tv_title_rd);
        deliveredTitle = (TextView) findViewById(R.id.tv_title_jm);
        receivedTitle.setOnClickListener(this);
        deliveredTitle.setOnClickListener(this);

        refreshLayout.setColorSchemeResources(R.color.holo_list_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads only the tab in currentTab; the other list is left as it
                // was.
                if (currentTab == 0) {//刷新收到简历列表
                    loadReceivedResumes();
                } else {//刷新投递简历列表
                    loadDeliveredResumes();
                }
            }
        });
        // Paging is off and onLoadMore is empty, so each load fetches and replaces the whole list.
        receivedListView.setPullLoadEnable(false);
        deliveredListView.setPullLoadEnable(false);
        receivedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ResumeManageActivity.this, RecruitDtailesActivity.class);
                // The tapped position indexes the received list directly, so the list and adapter
                // must stay in the same order.
                intent.putExtra("id", receivedResumes.get(position).getId());
                startActivity(intent);
            }
        });
        deliveredListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ResumeManageActivity.this, TalentsDetailsActivity.class);
                intent.putExtra("id", deliveredResumes.get(position).getId());
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Each tap on a title reloads that tab's list, even if it is already shown.
        switch (view.getId()) {
            case R.id.tv_title_rd:
                currentTab = 0;
                receivedTitle.setTextColor(getResources().getColor(R.color.red_bg));
                deliveredTitle.setTextColor(getResources().getColor(R.color.color_555555));
                receivedListView.setVisibility(View.VISIBLE);
                deliveredListView.setVisibility(View.GONE);
                loadReceivedResumes();//获取收到简历列表
                break;
            case R.id.tv_title_jm:
                currentTab = 1;
                deliveredTitle.setTextColor(getResources().getColor(R.color.red_bg));
                receivedTitle.setTextColor(getResources().getColor(R.color.color_555555));
                deliveredListView.setVisibility(View.VISIBLE);
                receivedListView.setVisibility(View.GONE);
                loadDeliveredResumes();//获取投递简历
                break;
        }
    }


    @Override
    public void onLoadMore() {
    }

    /**
     * 获取投递简历
     */
    private void loadDeliveredResumes() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            AppApi.searchResumed(userPrefs.getString("uid"), new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    // Only code 0 replaces the list; any other code shows a toast and keeps the
                    // previous contents.
                    if (response.getCode() == 0) {
                        deliveredResumes.clear();
                        deliveredResumes.addAll(JSON.parseArray(response.getData(), SearchResumedBeen.class));
                        // The adapter is created only when the first data arrives. Once it exists
                        // it is notified even for an empty result, so a cleared list shows empty.
                        // An empty first response creates nothing; a later one with two rows
                        // creates the adapter.
                        if (deliveredResumes != null && deliveredResumes.size() > 0 || deliveredAdapter != null) {//列表清空了也要通知
                            if (deliveredAdapter == null) {
                                deliveredAdapter = new SearchResumedDeliveryAdapter(ResumeManageActivity.this, deliveredResumes);
                                deliveredListView.setAdapter(deliveredAdapter);
                            } else {
                                deliveredAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        ToastUtils.showShort(ResumeManageActivity.this, "未发送简历");
                    }
                    // The spinner is stopped on every path, including failure and no network, so a
                    // refresh never stays spinning.
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(String errormsg) {
                    // The failure message is not shown here, only the spinner is stopped.
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            refreshLayout.setRefreshing(false);
            ToastUtils.showShort(this, "网络异常");
        }
    }

    /**
     * 搜索收到的简历
     */
    private void loadReceivedResumes() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            AppApi.searchJobOffers(userPrefs.getString("uid"), new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.getCode() == 0) {
                        receivedResumes.clear();
                        receivedResumes.addAll(JSON.parseArray(response.getData(), SearchResumedBeen.class));
                        // Same rule as the delivered list: build the adapter on first non-empty
                        // data and notify it afterwards, even when the list is empty.
                        if (receivedResumes != null && receivedResumes.size() > 0 || receivedAdapter != null) {//列表清空了也要通知
                            if (receivedAdapter == null) {
                                receivedAdapter = new SearchResumedSalaryAdapter(ResumeManageActivity.this, receivedResumes);
                                receivedListView.setAdapter(receivedAdapter);
                            } else {
                                receivedAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // A non-zero code keeps the received rows already on screen.
                        ToastUtils.showShort(ResumeManageActivity.this, "未收到简历");
                    }
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(String errormsg) {
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            // The spinner is stopped before the toast because a refresh may have started this
            // load.
            refreshLayout.setRefreshing(false);
            ToastUtils.showShort(this, "网络异常");
        }
    }


}
