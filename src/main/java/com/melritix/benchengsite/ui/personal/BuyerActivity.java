/*
 * Shows the buyer's orders for one of four status tabs in a pull-to-refresh list. The status field
 * holds the current tab's code (1 to 4, set by selectTab from onClick). Each reload reads it: the
 * first load in onCreate, a swipe refresh, a tab click and an "ok" BuyerEvent from the EventBus.
 * loadData fetches the list for a code with AppApi.getPayList and refills the shared buyerList in
 * place, so the adapter built in initViews shows the new rows after notifyDataSetChanged. The
 * EventBus registration made in onCreate is undone in onDestroy.
 */
package com.melritix.benchengsite.ui.personal;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.BuyerAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.BuyerBeen;
import com.melritix.benchengsite.bean.BuyerEvent;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.view.AutoSwipRefreshLayout;
import com.melritix.benchengsite.view.LoadMoreListview;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我买到的订单
 */
public class BuyerActivity extends BaseActivity implements View.OnClickListener {
    private TextView tabInProgress;
    private TextView tabCompleted;
    private TextView tabRefund;
    private TextView tabRefunded;
    private LoadMoreListview listView;
    private AutoSwipRefreshLayout refreshLayout;
    private List<BuyerBeen> buyerList = new ArrayList<>();
    private BuyerAdapter adapter;
    /**
     * Order status code sent to the server and handed to the adapter through setType; it starts at
     * 1, the code onClick gives to the tv_jyz tab.
     */
    private int status = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus holds a reference to this activity while it is registered, so this call must
        // stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.buyer_layout);
        initViews();
        loadData(status);
    }

    private void initViews() {
        listView = (LoadMoreListview) findViewById(R.id.listView_dd);
        tabInProgress = (TextView) findViewById(R.id.tv_jyz);
        tabCompleted = (TextView) findViewById(R.id.tv_jywc);
        tabRefund = (TextView) findViewById(R.id.tv_tk);
        tabRefunded = (TextView) findViewById(R.id.tv_ytk);
        refreshLayout = (AutoSwipRefreshLayout) findViewById(R.id.layout);
        tabInProgress.setOnClickListener(this);
        tabCompleted.setOnClickListener(this);
        tabRefund.setOnClickListener(this);
        tabRefunded.setOnClickListener(this);
        refreshLayout.setColorSchemeResources(R.color.holo_list_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(status);
            }
        });
        // The adapter is given buyerList itself, which loadData later clears and refills before
        // calling notifyDataSetChanged.
        adapter = new BuyerAdapter(BuyerActivity.this,buyerList);
        adapter.setType(status);
        listView.setAdapter(adapter);
        // Load-more paging is switched off; each load replaces the whole list for one status.
        listView.setPullLoadEnable(false);
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so loadData and its view updates run
     * there; only a message equal to "ok" reloads the current tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BuyerEvent event) {
        if(event.getMsg().equals("ok")) {
            loadData(status);
        }
    }

    @Override
    public void onClick(View v) {
        // Tab ids map to status codes: tv_jyz 1, tv_jywc 2, tv_tk 3, tv_ytk 4; the cases are not
        // in code order, so check the numbers when adding a tab.
        switch (v.getId()) {
            case R.id.tv_jyz:
                selectTab(1, tabInProgress);
                break;
            case R.id.tv_jywc:
                selectTab(2, tabCompleted);
                break;
            case R.id.tv_ytk:
                selectTab(4, tabRefunded);
                break;
            case R.id.tv_tk:
                selectTab(3, tabRefund);
                break;
        }
    }

    /**
     * 选中一个订单状态的标签并加载
     */
    private void selectTab(int orderStatus, TextView selected) {
        // status changes before loadData, so a late response for the previous tab fails the
        // orderStatus != status check and is dropped; the loop colors the chosen tab color_25bfa0
        // and the other three color_555555, comparing view identity.
        status = orderStatus;
        for (TextView tab : new TextView[]{tabInProgress, tabCompleted, tabRefund, tabRefunded}) {
            tab.setTextColor(getResources().getColor(tab == selected ? R.color.color_25bfa0 : R.color.color_555555));
        }
        loadData(status);
    }

    private void loadData(final int orderStatus) {
        if(NetworkUtil.isNetworkAvailable(this)) {
            // orderStatus is captured final so each callback knows which tab it was requested for;
            // the user id is read from userPrefs under "uid".
            AppApi.getPayList(userPrefs.getString("uid"), String.valueOf(orderStatus), new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    // Example: the user taps tab 1 and then tab 2; when tab 1's response arrives
                    // after the switch, orderStatus is 1 and status is 2, so it returns here and
                    // the list keeps tab 2's rows. The refresh spinner is not stopped on this
                    // path.
                    if(orderStatus != status) {
                        return; // 已换了标签, 丢掉旧标签的订单
                    }
                    // Code 0 replaces the rows with the parsed data array; any other code empties
                    // the list, keeps the adapter type in step with the tab and shows the server
                    // message.
                    if(response.getCode() == 0) {
                        buyerList.clear();
                        buyerList.addAll(JSON.parseArray(response.getData(),BuyerBeen.class));
                        if(adapter == null) {
                            adapter = new BuyerAdapter(BuyerActivity.this,buyerList);
                            adapter.setType(orderStatus);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.setType(orderStatus);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        buyerList.clear();
                        if(adapter == null) {
                            adapter = new BuyerAdapter(BuyerActivity.this,buyerList);
                            adapter.setType(orderStatus);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.setType(orderStatus);
                            adapter.notifyDataSetChanged();
                        }
                        ToastUtils.showShort(BuyerActivity.this,response.getMessage());
                    }
                    // The spinner is stopped on both result paths, so a swipe refresh does not
                    // keep spinning.
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(String error) {
                    refreshLayout.setRefreshing(false);
                    ToastUtils.showShort(BuyerActivity.this,error);
                }
            });
        } else {
            // Without a network the request is skipped, but the spinner is still stopped in case
            // this call came from a swipe.
            refreshLayout.setRefreshing(false);
            ToastUtils.showShort(this,"网络异常");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
