/*
 * Shows a list of search results for goods, shops or services, picked by the "type" intent extra,
 * and opens the matching detail screen when a row is tapped. onCreate reads the type, then
 * initViews wires up the tap handler and the title, then loadSearchResults sends the "search"
 * extra and the type to the server. The tap handler and the network callback share searchType and
 * goodsList. goodsList stays null until a successful reply fills it and the adapter is built from
 * it.
 */
package com.melritix.benchengsite.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.GoodsSearchAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.GoodsSearchBean;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.photoview.util.StringUtil;
import com.melritix.benchengsite.ui.personal.ManageShopActivity;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class GoodsSearchAtivity extends BaseActivity {

    private ListView listView;
    private TextView titleView;

    private String searchType;

    private GoodsSearchAdapter adapter;
    private List<GoodsSearchBean> goodsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type is read before initViews and loadSearchResults because both of them branch on
        // it.
        searchType = getIntent().getStringExtra("type");
        // The layout must be set before initViews, since findViewById looks its views up in this
        // layout.
        setContentView(R.layout.goods_search);
        initViews();
        loadSearchResults();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        titleView = (TextView) findViewById(R.id.tv_title);

        // 列表项点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap position indexes goodsList directly, so rows must appear in list order.
                // Taps can only happen once the adapter is set, and the adapter is set only after
                // goodsList has been assigned.
                if (searchType.equals("1")) {  // 商品搜索
                    Intent intent = new Intent(GoodsSearchAtivity.this, ShopContentActivity.class);
                    intent.putExtra("goods_id", goodsList.get(position).getGoods_id());
                    intent.putExtra("uid", goodsList.get(position).getUid());
                    startActivity(intent);
                } else if (searchType.equals("2")) {  // 店铺搜索
                    Intent intent = new Intent(GoodsSearchAtivity.this, ManageShopActivity.class);
                    intent.putExtra("isMy", 1);
                    intent.putExtra("uid", goodsList.get(position).getUid());
                    startActivity(intent);
                } else if (searchType.equals("3")) {  // 服务搜索
                    Intent intent = new Intent(GoodsSearchAtivity.this, ColumnContentActivity.class);
                    // Service results are opened by their id field, while goods results use
                    // goods_id.
                    intent.putExtra("id", goodsList.get(position).getId());
                    intent.putExtra("uid", goodsList.get(position).getUid());
                    startActivity(intent);
                }
            }
        });

        // 显示标题
        if (!StringUtil.isEmpty(searchType)) {
            if (searchType.equals("1")) {
                titleView.setText("商品搜索");
            } else if (searchType.equals("2")){
                titleView.setText("店铺搜索");
            } else if (searchType.equals("3")) {
                titleView.setText("服务搜索");
            }
        }
    }

    /**
     * 加载搜索结果
     */
    private void loadSearchResults() {
        // With no network, no request is sent and the list stays empty, with only a toast shown.
        if (NetworkUtil.isNetworkAvailable(this)) {
            String search = getIntent().getStringExtra("search");
            AppApi.searchSelling(search, searchType, new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    // Code 0 means success. Any other code shows the server's message instead of
                    // results.
                    if (response.getCode() == 0) {
                        Log.i("搜索列表", response.getData().toString());
                        // The data is parsed as a JSON array of GoodsSearchBean. The same list
                        // object goes to the adapter and is indexed by the tap handler.
                        goodsList = JSON.parseArray(response.getData(), GoodsSearchBean.class);
                        adapter = new GoodsSearchAdapter(GoodsSearchAtivity.this, goodsList, searchType);
                        listView.setAdapter(adapter);
                    } else {
                        ToastUtils.showShort(GoodsSearchAtivity.this, response.getMessage());
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // The base handling runs first. Then a fixed timeout toast is shown, whatever
                    // the status code.
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    ToastUtils.showShort(GoodsSearchAtivity.this, "请求超时");
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtils.showShort(GoodsSearchAtivity.this, msg);
                }
            });
        } else {
            ToastUtils.showShort(this, "网络异常");
        }
    }

}
