/*
 * Shows a paged list of talent entries for the service named in the launching intent, fetched by
 * loadTalents with the service_id and area extras plus the stored uid and coordinates. The page
 * field is shared state: onCreate, pull-to-refresh and an OK publish result load page 1, which
 * clears the list on success, while onLoadMore increments page so the next page is appended. Each
 * response decides whether the list may load more: ten or more rows enables it, while fewer rows,
 * an error code, a failure or no network disables it. Tapping a row opens its details, and the
 * plus button opens publishing only for a logged-in user.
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
import com.melritix.benchengsite.adapter.TalentsAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.InformationByTypeBean;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.ui.login.LoginsActivity;
import com.melritix.benchengsite.ui.personal.TalentPublishActivity;
import com.melritix.benchengsite.view.AutoSwipRefreshLayout;
import com.melritix.benchengsite.view.LoadMoreListview;

import java.util.ArrayList;
import java.util.List;

public class TalentsActivity extends BaseActivity implements View.OnClickListener,LoadMoreListview.OnLoadMoreListener {
    private TextView tv_title;// 标题栏的标题
    private TextView tv_right;
    private ImageView iv_titleRight,publish;

    /**
     * Holds the "service" extra, used only as the title text.
     */
    private String service;
    private AutoSwipRefreshLayout refreshLayout;
    private LoadMoreListview lv_public;

    private TalentsAdapter adapter;

    /**
     * Backing list shared with the adapter; loadTalents changes it in place and then notifies the
     * adapter, so replacing it with a new list would leave the adapter showing the old one.
     */
    private List<InformationByTypeBean> items;
    private Handler handler;
    /**
     * One-based page number sent with each request; reset to 1 to reload from scratch, incremented
     * by onLoadMore.
     */
    private int page=1;

    private FloatingActionButton fab;
    private FloatingActionButton fab_plus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talents_layout);
        initViews();
        loadTalents();
    }

    private void initViews() {
    	// Created before the adapter so that the adapter and loadTalents work on the same list
    	// instance.
    	items=new ArrayList<InformationByTypeBean>();
    	handler=new Handler();
        tv_title = (TextView) findViewById(R.id.tv_title);
        publish= (ImageView) findViewById(R.id.publish);
        iv_titleRight = (ImageView) findViewById(R.id.iv_titleRight);
        service = getIntent().getStringExtra("service");
        tv_title.setText(service);
        iv_titleRight.setVisibility(View.GONE);
        lv_public=(LoadMoreListview) findViewById(R.id.lv_public);
        // Loading more stays off until the first response shows a full page.
        lv_public.setPullLoadEnable(false);
        lv_public.setOnLoadMoreListener(this);
        refreshLayout= (AutoSwipRefreshLayout) findViewById(R.id.layout);
        refreshLayout.setColorSchemeResources(R.color.holo_list_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            	// Resetting page makes the success handler clear items instead of appending to
            	// them.
            	page=1;
                loadTalents();
            }
        });
        
	 	fab=(FloatingActionButton) findViewById(R.id.fab);
	 	fab_plus= (FloatingActionButton) findViewById(R.id.fabs);
	 	// Both buttons start hidden before being handed to the list view.
	 	fab_plus.hide(false);
	 	fab.hide(false);
	 	lv_public.setFloatingButtons(fab,fab_plus);
        adapter=new TalentsAdapter(this,items);
        lv_public.setAdapter(adapter);
        lv_public.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes items directly, because it is the same list the
                // adapter displays.
                if (items != null) {
                    Intent intent = new Intent(TalentsActivity.this, TalentsDetailsActivity.class);
                    intent.putExtra("id", items.get(position).getId());
                    startActivity(intent);
                } 
            }
        });
     // 点击发布事件
 	    fab_plus.setOnClickListener(new View.OnClickListener() {
 	        @Override
 	        public void onClick(View view) {
 	        	// A guest is sent to the login screen with a toast; a logged-in user opens
 	        	// publishing with request code 1, and onActivityResult reloads on an OK result.
 	        	if (!UserPrefs.getInstance(TalentsActivity.this).isLogin()) {
 	        		startActivity(new Intent(TalentsActivity.this,LoginsActivity.class));
 	        		ToastUtils.showShort(TalentsActivity.this, "请先登录");
 	        	}else {
 	        		startActivityForResult(new Intent(TalentsActivity.this,TalentPublishActivity.class), 1);
 				}
 	        }
 	    });
    }

    
    /**
     * Reads service_id and area from the launching intent on every call, so each page uses the
     * same filter as the first.
     */
    private void loadTalents() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            AppApi.getInformationList(userPrefs.getString("uid"),
                    getIntent().getStringExtra("service_id"),
            		getIntent().getStringExtra("area"),
            		"", 
            		page, 
            		userPrefs.getString("latitude"),
            		userPrefs.getString("longitude"),
					new ApiCallback(this) {
                        @Override
                        public void onSuccess(ApiResponse response) {
                            if (response.getCode() == 0) {
                                // On page 1 the old rows are dropped so a refresh replaces the
                                // list; later pages append.
                                if (page==1) {
                                    items.clear();
                                }
                                List<InformationByTypeBean> list
                                        = JSON.parseArray(response.getData(), InformationByTypeBean.class);
                                     items.addAll(list);
                                // A short page counts as the last one: 7 rows disables further
                                // loading, while exactly 10 keeps it enabled.
                                if(list.size()<10){
                                    lv_public.setPullLoadEnable(false);
                                }else{
                                    lv_public.setPullLoadEnable(true);
                                }
                                adapter.notifyDataSetChanged();
                                refreshLayout.setRefreshing(false);
                            } else {
                            	lv_public.setPullLoadEnable(false);
                            	refreshLayout.setRefreshing(false);
                            	ToastUtils.showShort(TalentsActivity.this,response.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                        	lv_public.setPullLoadEnable(false);
                        	refreshLayout.setRefreshing(false);
                        	ToastUtils.showShort(TalentsActivity.this,message);
                        }
                    });
        } else {
        	lv_public.setPullLoadEnable(false);
            refreshLayout.setRefreshing(false);
            ToastUtils.showShort(TalentsActivity.this,"网络异常");
        }
    }

    @Override
    public void onLoadMore() {
        // Waits 2000 ms on the main-thread handler before requesting the next page.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	// After page 1 has loaded, this sends page 2; load-more is turned off until the
            	// response turns it back on, so it cannot fire again while the request is pending.
            	page++;
                lv_public.setPullLoadEnable(false);
                loadTalents();
                stopLoadMore();
            }
        }, 2000);

    }

    private void stopLoadMore()
    {
    	lv_public.stopLoadMore();
    }
    @Override
    public void onClick(View view) {

    }

    public void titleRight(View view) {

    }
    
    /**
     * Any RESULT_OK reloads from page 1, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if (resultCode==RESULT_OK) {
    		page=1;
    		loadTalents();
		}
    };
}
