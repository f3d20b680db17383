/*
 * Publishes a goods item into one of the user's shop categories. onCreate binds a spinner to
 * catNames and starts loading the categories, and the reply fills categories and catNames in the
 * same order, so one spinner position indexes both lists. The publish button checks the chosen
 * category and the name, then sends every field along with the category's term id and name. On a
 * zero reply code it returns the new item's img, name and url to the caller with result code 1.
 */
package com.melritix.benchengsite.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.ShopCartBeen;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布商品: 成功后把图片、名称、分享链接返回给调用者(结果码 1)
 */
public class PublicshGoodsActivity extends BaseActivity {

    private Spinner catSpinner;
    private EditText nameEdit, shopPriceEdit, deliverPriceEdit, onlinePriceEdit, errandsPriceEdit;
    private EditText describeEdit, colorEdit, sizeEdit;
    /**
     * Runs parallel to catNames: entry i of each list describes the same category, and publish
     * reads the object at the spinner's position.
     */
    private List<ShopCartBeen> categories = new ArrayList<>();
    private List<String> catNames = new ArrayList<>();
    private ArrayAdapter<String> catAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_goods);
        catSpinner = (Spinner) findViewById(R.id.sp_type);
        nameEdit = (EditText) findViewById(R.id.et_name);
        shopPriceEdit = (EditText) findViewById(R.id.et_shop_price);
        deliverPriceEdit = (EditText) findViewById(R.id.et_deliver_price);
        onlinePriceEdit = (EditText) findViewById(R.id.et_online_price);
        errandsPriceEdit = (EditText) findViewById(R.id.et_errands_price);
        describeEdit = (EditText) findViewById(R.id.et_describe);
        colorEdit = (EditText) findViewById(R.id.et_color);
        sizeEdit = (EditText) findViewById(R.id.et_size);
        // The adapter is built over catNames itself, so loadCategories can refill that list in
        // place and then just call notifyDataSetChanged.
        catAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, catNames);
        catAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        catSpinner.setAdapter(catAdapter);
        findViewById(R.id.btn_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        loadCategories();
    }

    /**
     * 店铺的分类
     */
    private void loadCategories() {
        // Without a network the spinner stays empty, and publish then refuses with the
        // choose-category message.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        AppApi.getShopCategory(userPrefs.getString("uid"), 0, new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    // Both lists are cleared and refilled together so that their indexes stay
                    // aligned.
                    categories.clear();
                    catNames.clear();
                    categories.addAll(JSON.parseArray(response.getData(), ShopCartBeen.class));
                    for (ShopCartBeen cat : categories) {
                        catNames.add(cat.getName());
                    }
                    catAdapter.notifyDataSetChanged();
                } else {
                    // A non-zero code is taken to mean the user has no shop categories yet, and
                    // the lists keep their previous contents.
                    ToastUtils.showShort(PublicshGoodsActivity.this, "请先添加店铺分类");
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(PublicshGoodsActivity.this, message);
            }
        });
    }

    /**
     * 发布
     */
    private void publish() {
        String name = nameEdit.getText().toString().trim();
        int position = catSpinner.getSelectedItemPosition();
        // An empty spinner reports position -1, so this check also catches categories that never
        // loaded.
        if (position < 0 || position >= categories.size()) {
            ToastUtils.showShort(this, "请选择商品分类");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(this, "请输入商品名称");
            return;
        }
        // Validation runs before the network check, so input errors are reported even when
        // offline.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        ShopCartBeen cat = categories.get(position);
        showLoading("正在发布...");
        // Only the category and the name are required; the other text fields are sent trimmed and
        // may be empty.
        AppApi.addGoods(userPrefs.getString("uid"), cat.getTerm_id(), cat.getName(), name,
                shopPriceEdit.getText().toString().trim(), null, deliverPriceEdit.getText().toString().trim(),
                onlinePriceEdit.getText().toString().trim(), errandsPriceEdit.getText().toString().trim(),
                describeEdit.getText().toString().trim(), colorEdit.getText().toString().trim(),
                sizeEdit.getText().toString().trim(), new ApiCallback(this) {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        // The loading dialog opened before the request is dismissed in both
                        // callbacks, whatever the reply code.
                        dismissLoading();
                        ToastUtils.showShort(PublicshGoodsActivity.this, response.getMessage());
                        if (response.getCode() == 0) {
                            JSONObject goods = JSON.parseObject(response.getData());
                            Intent data = new Intent();
                            data.putExtra("img", goods.getString("img"));
                            data.putExtra("name", goods.getString("name"));
                            data.putExtra("url", goods.getString("url"));
                            // Callers must test for result code 1, not RESULT_OK. On a non-zero
                            // code the screen stays open and shows the server message, so the user
                            // can edit the form and try again.
                            setResult(1, data);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        dismissLoading();
                        ToastUtils.showShort(PublicshGoodsActivity.this, message);
                    }
                });
    }
}
