/*
 * Collects a bank card number, a holder name and a bank name, checks that none is empty, and sends
 * them with the stored user id to AppApi.bindBank. onClick does the checking and hands off to
 * submitBank. When there is no network, submitBank skips the request and shows a toast. The screen
 * closes only when the server answers with code 0.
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
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.photoview.util.StringUtil;

/**
 * 添加银行卡
 */
public class AddBankActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * 银行卡号
     */
    private EditText cardNumberEdit;
    /**
     * 客户姓名
     */
    private EditText nameEditText;
    /**
     * 开户银行
     */
    private EditText bankEditText;
    /**
     * 下一步
     */
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_bank_layout);
        initViews();
    }

    private void initViews()
    {
        cardNumberEdit = (EditText) findViewById(R.id.et_query);
        nameEditText = (EditText) findViewById(R.id.et_name);
        bankEditText = (EditText) findViewById(R.id.et_bank);
        nextButton = (Button) findViewById(R.id.next);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Only the next button is registered with this listener in initViews, so it is the only
        // case handled.
        switch (v.getId())
        {
            /**
             *下一步
             */
            case R.id.next:
                String cardNumber = cardNumberEdit.getText().toString();
                String name = nameEditText.getText().toString();
                String bank = bankEditText.getText().toString();

                // Fields are checked in form order and the first empty one stops the submission,
                // so the user sees one message per tap; for example, with both name and bank
                // empty, only the name prompt appears.
                if (StringUtil.isEmpty(cardNumber))
                {
                    ToastUtils.showShort(AddBankActivity.this, "请填写银行卡号");
                    return;
                }
                if (StringUtil.isEmpty(name))
                {
                    ToastUtils.showShort(AddBankActivity.this, "请填写持卡人姓名");
                    return;
                }
                if (StringUtil.isEmpty(bank))
                {
                    ToastUtils.showShort(AddBankActivity.this, "请填写开户行名称");
                    return;
                }
                // The uid comes from userPrefs. The argument order here is card, bank, name, which
                // follows submitBank's parameters and not the order of the fields on screen.
                submitBank(userPrefs.getString("uid"), cardNumber, bank, name);
                break;

            default:
                break;
        }
    }

    /**
     * 添加银行卡
     *
     * @param uid   用户id
     * @param cardNumber 银行卡号
     * @param bank  开户银行
     * @param name  客户姓名
     */
    private void submitBank(String uid, String cardNumber, String bank, String name)
    {
        if (NetworkUtil.isNetworkAvailable(this))
        {
            AppApi.bindBank(uid, cardNumber, bank, name, new ApiCallback(AddBankActivity.this)
            {
                @Override
                public void onFailure(String msg)
                {

                }

                @Override
                public void onSuccess(ApiResponse response)
                {
                    // On success the server's message is shown and the activity finishes. On any
                    // other code the message is shown and the filled form stays open for another
                    // try.
                    if (response.getCode() == 0)
                    {
                        ToastUtils.showShort(AddBankActivity.this, response.getMessage());
                        finish();
                    }
                    else
                    {
                        ToastUtils.showShort(AddBankActivity.this, response.getMessage());
                    }
                }
            });
        }
        else
        {
            ToastUtils.showShort(this, "网络异常");
        }

    }
}
