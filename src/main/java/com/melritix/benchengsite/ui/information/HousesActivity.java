/*
 * Lists housing posts from AppApi.getInformationList one page at a time, with pull-to-refresh,
 * load-more, a new/old toggle and a publish button. The fields pageIndex, houseType and the houses
 * list are shared by every path. loadHouses is the only fetch: page 1 replaces the list, later
 * pages append to it, and a page shorter than 10 turns load-more off. The intent extra keyed ""
 * sets listType. A value of 0 shows the radio toggle between types "8" and "9"; anything else
 * hides it and uses "7". Returning from the publish screen reloads page 1 and may share the new
 * post.
 */
package com.melritix.benchengsite.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melnykov.fab.FloatingActionButton;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.HousesAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.InformationByTypeBean;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.ui.login.LoginsActivity;
import com.melritix.benchengsite.ui.personal.HousesPublishActivity;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ShareUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.view.AutoSwipRefreshLayout;
import com.melritix.benchengsite.view.LoadMoreListview;

import java.util.ArrayList;
import java.util.List;

public class HousesActivity extends BaseActivity implements View.OnClickListener, LoadMoreListview.OnLoadMoreListener {

    private ImageView titleRightIcon;
    private ListView listView;
    private LoadMoreListview loadMoreListView;
    private String[] sortOptions = new String[]{"", ""};
    private TextView titleView;
    private int loadedCount;
    private AutoSwipRefreshLayout refreshLayout;
    private HousesAdapter houseAdapter;
    private Handler handler;
    /**
     * The adapter is built on this same list object, so it is only cleared or appended in place
     * and then notifyDataSetChanged is called.
     */
    private List<InformationByTypeBean> houses;          // 列表数据
    private View lineView;
    private int listType;
    /**
     * The information type sent with each request: "8" by default or radio_new, "9" for radio_old,
     * "7" when listType is not 0.
     */
    private String houseType = "8";
    RadioGroup radioGroup;
    /**
     * The 1-based page sent by loadHouses. Refresh, a radio change and onActivityResult reset it
     * to 1; onLoadMore adds 1.
     */
    private int pageIndex = 1;
    private FloatingActionButton fabSecondary;
    private FloatingActionButton fabPublish;             //发布按钮
    private ImageView publishIcon;
    private String service; //服务种类


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.houses_layout);
        // listType is also passed on to the detail and publish screens.
        listType = getIntent().getIntExtra("", 0);
        initViews();
        loadHouses();
    }


    private void initViews() {
        // The list is created before the adapter is built below, so both point at the same data.
        houses = new ArrayList<>();
        handler = new Handler();
        service = getIntent().getStringExtra("service");
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        lineView = findViewById(R.id.view_line);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleRightIcon = (ImageView) findViewById(R.id.iv_titleRight);
        titleView.setText(service);
        titleRightIcon.setVisibility(View.GONE);

        loadMoreListView = (LoadMoreListview) findViewById(R.id.lv_public);
        // Load-more stays off until a page of 10 or more items comes back.
        loadMoreListView.setPullLoadEnable(false);
        loadMoreListView.setOnLoadMoreListener(this);
        refreshLayout = (AutoSwipRefreshLayout) findViewById(R.id.layout);
        refreshLayout.setColorSchemeResources(R.color.holo_list_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes onSuccess replace the list instead of appending to
                // it.
                pageIndex = 1;
                loadHouses();
            }
        });

        fabSecondary = (FloatingActionButton) findViewById(R.id.fab);
        fabPublish = (FloatingActionButton) findViewById(R.id.fabs);
        // Both floating buttons start hidden and are then passed to the list view.
        fabPublish.hide(false);
        fabSecondary.hide(false);
        loadMoreListView.setFloatingButtons(fabSecondary, fabPublish); //设置监听
        houseAdapter = new HousesAdapter(this, houses);
        loadMoreListView.setAdapter(houseAdapter);
        loadMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (houses != null) {
                    Intent intent = new Intent(HousesActivity.this, HousesDetailesActivity.class);
                    // position indexes into houses, which is the list the adapter shows.
                    intent.putExtra("id", houses.get(position).getId());
                    intent.putExtra("uid", houses.get(position).getUid());
                    intent.putExtra("", listType);
                    intent.putExtra("is_have_shop", houses.get(position).getIs_hav_shop());
                    intent.putExtra("end_place", houses.get(position).getNavig_address());
                    intent.putExtra("end_lat", houses.get(position).getLat());
                    intent.putExtra("end_lng", houses.get(position).getLng());
                    startActivity(intent);
                }
            }
        });

        if (listType == 0) {
            radioGroup.setVisibility(View.VISIBLE);
            // The default check is set before the listener is attached, so it matches houseType
            // "8" without starting a second load.
            radioGroup.check(R.id.radio_new);
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    pageIndex = 1;
                    switch (checkedId) {
                        case R.id.radio_new:
                            houseType = "8";
                            break;
                        case R.id.radio_old:
                            houseType = "9";
                            break;
                    }
                    // Clearing right away empties the screen while the other type loads.
                    houses.clear();
                    loadHouses();
                }
            });
        } else {
            lineView.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
            houseType = "7";
        }

        publishIcon = (ImageView) findViewById(R.id.publish);
        fabPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserPrefs.getInstance(HousesActivity.this).isLogin()) {// 判断用户是否登录
                    startActivity(new Intent(HousesActivity.this, LoginsActivity.class));
                    ToastUtils.showShort(HousesActivity.this,"请先登录");
                } else {
                    Intent intent = new Intent(HousesActivity.this,HousesPublishActivity.class);
                    intent.putExtra("type" ,listType);
                    // Request code 1 is what onActivityResult checks before sharing.
                    startActivityForResult(intent ,1);
                }
            }
        });
    }

    //租房、二手房、什么的列表
    private void loadHouses() {
        if (NetworkUtil.isNetworkAvailable(HousesActivity.this)) {
            AppApi.getInformationList(userPrefs.getString("uid"), getIntent().getStringExtra("service_id")
                    , getIntent().getStringExtra("area"), houseType,pageIndex
                    ,userPrefs.getString("latitude"),userPrefs.getString("longitude"),new ApiCallback(HousesActivity.this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    // The data is parsed before the code is checked, but houseList is only used in
                    // the success branch.
                    List<InformationByTypeBean> houseList = JSON.parseArray(response.getData(), InformationByTypeBean.class);
                    if (response.getCode() == 0) {
                        // Worked example: page 1 returns 10 items, so the list holds 10 and
                        // load-more is on. Page 2 returns 4 items, so the list holds 14 and
                        // load-more is off.
                        if (pageIndex == 1) {
                            houses.clear();
                        }
                        houses.addAll(houseList);

                        if (houseList.size() < 10) {
                            loadMoreListView.setPullLoadEnable(false);
                        }else {
                            loadMoreListView.setPullLoadEnable(true);
                        }

                        // The adapter is told the current type each time it redraws.
                        houseAdapter.setType(houseType);
                        houseAdapter.notifyDataSetChanged();
                        refreshLayout.setRefreshing(false);
                    } else {
                        // On an error code, page 1 empties the list but later pages keep what is
                        // already loaded. Load-more is off in both cases.
                        if (pageIndex == 1) {
                            houses.clear();
                        }
                        houseAdapter.setType(houseType);
                        houseAdapter.notifyDataSetChanged();
                        loadMoreListView.setPullLoadEnable(false);
                        refreshLayout.setRefreshing(false);
                        ToastUtils.showShort(HousesActivity.this, response.getMessage());
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    // A failed request is handled like an error code: page 1 is cleared, load-more
                    // is turned off and the spinner stops.
                    if (pageIndex == 1) {
                        houses.clear();
                    }
                    houseAdapter.setType(houseType);
                    houseAdapter.notifyDataSetChanged();
                    loadMoreListView.setPullLoadEnable(false);
                    refreshLayout.setRefreshing(false);
                    ToastUtils.showShort(HousesActivity.this, errorMsg);
                }
            });
        } else {
            // Offline, the list is left as it is and only the loading state is reset.
            loadMoreListView.setPullLoadEnable(false);
            refreshLayout.setRefreshing(false);
            ToastUtils.showShort(this, "网络异常");
        }
    }

    public void titleRight(View view) {
    }


    @Override
    public void onClick(View v) {
    }

    // 数据加载
    @Override
    public void onLoadMore() {
        // After 2 seconds the page number goes up and load-more is turned off while the request
        // runs. It comes back on only if that page is full.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex++;
                loadMoreListView.setPullLoadEnable(false);
                loadHouses();
                // The footer stops as soon as the request is sent, before any reply arrives.
                stopLoadMore();
            }
        }, 2000);
    }

    private void stopLoadMore() {
        loadMoreListView.stopLoadMore();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 刷新列表，发布成功后分享该发布信息
        pageIndex = 1;
        loadHouses();

        // Sharing happens only when the publish screen returned result 1 with data. It uses the
        // returned "img", "name" and "url" extras.
        if ( requestCode == 1 && resultCode == 1 && data != null){
            String img = data.getStringExtra("img");
            String title = data.getStringExtra("name");
            String url = data.getStringExtra("url");

            ShareUtil.share(HousesActivity.this, img,title,url);

        }
    }
}
