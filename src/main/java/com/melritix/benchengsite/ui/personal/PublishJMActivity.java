/*
 * Publishes a new listing from the current shop: a service when the stored shop type is 2,
 * otherwise goods. onCreate decides isService, sets the title and starts loadSorts. loadSorts
 * fills the sorts list and the spinner adapter in the same order, so a spinner position indexes
 * directly into sorts. publish validates the form, shows a loading dialog and calls
 * addServiceListing or addGoods with the chosen category's term_id; both callbacks dismiss the
 * dialog, and a success code closes the screen.
 */
package com.melritix.benchengsite.ui.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.ListBeen;
import com.melritix.benchengsite.bean.MainSortBeen;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布交易: 商品店铺发布商品, 服务店铺发布服务
 */
public class PublishJMActivity extends BaseActivity {

    private Spinner sortSpinner;
    private EditText nameEdit, priceEdit, describeEdit;
    private List<ListBeen> sorts = new ArrayList<>();
    private ArrayAdapter<String> sortAdapter;
    /**
     * Set once in onCreate from userPrefs.getShopType(); it chooses the title, which category list
     * is taken from the response and which publish call is made.
     */
    private boolean isService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_jm_layout);
        isService = userPrefs.getShopType() == 2;
        ((TextView) findViewById(R.id.tv_title)).setText(isService ? "发布服务" : "发布商品");
        sortSpinner = (Spinner) findViewById(R.id.sp_sort);
        nameEdit = (EditText) findViewById(R.id.et_name);
        priceEdit = (EditText) findViewById(R.id.et_price);
        describeEdit = (EditText) findViewById(R.id.et_describe);
        // Starts empty so the spinner has an adapter before the categories arrive; loadSorts fills
        // it later.
        sortAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new ArrayList<String>());
        sortSpinner.setAdapter(sortAdapter);
        findViewById(R.id.btn_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        loadSorts();
    }

    /**
     * 商品分类(terms)或服务分类(list)
     */
    private void loadSorts() {
        AppApi.fetchSellingClassify(new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() != 0) {
                    ToastUtils.showShort(PublishJMActivity.this, response.getMessage());
                    return;
                }
                // The response carries two lists, getList for services and getTerms for goods;
                // only the one matching isService is used.
                MainSortBeen sortBeen = JSON.parseObject(response.getData(), MainSortBeen.class);
                // sorts and the adapter are cleared and refilled together, so spinner item i
                // always names sorts element i.
                sorts.clear();
                sorts.addAll(isService ? sortBeen.getList() : sortBeen.getTerms());
                sortAdapter.clear();
                for (ListBeen sort : sorts) {
                    sortAdapter.add(sort.getName());
                }
                sortAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(PublishJMActivity.this, message);
            }
        });
    }

    private void publish() {
        String name = nameEdit.getText().toString().trim();
        String price = priceEdit.getText().toString().trim();
        String describe = describeEdit.getText().toString().trim();
        // An empty sorts list means categories never arrived, so publishing is refused as if no
        // category were chosen; the description may be left empty.
        if (sorts.isEmpty() || TextUtils.isEmpty(name) || TextUtils.isEmpty(price)) {
            ToastUtils.showShort(this, "请填写分类、名称和价格");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        // Safe to index because sorts is non-empty here and the spinner items were added in sorts
        // order.
        ListBeen sort = sorts.get(sortSpinner.getSelectedItemPosition());
        ApiCallback callback = new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                dismissLoading();
                ToastUtils.showShort(PublishJMActivity.this, response.getMessage());
                if (response.getCode() == 0) {
                    finish();
                }
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                ToastUtils.showShort(PublishJMActivity.this, message);
            }
        };
        String uid = userPrefs.getString("uid");
        // The dialog appears only after all checks pass, and both callbacks below dismiss it.
        showLoading("正在发布..."); // 发布完之前挡住再次点击
        // Services send the category id, name, description and price, with the other arguments
        // empty or null; goods also send the category name and pass the entered price in several
        // slots.
        if (isService) {
            AppApi.addServiceListing(uid, sort.getTerm_id(), name, describe, null, "", price, "", "",
                    "", "", "", null, null, callback);
        } else {
            AppApi.addGoods(uid, sort.getTerm_id(), sort.getName(), name, price, null, price, price, price,
                    describe, "", "", callback);
        }
    }
}
