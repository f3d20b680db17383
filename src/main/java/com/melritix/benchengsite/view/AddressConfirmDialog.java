/*
 * A two-button dialog on the shared confirm layout whose title and message the caller sets. Cancel
 * always dismisses; OK only calls the registered listener and leaves the dialog open, so the
 * listener decides when to close it. With no listener, OK does nothing.
 */
package com.melritix.benchengsite.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melritix.benchengsite.R;

/**
 * 确认收货地址对话框
 */
public class AddressConfirmDialog extends Dialog {

    private TextView titleView;
    private TextView messageView;
    private AddressConfirmListener listener;

    public AddressConfirmDialog(Context context) {
        // The views are looked up after setContentView, since before it findViewById has no layout
        // to search.
        super(context, R.style.WidgetDialog);
        setContentView(R.layout.widget_confirm_dialog);
        titleView = (TextView) findViewById(R.id.confirm_title);
        messageView = (TextView) findViewById(R.id.confirm_message);
        Button cancelButton = (Button) findViewById(R.id.confirm_negative);
        Button okButton = (Button) findViewById(R.id.confirm_positive);
        cancelButton.setText("取消");
        okButton.setText("确定");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set after the dialog is built.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    /**
     * The views exist from the constructor on, so these setters work before or after show.
     */
    public void setDialogTitle(String title) {
        titleView.setText(title);
    }

    public void setDialogMessage(String message) {
        messageView.setText(message);
    }

    public void setOnConfirmListener(AddressConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * 确认地址
     */
    public interface AddressConfirmListener {
        void onConfirm();
    }
}
