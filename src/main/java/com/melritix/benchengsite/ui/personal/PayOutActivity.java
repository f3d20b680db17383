/*
 * Withdrawal entry: lists the user's bank cards and opens WithDrawalsActivity with the tapped
 * card's number, bank name and holder name. The list reloads on every onResume, so cards added in
 * AddBankActivity appear on return. When the server returns a nonzero code, AddBankActivity opens
 * automatically, but only once per activity instance.
 */
package com.melritix.benchengsite.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.BankBeen;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现: 选择银行卡, 没有银行卡时先添加
 */
public class PayOutActivity extends BaseActivity {

    private ListView bankListView;
    /**
     * Kept in step with the adapter's strings by index, so a tapped position maps straight to its
     * BankBeen.
     */
    private List<BankBeen> banks = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Without this flag, each onResume after returning without a card would reopen
     * AddBankActivity.
     */
    private boolean addBankOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_out_layout);
        bankListView = (ListView) findViewById(R.id.lv_bank);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        bankListView.setAdapter(adapter);
        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BankBeen bank = banks.get(position);
                Intent intent = new Intent(PayOutActivity.this, WithDrawalsActivity.class);
                intent.putExtra("bank_num", bank.getBank_num());
                intent.putExtra("bank_name", bank.getBank_name());
                intent.putExtra("real_name", bank.getReal_name());
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_add_bank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PayOutActivity.this, AddBankActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate picks up cards added while this screen was
        // hidden.
        loadBanks();
    }

    private void loadBanks() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        AppApi.getBankList(userPrefs.getString("uid"), new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                // Both lists are cleared on every success callback, so a nonzero code also empties
                // the shown list.
                banks.clear();
                adapter.clear();
                if (response.getCode() == 0) {
                    banks.addAll(JSON.parseArray(response.getData(), BankBeen.class));
                    for (BankBeen bank : banks) {
                        String num = bank.getBank_num();
                        // Shows the bank name and the last four digits; "6222001234" gives "1234",
                        // and a number shorter than four, such as "123", is shown whole.
                        adapter.add(bank.getBank_name() + " 尾号" + num.substring(Math.max(0, num.length() - 4)));
                    }
                } else if (!addBankOpened) {
                    // 还没有银行卡, 先添加(只自动打开一次, 返回后可点"添加银行卡")
                    addBankOpened = true;
                    startActivity(new Intent(PayOutActivity.this, AddBankActivity.class));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(PayOutActivity.this, message);
            }
        });
    }
}
