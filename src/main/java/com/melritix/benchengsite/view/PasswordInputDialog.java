/*
 * A payment password dialog that shows an amount and watches its input field, calling the listener
 * with the text as soon as its length is six. The close button only dismisses. setAmount also
 * clears the field, so reusing the dialog for a new payment starts empty.
 */
package com.melritix.benchengsite.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melritix.benchengsite.R;

/**
 * 输入6位支付密码的对话框, 输满6位即回调
 */
public class PasswordInputDialog extends Dialog {

    /** 支付密码位数 */
    public static final int PASSWORD_LENGTH = 6;

    private TextView amountView;
    private EditText passwordEdit;
    private PasswordInputListener listener;

    public PasswordInputDialog(Context context) {
        super(context, R.style.WidgetDialog);
        setContentView(R.layout.widget_password_input_dialog);
        amountView = (TextView) findViewById(R.id.password_amount);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        findViewById(R.id.password_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on each change that leaves exactly six characters, so typing past six does
                // not fire while deleting back to six fires again.
                if (s.length() == PASSWORD_LENGTH && listener != null) {
                    listener.onPasswordInput(s.toString());
                }
            }
        });
    }

    /**
     * 显示支付金额
     */
    public void setAmount(String amount) {
        // Puts the yuan sign before the amount as given, e.g. 12.50 shows as ￥12.50.
        amountView.setText("￥" + amount);
        // Clearing the field also triggers afterTextChanged with length 0, which does not reach
        // the listener.
        passwordEdit.setText("");
    }

    public void setListener(PasswordInputListener listener) {
        this.listener = listener;
    }

    /**
     * 密码输入完成
     */
    public interface PasswordInputListener {
        void onPasswordInput(String password);
    }
}
