/*
 * Shows the wallet balance and opens TradingRecordActivity, PayMoneryActivity or PayOutActivity
 * from three clickable views. Views and listeners are set once in onCreate, while the balance is
 * fetched in onResume, so it is fetched again each time the screen returns to the foreground. The
 * request uses the stored uid. With code 0 the data is parsed into CoinsBeen and shown behind a
 * currency sign. Any other code, a request failure or no network shows a short toast.
 */
package com.melritix.benchengsite.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.CoinsBeen;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.chat.BaseActivity;

/**
 * 我的钱包
 */

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    private TextView coinsText;
    private TextView tradingRecordText;
    private Button payButton;
    private Button payOutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_wallet_layou);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means a balance changed on one of the opened
        // screens shows up on return.
        loadBalance();
    }

    private void initViews() {
        payButton = (Button) findViewById(R.id.Pay);
        payOutButton = (Button) findViewById(R.id.Pay_out);
        coinsText = (TextView) findViewById(R.id.tv_coins);
        tradingRecordText = (TextView) findViewById(R.id.tv_jyjl);
        payButton.setOnClickListener(this);
        payOutButton.setOnClickListener(this);
        // All three views share this activity as their listener, and onClick tells them apart by
        // view id.
        tradingRecordText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jyjl://交易纪录
                startActivity(new Intent(MyWalletActivity.this, TradingRecordActivity.class));
                break;
            case R.id.Pay://充值
                startActivity(new Intent(MyWalletActivity.this, PayMoneryActivity.class));
                break;
            case R.id.Pay_out:
                startActivity(new Intent(MyWalletActivity.this,PayOutActivity.class));
                break;
        }
    }



    private void loadBalance() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            AppApi.getCoins(userPrefs.getString
                    ("uid"), new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.getCode() == 0) {
                        CoinsBeen coinsBeen = JSON.parseObject
                                (response.getData(), CoinsBeen.class);
                        // A null parse result leaves the previous balance text unchanged.
                        if(coinsBeen != null) {
                            coinsText.setText("¥ "+coinsBeen.getCoins());
                        }
                    } else {
                       // A non-zero code shows a fixed message, unlike onFailure, which shows the
                       // message it receives.
                       ToastUtils.showShort
                                (MyWalletActivity.this, "查询余额失败");
                    }
                }

                @Override
                public void onFailure(String message) {
                    ToastUtils.showShort(MyWalletActivity.this, message);
                }
            });
        } else {
            ToastUtils.showShort(this, "网络异常");
        }
    }
}
