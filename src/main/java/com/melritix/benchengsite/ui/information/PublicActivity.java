/*
 * Shows a paged list of entries for one service, fetched through AppApi using this activity's
 * intent extras ("service", "service_id", "area") and the uid, latitude and longitude stored in
 * userPrefs. onCreate builds the views and then loadItems fetches page 1. A swipe-to-refresh or a
 * return from another activity resets page to 1, while onLoadMore raises page after a delay and
 * appends. The shared items list backs the adapter, is cleared only when page is 1, and its size
 * decides whether load-more is enabled. Tapping a row opens a details screen; the second button
 * opens a publish screen, and a result code 1 from it starts a share.
 */
package com.melritix.benchengsite.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melnykov.fab.FloatingActionButton;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.PublicListAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.InformationByTypeBean;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ShareUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.ui.login.LoginsActivity;
import com.melritix.benchengsite.ui.personal.PublicDetailsActivity;
import com.melritix.benchengsite.view.AutoSwipRefreshLayout;
import com.melritix.benchengsite.view.LoadMoreListview;

import java.util.ArrayList;
import java.util.List;

public class PublicActivity extends BaseActivity implements LoadMoreListview.OnLoadMoreListener {

    private TextView titleView;
    private TextView rightTextView;
    private ImageView rightImage;
    private LoadMoreListview listView;
    private List<InformationByTypeBean> items;
    private PublicListAdapter adapter;
    private String serviceName;
    private AutoSwipRefreshLayout refreshLayout;
    private Handler handler;
    private FloatingActionButton fab;
    private FloatingActionButton secondFab;

    /**
     * Page numbers start at 1: page 1 replaces the list contents, and any higher page appends to
     * them.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_layout);
        // Read before initViews, because initViews uses it for the title text.
        serviceName = getIntent().getStringExtra("service");
        initViews();
        loadItems();
    }

    private void initViews() {

        items = new ArrayList<>();
        handler = new Handler();
        titleView = (TextView) findViewById(R.id.tv_title);
        rightImage = (ImageView) findViewById(R.id.iv_titleRight);

        listView = (LoadMoreListview) findViewById(R.id.lv_public);
        // Load-more stays off until a successful response leaves at least 10 items in the list.
        listView.setPullLoadEnable(false);
        listView.setOnLoadMoreListener(this);

        refreshLayout = (AutoSwipRefreshLayout) findViewById(R.id.layout);
        refreshLayout.setColorSchemeResources(R.color.holo_list_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadItems();
            }
        });

        fab = (FloatingActionButton) findViewById(R.id.fab);
        secondFab = (FloatingActionButton) findViewById(R.id.fabs);
        // Both buttons start hidden without animation and are then handed to the list view.
        secondFab.hide(false);
        fab.hide(false);
        listView.setFloatingButtons(fab, secondFab);

        titleView.setText(serviceName);
        rightImage.setVisibility(View.GONE);
        adapter = new PublicListAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into items, so list rows must
                // map one to one onto items; the entry's fields, including the navigation address
                // and coordinates, are copied into extras.
                if (null != items) {
                    Intent intent = new Intent(PublicActivity.this, PublicDetailsActivity.class);
                    intent.putExtra("id", items.get(position).getId());
                    intent.putExtra("iphone", items.get(position).getMobile());
                    intent.putExtra("nickname", items.get(position).getUser_nicename());
                    intent.putExtra("title", items.get(position).getTitle());
                    intent.putExtra("describe", items.get(position).getDescribe());
                    intent.putExtra("is_collect", items.get(position).getIs_collect());
                    intent.putExtra("direct_url", items.get(position).getDirect_url());
                    intent.putExtra("is_have_shop", items.get(position).getIs_hav_shop());
                    intent.putExtra("uid", items.get(position).getUid());
                    intent.putExtra("end_place", items.get(position).getNavig_address());
                    intent.putExtra("end_lat", items.get(position).getLat());
                    intent.putExtra("end_lng", items.get(position).getLng());
                    startActivity(intent);
                }
            }
        });

        secondFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserPrefs.getInstance(PublicActivity.this).isLogin()) {
                    Intent intent = new Intent(PublicActivity.this, PublishActivity.class);
                    // The service id and name come from this activity's own intent, so the publish
                    // screen targets the same category; request code 1 is checked in
                    // onActivityResult.
                    intent.putExtra("type", getIntent().getStringExtra("service_id"));
                    intent.putExtra("title", getIntent().getStringExtra("service"));
                    intent.putExtra("isNews", false);
                    startActivityForResult(intent, 1);
                } else {
                    // Users who are not logged in are sent to the login screen with a short
                    // "please log in first" toast instead.
                    startActivity(new Intent(PublicActivity.this, LoginsActivity.class));
                    ToastUtils.showShort(PublicActivity.this, "请先登录");
                }

            }
        });

    }

    private void loadItems() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The request combines the stored uid and coordinates with the intent's service id and
            // area and the current page; the callback runs the result handling below.
            AppApi.getInformationList(userPrefs.getString("uid"), getIntent().getStringExtra("service_id"),
                    getIntent().getStringExtra("area"), "", page, userPrefs.getString("latitude"),
                    userPrefs.getString("longitude"), new ApiCallback(this) {
                        @Override
                        public void onSuccess(ApiResponse apiResponse) {
                            if (apiResponse.getCode() == 0) {
                                // Clearing only on page 1 lets a refresh replace the list while
                                // later pages add to it.
                                if (page == 1) {
                                    items.clear();
                                }
                                List<InformationByTypeBean> list = JSON.parseArray(apiResponse.getData(),
                                        InformationByTypeBean.class);
                                items.addAll(list);

                                // The check uses the accumulated size, not the size of the page
                                // just received: page 1 returning 10 gives 10 items and enables
                                // load-more; page 2 returning 3 gives 13, so it stays enabled.
                                if (items.size() < 10) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }
                                adapter.notifyDataSetChanged();
                                refreshLayout.setRefreshing(false);
                            } else {
                                // On a nonzero code the items are left as they were; load-more is
                                // turned off, the spinner stops and the server message is shown.
                                listView.setPullLoadEnable(false);
                                refreshLayout.setRefreshing(false);
                                ToastUtils.showShort(PublicActivity.this, apiResponse.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // A failed request gets the same handling, showing the error text.
                            listView.setPullLoadEnable(false);
                            refreshLayout.setRefreshing(false);
                            ToastUtils.showShort(PublicActivity.this, error);
                        }
                    });
        } else {
            // With no network no request is sent, and a "network error" toast is shown.
            listView.setPullLoadEnable(false);
            refreshLayout.setRefreshing(false);
            ToastUtils.showShort(this, "网络异常");
        }

    }

    /**
     * Click target with no action; the right-hand title image is hidden in initViews.
     */
    public void titleRight(View v) {
    }

    @Override
    public void onLoadMore() {

        // After a 2000 ms delay the page is raised and load-more is turned off so it cannot fire
        // again before the response arrives. stopLoading then runs straight after the request is
        // started, without waiting for its result.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                listView.setPullLoadEnable(false);
                loadItems();
                stopLoading();
            }

        }, 2000);

    }

    private void stopLoading() {
        listView.stopLoadMore();
    }

    /**
     * ＊requestCode 请求码即调用startActivityForResult()传递过去的值
     * <p>
     * 　　　* resultCode 结果码，结果码用于标识返回数据来自哪个新Activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every return reloads page 1, whatever the codes, so a newly published entry appears in
        // the list.
        page = 1;
        loadItems();

        // A share starts only when request 1 comes back with result 1 and data; its img, name and
        // url extras are passed to ShareUtil as the image, title and detail.
        if ((requestCode == 1) && (resultCode == 1)) {
            if (intent != null) {
                String img = intent.getStringExtra("img");
                String title = intent.getStringExtra("name");
                String detail = intent.getStringExtra("url");
                ShareUtil.share(PublicActivity.this, img, title, detail);
            }

        }


    }
}
