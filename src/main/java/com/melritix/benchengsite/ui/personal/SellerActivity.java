/*
 * Shows the current user's sold orders split over four tabs, each tab mapping to a status number
 * from 1 to 4 that is sent to the server and also given to the adapter as its display mode. The
 * status field is the shared state: a tab click changes it, and then the tab click,
 * pull-to-refresh and any SellerEvent whose message is "ok" all reload the list for the current
 * status. Each load replaces the whole of sellerList, which the adapter shares by reference, so
 * notifyDataSetChanged is enough to redraw it.
 */
package com.melritix.benchengsite.ui.personal;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.SellerOrderAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.SellerBeen;
import com.melritix.benchengsite.bean.SellerEvent;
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

public class SellerActivity extends BaseActivity implements View.OnClickListener {
    private TextView tabInProgress;
    private TextView tabCompleted;
    private TextView tabRefund;
    private TextView tabRefunded;
    private LoadMoreListview listView;
    private AutoSwipRefreshLayout refreshLayout;
    /**
     * This same list instance is handed to the adapter, so it must be cleared and refilled in
     * place and never reassigned, or the adapter would keep showing the old list.
     */
    private List<SellerBeen> sellerList = new ArrayList<>();
    private SellerOrderAdapter adapter;
    /**
     * Starts at 1, the value the tabInProgress view sets, so the first load in onCreate fetches
     * that tab's orders.
     */
    private int status = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be paired with the unregister call in onDestroy, otherwise the bus keeps a
        // reference to the finished activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.seller_layout);
        initViews();
        // initViews has to run first because loadData's callbacks use refreshLayout, adapter and
        // listView.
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
                // Re-fetches only the current tab; loadData stops the spinner on every outcome.
                loadData(status);
            }
        });
        adapter = new SellerOrderAdapter(SellerActivity.this,sellerList);
        // The mode starts from the initial status; loadData sets it again on each reply.
        adapter.setMode(status);
        listView.setAdapter(adapter);
        // Load-more is off because each load brings the full list for one status, with no paging.
        listView.setPullLoadEnable(false);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so loadData can update views
     * directly. Only a message equal to "ok" reloads the current tab; other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SellerEvent event) {
        if(event.getMsg().equals("ok")) {
            loadData(status);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case stores the tab's status, colours that tab color_25bfa0 and the other three
        // color_555555, then reloads. For example, tapping tabRefund sets status 3 and requests
        // orders with status "3".
        switch (v.getId()) {
            case R.id.tv_jyz:
                status = 1;
                tabInProgress.setTextColor(getResources().getColor(R.color.color_25bfa0));
                tabCompleted.setTextColor(getResources().getColor(R.color.color_555555));
                tabRefund.setTextColor(getResources().getColor(R.color.color_555555));
                tabRefunded.setTextColor(getResources().getColor(R.color.color_555555));
                loadData(status);
                break;
            case R.id.tv_jywc:
                status = 2;
                tabCompleted.setTextColor(getResources().getColor(R.color.color_25bfa0));
                tabInProgress.setTextColor(getResources().getColor(R.color.color_555555));
                tabRefund.setTextColor(getResources().getColor(R.color.color_555555));
                tabRefunded.setTextColor(getResources().getColor(R.color.color_555555));
                loadData(status);
                break;
            case R.id.tv_ytk:
                status = 4;
                tabRefunded.setTextColor(getResources().getColor(R.color.color_25bfa0));
                tabRefund.setTextColor(getResources().getColor(R.color.color_555555));
                tabInProgress.setTextColor(getResources().getColor(R.color.color_555555));
                tabCompleted.setTextColor(getResources().getColor(R.color.color_555555));
                loadData(status);
                break;
            case R.id.tv_tk:
                status = 3;
                tabRefund.setTextColor(getResources().getColor(R.color.color_25bfa0));
                tabInProgress.setTextColor(getResources().getColor(R.color.color_555555));
                tabCompleted.setTextColor(getResources().getColor(R.color.color_555555));
                tabRefunded.setTextColor(getResources().getColor(R.color.color_555555));
                loadData(status);
                break;
        }
    }

    /**
     * orderStatus is final and captured by the callback, so the adapter mode matches the status
     * that was actually requested even if the user switches tabs before the reply arrives.
     */
    private void loadData(final int orderStatus) {
        // Without a connection no request is made: the spinner is stopped, a toast is shown and
        // the current list stays as it is.
        if(NetworkUtil.isNetworkAvailable(this)) {
            AppApi.getPaySuccessShop(userPrefs.getString("uid"), String.valueOf(orderStatus), new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    // Code 0 is success: the list is replaced by the parsed data array.
                    if(response.getCode() == 0) {
                        sellerList.clear();
                        sellerList.addAll(JSON.parseArray(response.getData(),SellerBeen.class));
                        if(adapter == null) {
                            adapter = new SellerOrderAdapter(SellerActivity.this,sellerList);
                            adapter.setMode(orderStatus);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.setMode(orderStatus);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Any other code empties the list so the previous tab's orders are not
                        // left on screen, then shows the server message.
                        sellerList.clear();
                        if(adapter == null) {
                            adapter = new SellerOrderAdapter(SellerActivity.this,sellerList);
                            adapter.setMode(orderStatus);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.setMode(orderStatus);
                            adapter.notifyDataSetChanged();
                        }
                        ToastUtils.showShort(SellerActivity.this,response.getMessage());
                    }
                    // Stops the pull-to-refresh spinner on both server-reply branches, as
                    // onFailure and the offline branch also do.
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(String error) {
                    refreshLayout.setRefreshing(false);
                    ToastUtils.showShort(SellerActivity.this,error);
                }
            });
        } else {
            refreshLayout.setRefreshing(false);
            ToastUtils.showShort(this,"网络异常");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the bus, matching the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
