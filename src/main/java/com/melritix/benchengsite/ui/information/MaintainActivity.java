/*
 * Shows the maintenance listing: a paged list of type "7" information items for the area passed in
 * the launching intent, plus up to three hot titles that each open MaintainHotActivity. onCreate
 * builds the views and then calls loadHotTitles, which always ends by calling loadInformationList,
 * whether the hot-title request succeeds, fails or is skipped while offline. The page field is
 * shared by swipe refresh, load-more and onActivityResult: page 1 replaces the contents of
 * dataList, and any higher page appends to it. A publish button opens PublishActivity for
 * logged-in users, and the result it returns triggers a reload and, in some cases, a share.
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
import com.melritix.benchengsite.adapter.InformationListAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.InformationByTypeBean;
import com.melritix.benchengsite.bean.MaintainHotBeen;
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

public class MaintainActivity extends BaseActivity implements View.OnClickListener, LoadMoreListview.OnLoadMoreListener{

    private TextView titleView;
    private ImageView rightIcon;
    private LoadMoreListview listView;
    private AutoSwipRefreshLayout refreshLayout;

    private List<InformationByTypeBean> dataList;
    private InformationListAdapter adapter;
    private FloatingActionButton fab;
    private FloatingActionButton fabPublish; //发布
    /**
     * One-based page index sent with the list request. It is reset to 1 to replace the list and
     * incremented by onLoadMore to append to it.
     */
    private int page = 1;
    private TextView hotTitle1;
    private TextView hotTitle2;
    private TextView hotTitle3;
    /**
     * Main-thread handler that onLoadMore uses to delay the next page request by two seconds.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintain_layout);
        initViews();
        loadHotTitles();
    }

    private void initViews(){
        // The loaders change this list in place and then call adapter.notifyDataSetChanged, so the
        // adapter is built once around it.
        dataList = new ArrayList<>();
        handler = new Handler();
        hotTitle1 = (TextView)findViewById(R.id.tv_title1);
        hotTitle2 = (TextView)findViewById(R.id.tv_title2);
        hotTitle3 = (TextView)findViewById(R.id.tv_title3);
        titleView = (TextView)findViewById(R.id.tv_title);
        rightIcon = (ImageView)findViewById(R.id.iv_titleRight);

        hotTitle1.setOnClickListener(this);
        hotTitle2.setOnClickListener(this);
        hotTitle3.setOnClickListener(this);
        titleView.setText("维修");
        rightIcon.setVisibility(View.GONE);

        listView = (LoadMoreListview)findViewById(R.id.lv_public);
        // Load-more stays off until a response returns a full page of 10 items.
        listView.setPullLoadEnable(false);
        listView.setOnLoadMoreListener(this);

        refreshLayout = (AutoSwipRefreshLayout)findViewById(R.id.layout);
        refreshLayout.setColorSchemeResources(R.color.holo_list_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the success handler clear dataList before adding
                // items, so a refresh replaces the list instead of appending to it.
                page = 1;
                loadInformationList();
            }
        });
        fab = (FloatingActionButton)findViewById(R.id.fab);
        fabPublish = (FloatingActionButton) findViewById(R.id.fabs);
        fabPublish.hide(false);
        fab.hide(false);
        listView.setFloatingButtons(fab, fabPublish);

        adapter = new InformationListAdapter(this, dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dataList directly. The extras copy the tapped item's fields,
                // including its shop flag and its navigation address and coordinates.
                if(dataList != null) {
                    Intent toDetails = new Intent(MaintainActivity.this, PublicDetailsActivity.class);
                    toDetails.putExtra("id", dataList.get(position).getId());
                    toDetails.putExtra("uid", dataList.get(position).getUid());
                    toDetails.putExtra("iphone", dataList.get(position).getMobile());
                    toDetails.putExtra("title", dataList.get(position).getTitle());
                    toDetails.putExtra("describe", dataList.get(position).getDescribe());
                    toDetails.putExtra("is_collect", dataList.get(position).getIs_collect());
                    toDetails.putExtra("direct_url", dataList.get(position).getDirect_url());
                    toDetails.putExtra("is_have_shop",dataList.get(position).getIs_hav_shop());
                    toDetails.putExtra("end_place",dataList.get(position).getNavig_address());
                    toDetails.putExtra("end_lat",dataList.get(position).getLat());
                    toDetails.putExtra("end_lng",dataList.get(position).getLng());
                    startActivity(toDetails);
                }
            }
        });
        fabPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing requires a login. Without one, the login screen opens and a short
                // toast asks the user to log in first.
                if(!UserPrefs.getInstance(MaintainActivity.this).isLogin()){
                    startActivity(new Intent(MaintainActivity.this, LoginsActivity.class));
                    ToastUtils.showShort(MaintainActivity.this,"请先登录");
                } else {
                    Intent intent = new Intent(MaintainActivity.this,PublishActivity.class);
                    intent.putExtra("type","7");
                    intent.putExtra("title","");
                    intent.putExtra("isNews",false);
                    // onActivityResult checks request code 1 to decide whether to offer sharing
                    // for the published item.
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    public void titleRight(View view){

    }

    @Override
    public void onClick(View v) {
        // Each hot title opens MaintainHotActivity with the text it currently shows. Until
        // loadHotTitles succeeds, that is the layout's own text.
        switch (v.getId()){
            case R.id.tv_title1:
                Intent toHot1 = new Intent(MaintainActivity.this, MaintainHotActivity.class);
                toHot1.putExtra("title", hotTitle1.getText().toString());
                startActivity(toHot1);
                break;
            case R.id.tv_title2:
                Intent toHot2 = new Intent(MaintainActivity.this, MaintainHotActivity.class);
                toHot2.putExtra("title", hotTitle2.getText().toString());
                startActivity(toHot2);
                break;
            case R.id.tv_title3:
                Intent toHot3 = new Intent(MaintainActivity.this, MaintainHotActivity.class);
                toHot3.putExtra("title", hotTitle3.getText().toString());
                startActivity(toHot3);
                break;
        }
    }

    /**
     * 加载热门标题
     */
    private void loadHotTitles(){
        if(NetworkUtil.isNetworkAvailable(this)) {
            AppApi.getMaintainInfo(new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    // Only the first three parsed titles are used. With fewer, the remaining views
                    // keep their current text, and an empty array changes nothing.
                    if(response.getCode() == 0){
                        List<MaintainHotBeen> hotTitles = JSON.parseArray(response.getData(), MaintainHotBeen.class);
                        for(int i = 0; i < hotTitles.size(); i++){
                            if(i == 0){
                                hotTitle1.setText(hotTitles.get(0).getTitle());
                            }
                            if(i == 1){
                                hotTitle2.setText(hotTitles.get(1).getTitle());
                            }
                            if(i == 2){
                                hotTitle3.setText(hotTitles.get(2).getTitle());
                            }
                        }
                    }
                    // The list load is chained here, in onFailure and in the offline branch, so
                    // every path through loadHotTitles ends by loading the list.
                    loadInformationList();
                }

                @Override
                public void onFailure(String errMsg) {
                    loadInformationList();
                }
            });
        } else {
            loadInformationList();
        }
    }

    /**
     * 加载信息列表
     */
    private void loadInformationList(){
        if(NetworkUtil.isNetworkAvailable(this)) {
            // Requests type "7" items for the intent's area at the current page, sending the user
            // id and the saved latitude and longitude read from userPrefs, a field inherited from
            // the base class.
            AppApi.getInformationList(userPrefs.getString("uid"), "7", getIntent().getStringExtra("area"),
                    "", page, userPrefs.getString("latitude"), userPrefs.getString("longitude"), new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.getCode() == 0) {
                        // Page 1 means a fresh load, so old items are dropped. Later pages are
                        // appended after them.
                        if (page == 1) {
                            dataList.clear();
                        }
                        List<InformationByTypeBean> subList = JSON.parseArray(response.getData(), InformationByTypeBean.class);
                        dataList.addAll(subList);
                        // A page with fewer than 10 items is treated as the last. For example, 7
                        // items turns load-more off, while 10 items leaves it on so page + 1 can
                        // be requested.
                        if (subList.size() < 10) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        adapter.notifyDataSetChanged();
                        refreshLayout.setRefreshing(false);
                    } else {
                        // An error code, a failure or being offline all turn load-more off and
                        // stop the refresh spinner, so the list is not left loading. The server
                        // message, the error text or a network notice is shown.
                        listView.setPullLoadEnable(false);
                        refreshLayout.setRefreshing(false);
                        ToastUtils.showShort(MaintainActivity.this, response.getMessage());
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    listView.setPullLoadEnable(false);
                    refreshLayout.setRefreshing(false);
                    ToastUtils.showShort(MaintainActivity.this, errMsg);
                }
            });
        } else {
            listView.setPullLoadEnable(false);
            refreshLayout.setRefreshing(false);
            ToastUtils.showShort(this, "网络异常");
        }
    }


    @Override
    public void onLoadMore() {
        // After a two-second delay the next page is requested. Load-more is switched off first so
        // another pull cannot start a second request while this one is pending, and the success
        // handler turns it back on only for a full page.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = page + 1;
                listView.setPullLoadEnable(false);
                loadInformationList();
                // The footer's loading state ends right after the request is sent, not when the
                // response arrives.
                stopLoadMore();
            }
        }, 2000L);
    }

    private void stopLoadMore(){
        listView.stopLoadMore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity result, whatever its codes, restarts from page 1 and reloads both
        // the hot titles and the list.
        page = 1;
        loadHotTitles();
        loadInformationList();
        // Sharing opens only for request code 1 with result code 1 and non-null data. It uses the
        // image, name and URL extras that were returned.
        if(requestCode == 1){
            if(resultCode == 1){
                if(data != null) {
                    ShareUtil.share(this,data.getStringExtra("img"),data.getStringExtra("name"),data.getStringExtra("url"));
                }
            }
        }
    }
}
