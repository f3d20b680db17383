/*
 * Shows a paged, pull-to-refresh list of recruitment posts filtered by service_id, area and type
 * taken from the launching Intent, with a keyword search and a publish button. loadData fetches
 * whichever page the shared page field holds. Page 1 replaces items, later pages append, and a
 * page shorter than 10 entries turns off load-more. Swipe refresh and any activity result reset
 * page to 1, while the load-more callback increments it after a 2-second delay. Tapping a row
 * opens RecruitDtailesActivity with that row's id, location and flags, and non-empty search
 * results go to SearchResultActivity.
 */
package com.melritix.benchengsite.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melnykov.fab.FloatingActionButton;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.InformationAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.InformationByTypeBean;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.photoview.util.StringUtil;
import com.melritix.benchengsite.ui.SearchResultActivity;
import com.melritix.benchengsite.ui.login.LoginsActivity;
import com.melritix.benchengsite.ui.personal.RecruitPublishActivity;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ShareUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.view.AutoSwipRefreshLayout;
import com.melritix.benchengsite.view.LoadMoreListview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 要人求职
 */
public class RecruitActivity extends BaseActivity implements View.OnClickListener
        , LoadMoreListview.OnLoadMoreListener {
    /**
     * 1-based page number sent with every list request. Refresh and onActivityResult reset it to
     * 1, load-more increments it, and onSuccess clears items only when it equals 1.
     */
    private int page = 1;
    /**
     * Backing list given to the adapter at construction; onSuccess updates it in place and then
     * calls notifyDataSetChanged.
     */
    private List<InformationByTypeBean> items;
    private LoadMoreListview listView;
    private InformationAdapter adapter;
    private AutoSwipRefreshLayout refreshLayout;
    private Handler handler;//延迟加载更多
    private LinearLayout backLayout;
    private EditText searchInput;
    private ImageButton clearButton;
    private TextView searchButton;
    private ImageView publishButton;
    //基于recruit_layout布局：
    private FloatingActionButton fab;
    private FloatingActionButton fabSecond;//发布按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recruit_layout);
        initViews();
        loadData();//获取后台列表数据
    }

    private void initViews() {
        items = new ArrayList<InformationByTypeBean>();
        handler = new Handler();
        backLayout = (LinearLayout) findViewById(R.id.page_back);
        searchInput = (EditText) findViewById(R.id.et_query);
        clearButton = (ImageButton) findViewById(R.id.ib_recruit_clear);
        searchButton = (TextView) findViewById(R.id.tv_search);
        publishButton = (ImageView) findViewById(R.id.publish);

        //下拉刷新，加载更多列表
        listView = (LoadMoreListview) findViewById(R.id.lv_public);
        // Load-more stays off until a response returns a full page of 10 or more rows.
        listView.setPullLoadEnable(false);
        listView.setOnLoadMoreListener(this);
        refreshLayout = (AutoSwipRefreshLayout) findViewById(R.id.layout);
        refreshLayout.setColorSchemeResources(R.color.holo_list_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting from page 1 makes onSuccess drop the old rows before adding the new
                // ones.
                page = 1;
                loadData();
            }
        });
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fabSecond = (FloatingActionButton) findViewById(R.id.fabs);
        // Both buttons start hidden without animation (the false argument) and are then handed to
        // the list view together.
        fabSecond.hide(false);
        fab.hide(false);
        listView.setFloatingButtons(fab, fabSecond);

        adapter = new InformationAdapter(this, items);
        listView.setAdapter(adapter);

        backLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        //按钮组件的响应
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.getText().clear();
                hideSoftKeyboard();
            }
        });

        //输入框添加文本监听 目的,搜索内容不为空时显实输入框右侧的清除按钮,否则隐藏
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        //点击列表项目，启动详细列表
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into items.
                if (items != null) {
                    InformationByTypeBean informationByTypeBean = items.get(position);
                    Intent intent = new Intent(RecruitActivity.this, RecruitDtailesActivity.class);
                    // RecruitDtailesActivity reads these extras back with getStringExtra under the
                    // same keys.
                    intent.putExtra("id", informationByTypeBean.getId());
                    // The key contains a trailing space, and the detail screen reads it with the
                    // same spaced key when deciding whether to show the verified badge.
                    intent.putExtra("verify ", informationByTypeBean.getVerify());
                    intent.putExtra("is_have_shop", informationByTypeBean.getIs_hav_shop());
                    intent.putExtra("end_place", informationByTypeBean.getNavig_address());
                    intent.putExtra("end_lat", informationByTypeBean.getLat());
                    intent.putExtra("end_lng", informationByTypeBean.getLng());
                    startActivity(intent);
                }
            }
        });
//FAB跳转发布页面
        fabSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserPrefs.getInstance(RecruitActivity.this).isLogin()) {//判断是否已经登入返回true
                    Intent intent = new Intent(RecruitActivity.this, RecruitPublishActivity.class);
                    // Launch type "11" maps to publish type 0. Every other value, including a
                    // missing one, maps to 1.
                    if ("11".equals(getIntent().getStringExtra("type"))) {
                        intent.putExtra("type", 0);
                    } else {
                        intent.putExtra("type", 1);
                    }
                    // Request code 1 is matched in onActivityResult to share the newly published
                    // post.
                    startActivityForResult(intent, 1);
                } else {
                    startActivity(new Intent(RecruitActivity.this, LoginsActivity.class));
                    ToastUtils.showShort(RecruitActivity.this, "请先登录");
                }
            }
        });
    }

    private void loadData() {
        // Offline, the refresh spinner and load-more are both stopped so the list is not left in a
        // loading state.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            listView.setPullLoadEnable(false);
            refreshLayout.setRefreshing(false);
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        // uid, latitude and longitude come from stored user preferences. service_id, area and type
        // come from the Intent that opened this screen.
        AppApi.getInformationList(userPrefs.getString("uid")
                , getIntent().getStringExtra("service_id")
                , getIntent().getStringExtra("area")
                , getIntent().getStringExtra("type")
                , page
                , userPrefs.getString("latitude")
                , userPrefs.getString("longitude")
                , new ApiCallback(this) {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        if (response.getCode() == 0) {
                            // For example, after a refresh page is 1 and the old rows are dropped,
                            // while on page 2 the new rows are appended after those already shown.
                            if (page == 1) {
                                items.clear();
                            }
                            List<InformationByTypeBean> list = JSON.parseArray(response.getData(), InformationByTypeBean.class);
                            items.addAll(list);
                            // A short page marks the end. For example, 7 rows disables load-more,
                            // while exactly 10 leaves it on, so one more request may return fewer
                            // or none.
                            if (list.size() < 10) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                            adapter.notifyDataSetChanged();
                            refreshLayout.setRefreshing(false);

                        } else {
                            // A non-zero code and a transport failure are handled the same way:
                            // the spinner stops, load-more is disabled, and the server or failure
                            // message is shown.
                            listView.setPullLoadEnable(false);
                            refreshLayout.setRefreshing(false);
                            ToastUtils.showShort(RecruitActivity.this, response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        listView.setPullLoadEnable(false);
                        refreshLayout.setRefreshing(false);
                        ToastUtils.showShort(RecruitActivity.this, message);
                    }
                });
    }


    /*点击搜索按钮或返回键的动作
     * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_back:
                this.finish();
                break;
            case R.id.tv_search:
                String query = searchInput.getText().toString();
                // An empty query is rejected with a toast before any request is made.
                if (StringUtil.isEmpty(query)) {
                    ToastUtils.show(this, "搜索内容不能为空", Toast.LENGTH_SHORT);
                    break;
                }
                search(query);//执行搜索
                break;
        }
    }

    //用户输入搜索关键词后搜索招聘，并传递到searchResultActivity
    private void search(String query) {
        // Results are not merged into this list. A non-empty list is passed whole as a
        // Serializable extra, an empty or null one only shows a toast, and a non-zero code
        // produces no message.
        AppApi.searchJobByKeyword(query, new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    List<InformationByTypeBean> list = JSON.parseArray(response.getData(), InformationByTypeBean.class);
                    if (list == null || list.size() == 0) {
                        Toast.makeText(RecruitActivity.this, "未搜索到结果", Toast.LENGTH_SHORT).show();
                    } else {
                        startActivity(new Intent(RecruitActivity.this, SearchResultActivity.class)
                                .putExtra("result", (Serializable) list));
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(RecruitActivity.this, message.toString(), Toast.LENGTH_SHORT);
            }
        });
    }

    /***
     * 更多数据请求接口回调
     */
    @Override
    public void onLoadMore() {
        // The fetch runs 2 seconds later on the Handler created in initViews. Load-more is
        // disabled before the request so it cannot fire again, and onSuccess re-enables it when a
        // full page arrives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                listView.setPullLoadEnable(false);
                loadData();
                // Runs as soon as the request is issued, without waiting for its response.
                stopLoadMore();
            }
        }, 2000);
    }

    /***
     * 结束列表加载
     */
    private void stopLoadMore() {
        listView.stopLoadMore();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning result reloads page 1, whatever its request or result code.
        page = 1;//重新加载
        loadData();
        // Result code 1 from request 1 carries the new post's img, name and url, which are passed
        // to ShareUtil.share.
        if (requestCode == 1 && resultCode == 1) {
            if (data != null) {
                String img = data.getStringExtra("img");
                String title = data.getStringExtra("name");
                String url = data.getStringExtra("url");
                ShareUtil.share(RecruitActivity.this, img, title, url);
            }
        }
    }
}
