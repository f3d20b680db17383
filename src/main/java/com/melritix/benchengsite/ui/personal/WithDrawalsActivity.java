/*
 * Submits a withdrawal of the typed amount, using the bank number, bank name and real name passed
 * in the intent and the stored uid. The screen closes only when the server answers with code 0.
 */
package com.melritix.benchengsite.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.photoview.util.StringUtil;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;

/**
 * 提现
 *
 */
public class WithDrawalsActivity extends BaseActivity {
	private Button withdrawButton;
	private String bankNum;
	private String bankName;
	private String realName;
	private EditText amountEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These extras are absent (null) if the caller did not set them; the click handler refuses
		// to submit in that case.
		bankNum = getIntent().getStringExtra("bank_num");
		bankName = getIntent().getStringExtra("bank_name");
		realName = getIntent().getStringExtra("real_name");
		setContentView(R.layout.with_drawals_layout);
		initViews();
	}

	private void initViews() {
		amountEdit = (EditText) findViewById(R.id.et_txje);
		withdrawButton = (Button) findViewById(R.id.btn_tx);
		withdrawButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: an empty amount first, then all three bank fields must be
				// non-empty. The amount is sent as raw text, with no numeric check here.
				if (StringUtil.isEmpty(amountEdit.getText().toString())) {
					ToastUtils.showShort(WithDrawalsActivity.this, "请输入提现金额");
				} else if (!StringUtil.isEmpty(bankNum) && !StringUtil.isEmpty(bankName) && !StringUtil.isEmpty(realName)) {
					submitWithdraw(userPrefs.getString("uid"), bankNum, bankName, realName, amountEdit.getText().toString());
				} else {
					ToastUtils.showShort(WithDrawalsActivity.this, "提取现金额失败");
				}
			}
		});
	}

	private void submitWithdraw(String uid, String bank_num, String bank_name, String real_name, String amount) {
		if (NetworkUtil.isNetworkAvailable(this)) {
			AppApi.withdrawFunds(uid, bank_num, bank_name, real_name, amount, new ApiCallback(this) {
				@Override
				public void onSuccess(ApiResponse response) {
					// Only success closes the screen; on any other code the form stays open so the
					// user can try again.
					if (response.getCode() == 0) {
						ToastUtils.showShort(WithDrawalsActivity.this, response.getMessage());
						finish();
					} else {
						ToastUtils.showShort(WithDrawalsActivity.this, response.getMessage());
					}
				}

				@Override
				public void onFailure(String error) {
					// Request errors are shown as a toast and the screen stays open.
					ToastUtils.showShort(WithDrawalsActivity.this, error);
				}
			});
		} else {
			ToastUtils.showShort(this, "网络异常");
		}
	}
}
