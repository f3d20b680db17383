/*
 * Lists information items that match one hot title, taken from the "title" extra set by
 * MaintainActivity. onCreate shows that title and calls loadHotList, and swipe refresh calls it
 * again with the same extra. Each successful response replaces all of dataList rather than
 * appending to it. Paging is not used: load-more starts disabled, and onLoadMore only resets the
 * footer after a delay. Tapping an item opens PublicDetailsActivity with that item's fields.
 */
package com.melritix.benchengsite.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.InformationListAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.InformationByTypeBean;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.ui.personal.PublicDetailsActivity;
import com.melritix.benchengsite.view.AutoSwipRefreshLayout;
import com.melritix.benchengsite.view.LoadMoreListview;

import java.util.ArrayList;
import java.util.List;

public class MaintainHotActivity extends BaseActivity implements View.OnClickListener, LoadMoreListview.OnLoadMoreListener{

    private TextView titleText;

    private List<InformationByTypeBean> dataList;
    private InformationListAdapter adapter;
    private LoadMoreListview listView;
    private AutoSwipRefreshLayout refreshLayout;
    /**
     * Posts the delayed footer reset in onLoadMore.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintain_hot_layouot);
        initViews();
        loadHotList(getIntent().getStringExtra("title"));
    }

    private void initViews(){
        dataList = new ArrayList<>();
        handler = new Handler();
        titleText = (TextView)findViewById(R.id.tv_title);
        titleText.setText(getIntent().getStringExtra("title"));

        listView = (LoadMoreListview)findViewById(R.id.lv_public);
        // No code path here turns load-more back on, so all results come from the single search
        // response.
        listView.setPullLoadEnable(false);
        listView.setOnLoadMoreListener(this);

        refreshLayout = (AutoSwipRefreshLayout)findViewById(R.id.layout);
        refreshLayout.setColorSchemeResources(R.color.holo_list_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reads the title from the intent again, and with no page counter it
                // simply repeats the same search.
                loadHotList(getIntent().getStringExtra("title"));
            }
        });

        adapter = new InformationListAdapter(this, dataList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // Passes fewer extras than MaintainActivity's list does: no shop flag and no
                // navigation address or coordinates.
                if(dataList != null) {
                    Intent toDetails = new Intent(MaintainHotActivity.this, PublicDetailsActivity.class);
                    toDetails.putExtra("id", dataList.get(position).getId());
                    toDetails.putExtra("iphone", dataList.get(position).getMobile());
                    toDetails.putExtra("title", dataList.get(position).getTitle());
                    toDetails.putExtra("describe", dataList.get(position).getDescribe());
                    toDetails.putExtra("is_collect", dataList.get(position).getIs_collect());
                    toDetails.putExtra("direct_url", dataList.get(position).getDirect_url());
                    toDetails.putExtra("uid", dataList.get(position).getUid());
                    startActivity(toDetails);
                }
            }
        });
    }

    /**
     * 加载热门标题对应的信息列表
     */
    private void loadHotList(String title){
        if(NetworkUtil.isNetworkAvailable(this)) {
            // The same arguments, apart from the title, are sent on every call, so refresh always
            // repeats the same query.
            AppApi.searchInformation(title, 0, "", new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    if(response.getCode() == 0){
                        // The list is cleared only after a success code, so the previously shown
                        // items stay on an error or a failure.
                        dataList.clear();
                        List<InformationByTypeBean> items = JSON.parseArray(response.getData(), InformationByTypeBean.class);
                        dataList.addAll(items);
                        adapter.notifyDataSetChanged();
                        refreshLayout.setRefreshing(false);
                    } else {
                        // A non-zero code stops the spinner and shows the server's message but
                        // leaves load-more as it was.
                        refreshLayout.setRefreshing(false);
                        ToastUtils.showShort(MaintainHotActivity.this, response.getMessage());
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    listView.setPullLoadEnable(false);
                    refreshLayout.setRefreshing(false);
                    ToastUtils.showShort(MaintainHotActivity.this, errMsg);
                }
            });

        } else {
            listView.setPullLoadEnable(false);
            refreshLayout.setRefreshing(false);
            ToastUtils.showShort(this, "网络异常");
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing is fetched here. After two seconds load-more is switched off and the
                // footer is stopped.
                listView.setPullLoadEnable(false);
                stopLoadMore();
            }
        }, 2000L);
    }

    private void stopLoadMore(){
        listView.stopLoadMore();
    }
}
