package com.melritix.benchengsite.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.chat.BaseActivity;

/**
 * 选择快递
 */

public class DeliveryActivity extends BaseActivity {
   private ImageView backButton;

   private EditText numberEdit,companyEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery);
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
                if (TextUtils.isEmpty(number)){
                    ToastUtils.showShort(DeliveryActivity.this,"输入订单快递单号");
                }else if (TextUtils.isEmpty(company)){
                    ToastUtils.showShort(DeliveryActivity.this,"请输入快递公司名称");
                }

            }
        });
    }
}
