/*
 * Lets the shop owner add or deduct a customer's points by phone number and shows that customer's
 * current balance at the shop. onCreate wires both buttons to onClick, which checks that both
 * fields are filled and calls changePoints with one of the two amounts set to "0". After a
 * successful change, loadPoints fetches the owner's whole client points list and picks the entry
 * whose mobile equals the phone. When a "phone" extra is present, it fills the field and loads the
 * balance at once.
 */
package com.melritix.benchengsite.ui.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.IntegralListBeen;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;

import java.util.List;

/**
 * 积分: 店主按手机号给客户增加或扣除积分, 显示该客户在本店的积分
 */
public class IntegralActivity extends BaseActivity implements View.OnClickListener {

    private TextView pointsText;
    private EditText phoneEdit;
    private EditText pointsEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integral_layout);
        pointsText = (TextView) findViewById(R.id.tv_points);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        pointsEdit = (EditText) findViewById(R.id.et_points);
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.btn_less).setOnClickListener(this);
        // The extra is optional; without it the balance label keeps its layout text until a change
        // succeeds.
        String phone = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
            loadPoints(phone);
        }
    }

    @Override
    public void onClick(View v) {
        String phone = phoneEdit.getText().toString().trim();
        String points = pointsEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(this, "请输入客户手机号");
            return;
        }
        if (TextUtils.isEmpty(points)) {
            ToastUtils.showShort(this, "请输入积分");
            return;
        }
        // The same entered amount goes into either the add slot or the less slot, and the other is
        // "0"; e.g. 50 on btn_less sends add "0" and less "50".
        switch (v.getId()) {
            case R.id.btn_add:
                changePoints(phone, points, "0");
                break;
            case R.id.btn_less:
                changePoints(phone, "0", points);
                break;
        }
    }

    /**
     * 增加或扣除客户积分
     */
    private void changePoints(final String phone, String addPoints, String lessPoints) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        AppApi.changePoints(userPrefs.getString("uid"), phone, addPoints, lessPoints, new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                ToastUtils.showShort(IntegralActivity.this, response.getMessage());
                // Only code 0 clears the amount and refreshes the balance; any other code just
                // shows the server message.
                if (response.getCode() == 0) {
                    pointsEdit.setText("");
                    loadPoints(phone);
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(IntegralActivity.this, message);
            }
        });
    }

    /**
     * 客户在本店的积分
     */
    private void loadPoints(final String phone) {
        // The request is keyed by the owner's uid alone, so the customer is found locally by
        // comparing mobile strings; the phone must match exactly as typed after trimming.
        AppApi.getPointsListClient(userPrefs.getString("uid"), new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                // Stays "0" when the code is nonzero or no entry matches, so an unknown customer
                // shows "0积分".
                String points = "0";
                if (response.getCode() == 0) {
                    List<IntegralListBeen> list = JSON.parseArray(response.getData(), IntegralListBeen.class);
                    for (IntegralListBeen bean : list) {
                        // The loop does not break, so if several entries share the mobile, the
                        // last one's points are shown.
                        if (phone.equals(bean.getMobile())) {
                            points = bean.getPoints();
                        }
                    }
                }
                pointsText.setText(points + "积分");
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(IntegralActivity.this, message);
            }
        });
    }
}
