/*
 * Shows a paged list of posts for the saved user and area. Tapping a row opens a detail screen,
 * and three header links open web pages for the saved area. loadNews fills the shared beans list
 * behind the adapter. A swipe refresh resets page to 1 and replaces the list, while load-more
 * increments page and appends. Returning from the publish screen reloads page 1, and when the
 * result carries share data it is passed to ShareUtil.
 */
package com.melritix.benchengsite.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.NewsAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.NewsBean;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ShareUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.view.AutoSwipRefreshLayout;
import com.melritix.benchengsite.view.LoadMoreListview;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseActivity implements View.OnClickListener, LoadMoreListview.OnLoadMoreListener {

    private LoadMoreListview listView;
    private List<NewsBean> beans;
    private NewsAdapter adapter;
    private TextView carThingView;
    private TextView cityInfoView;
    private TextView industryView;
    private Handler handler;
    private AutoSwipRefreshLayout refreshLayout;
    /**
     * Server page number, shared by the refresh listener, onLoadMore and onActivityResult.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_layout);
        initViews();
        loadNews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {

        handler = new Handler();
        refreshLayout = (AutoSwipRefreshLayout) findViewById(R.id.layout);
        // The spinner is shown before the first loadNews call from onCreate, and each branch of
        // loadNews hides it.
        refreshLayout.setRefreshing(true);
        refreshLayout.setColorSchemeResources(R.color.holo_list_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadNews();
            }
        });

        listView = (LoadMoreListview) findViewById(R.id.news_listView);
        carThingView = (TextView) findViewById(R.id.tv_carThing);
        cityInfoView = (TextView) findViewById(R.id.tv_cityInfo);
        industryView = (TextView) findViewById(R.id.tv_Industry);

        beans = new ArrayList<>();
        // Load-more starts off and is enabled only after a page returns at least 10 items.
        listView.setPullLoadEnable(false);
        listView.setOnLoadMoreListener(this);
        adapter = new NewsAdapter(this, beans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // All the row data the detail screen needs is passed as extras, read from the bean
                // at the tapped position.
                Intent intent = new Intent();
                intent.setClass(NewsActivity.this, GoodsDetailActivity.class);
                intent.putExtra("news_id", beans.get(position).getNews_id());
                intent.putExtra("is_collect", beans.get(position).getIs_collect());
                intent.putExtra("is_have_shop", beans.get(position).getIs_hav_shop());
                intent.putExtra("mobile", beans.get(position).getMobile());
                intent.putExtra("newtitle", beans.get(position).getNewtitle());
                intent.putExtra("newcontent", beans.get(position).getNewcontent());
                intent.putExtra("user_nicename", beans.get(position).getUser_nicename());
                intent.putExtra("direct_url", beans.get(position).getDirect_url());
                intent.putExtra("uid", beans.get(position).getUid());
                startActivity(intent);
            }
        });

        cityInfoView.setOnClickListener(this);
        industryView.setOnClickListener(this);
        carThingView.setOnClickListener(this);

        findViewById(R.id.publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewsActivity.this, PublishActivity.class);
                // Request code 1 is matched in onActivityResult to decide whether to share.
                intent.putExtra("isNews", true);
                intent.putExtra("title", "发布便民");
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One intent serves all three header views; each case sets the web activity, a URL and a
        // type string from "0" to "2". Ids not listed here start nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_carThing:
                intent.setClass(this, CarWebActvity.class);
                intent.putExtra("URL", "http://m2.weizhang8.cn/");
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.tv_cityInfo:
                intent.setClass(this, CarWebActvity.class);
                // The saved area is appended to the query string without encoding.
                intent.putExtra("URL", "http://app.localinfo.example//appapi/City/CityInfo?area=" + userPrefs.getString("area"));
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.tv_Industry:
                intent.setClass(this, CarWebActvity.class);
                intent.putExtra("URL", "http://app.localinfo.example//appapi/City/Industry?area=" + userPrefs.getString("area"));
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
        }
    }


    private void loadNews() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            AppApi.getNewListings(userPrefs.getString("uid"), userPrefs.getString("area"), page, new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        List<NewsBean> list = JSON.parseArray(apiResponse.getData(), NewsBean.class);
                        // Page 1 replaces the list; later pages append to it.
                        if (page == 1) {
                            beans.clear();
                        }
                        beans.addAll(list);

                        // A page under 10 items is taken as the last: 4 items turn load-more off,
                        // while 10 turn it on.
                        if (list.size() < 10) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }

                        adapter.notifyDataSetChanged();
                        refreshLayout.setRefreshing(false);
                    } else {
                        // Unlike the success branch, a non-zero code leaves beans unchanged,
                        // including on page 1.
                        listView.setPullLoadEnable(false);
                        refreshLayout.setRefreshing(false);
                        ToastUtils.showShort(NewsActivity.this, apiResponse.getMessage());
                    }
                }

                @Override
                public void onFailure(String error) {
                    // A failure hides the spinner but leaves the load-more setting as it was.
                    ToastUtils.show(NewsActivity.this, error.toString(), Toast.LENGTH_SHORT);
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            // No request is made offline, so page keeps its current value.
            refreshLayout.setRefreshing(false);
            ToastUtils.showShort(this, "请检查网络!");
        }

    }

    @Override
    public void onLoadMore() {
        // Waits 2000 ms, then increments page and disables load-more so it cannot fire again until
        // the response decides whether to re-enable it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                listView.setPullLoadEnable(false);
                loadNews();
                // Stops the footer right after the request is sent, before its response arrives.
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
        // Any return from a started activity reloads page 1, whatever the request or result code.
        page = 1;
        loadNews();

        // Sharing happens only for request code 1 with result code 1 and a non-null intent; the
        // img, name and url extras are passed to ShareUtil as image, title and detail.
        if ((requestCode == 1) && (resultCode == 1)) {
            if (intent != null) {
                String img = intent.getStringExtra("img");
                String title = intent.getStringExtra("name");
                String detail = intent.getStringExtra("url");
                ShareUtil.share(NewsActivity.this, img, title, detail);
            }

        }


    }
}
