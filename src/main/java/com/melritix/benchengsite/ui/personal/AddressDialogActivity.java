/*
 * Collects consignee, phone, region and detail for a new delivery address on a dialog-styled
 * screen and submits them through AppApi.editAddress for the stored uid. RESULT_OK is set only
 * when the server answers code 0. Cancel finishes with no result set.
 */
package com.melritix.benchengsite.ui.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;

/**
 * 新增收货地址(对话框样式)
 */
public class AddressDialogActivity extends BaseActivity {

    private EditText consigneeEdit, mobileEdit, areaEdit, addressEdit;
    private CheckBox defaultBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_dialog_layout);
        consigneeEdit = (EditText) findViewById(R.id.et_consignee);
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        areaEdit = (EditText) findViewById(R.id.et_area);
        addressEdit = (EditText) findViewById(R.id.et_address);
        defaultBox = (CheckBox) findViewById(R.id.cb_default);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAddress();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void addAddress() {
        String consignee = consigneeEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        String area = areaEdit.getText().toString().trim();
        String detail = addressEdit.getText().toString().trim();
        // All four fields are required, and trim makes whitespace-only input count as empty.
        if (TextUtils.isEmpty(consignee) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(area) || TextUtils.isEmpty(detail)) {
            ToastUtils.showShort(this, "请填写完整的地址信息");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络不可用");
            return;
        }
        // A checked default box is sent as "1" and an unchecked one as "0".
        AppApi.editAddress(userPrefs.getString("uid"), consignee, area, detail, mobile,
                defaultBox.isChecked() ? "1" : "0", "", new ApiCallback(this) {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        // The server message is shown for every reply. The dialog closes only on
                        // code 0, so the user can fix the input and retry.
                        ToastUtils.showShort(AddressDialogActivity.this, response.getMessage());
                        if (response.getCode() == 0) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.showShort(AddressDialogActivity.this, message);
                    }
                });
    }
}
