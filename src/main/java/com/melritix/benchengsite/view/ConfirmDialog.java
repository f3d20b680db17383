/*
 * A fixed-text dialog on the shared confirm layout, shown after a wrong payment password. With a
 * listener, both buttons hand the choice over without dismissing, so the listener must close it;
 * with none, either button just dismisses.
 */
package com.melritix.benchengsite.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melritix.benchengsite.R;

/**
 * 支付密码错误对话框: 重试 / 忘记密码
 */
public class ConfirmDialog extends Dialog {

    /**
     * Null until setListener; checked on each click.
     */
    private PayPasswordErrorListener listener;

    public ConfirmDialog(Context context) {
        super(context, R.style.WidgetDialog);
        setContentView(R.layout.widget_confirm_dialog);
        ((TextView) findViewById(R.id.confirm_title)).setText("支付密码错误");
        ((TextView) findViewById(R.id.confirm_message)).setText("支付密码错误, 请重试");
        // The negative slot becomes forget password and the positive slot becomes retry.
        Button forgetButton = (Button) findViewById(R.id.confirm_negative);
        Button retryButton = (Button) findViewById(R.id.confirm_positive);
        forgetButton.setText("忘记密码");
        retryButton.setText("重试");
        forgetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onForgetPassword();
                } else {
                    dismiss();
                }
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener present, retry leaves the dialog on screen.
                if (listener != null) {
                    listener.onRetry();
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setListener(PayPasswordErrorListener listener) {
        this.listener = listener;
    }

    /**
     * 支付密码错误的处理
     */
    public interface PayPasswordErrorListener {
        void onRetry();

        void onForgetPassword();
    }
}
