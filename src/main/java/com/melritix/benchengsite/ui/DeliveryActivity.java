/*
 * Screen where the user enters a courier company and a tracking number for one order and saves
 * them. onCreate reads the order id from the launching Intent before building the views, so the
 * save handler later sends that id to AppApi.saveExpress. Tapping save trims both fields and shows
 * a toast for the first empty one; otherwise it submits. The screen closes only when the server
 * reply has code 0.
 */
package com.melritix.benchengsite.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.chat.BaseActivity;

/**
 * 选择快递
 */

public class DeliveryActivity extends BaseActivity {
   private ImageView backButton;

   private EditText numberEdit,companyEdit;
   /**
    * Comes from the "orderId" Intent extra, which is null if the extra is absent, and is passed
    * unchanged to the API.
    */
   private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery);
        orderId = getIntent().getStringExtra("orderId");
        initViews();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_goback);
        backButton.setImageResource(R.mipmap.back);
        numberEdit = (EditText) findViewById(R.id.edit_number);
        companyEdit = (EditText) findViewById(R.id.edit_company);

        findViewById(R.id.text_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               String number  = numberEdit.getText().toString().trim();
                String company = companyEdit.getText().toString().trim();
                // The number is checked before the company, so with both fields empty only the
                // number prompt shows.
                if (TextUtils.isEmpty(number)){
                    ToastUtils.showShort(DeliveryActivity.this,"输入订单快递单号");
                }else if (TextUtils.isEmpty(company)){
                    ToastUtils.showShort(DeliveryActivity.this,"请输入快递公司名称");
                }else {
                    saveExpress(company, number);
                }

            }
        });
    }

    /**
     * 保存订单的快递公司和单号
     */
    private void saveExpress(String company, String number) {
        AppApi.saveExpress(orderId, company, number, new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                // The server message is shown whether or not the save worked.
                ToastUtils.showShort(DeliveryActivity.this, response.getMessage());
                if (response.getCode() == 0) {
                    finish();
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(DeliveryActivity.this, message);
            }
        });
    }
}
