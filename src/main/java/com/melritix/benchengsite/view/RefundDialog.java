/*
 * A dialog showing a product image, name and price with a text box and submit button. Submit trims
 * the text and, if nothing is left, shows a toast and keeps the dialog open; otherwise it passes
 * the trimmed text to the listener and dismisses.
 */
package com.melritix.benchengsite.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 显示商品图片、名称、价格并输入文字(评价、留言)的对话框
 */
public class RefundDialog extends Dialog {

    private ImageView imageView;
    private TextView nameView;
    private TextView priceView;
    private EditText contentEdit;
    private OnRefundListener listener;

    public RefundDialog(Context context) {
        super(context, R.style.WidgetDialog);
        setContentView(R.layout.widget_refund_dialog);
        imageView = (ImageView) findViewById(R.id.refund_image);
        nameView = (TextView) findViewById(R.id.refund_name);
        priceView = (TextView) findViewById(R.id.refund_price);
        contentEdit = (EditText) findViewById(R.id.refund_content);
        findViewById(R.id.refund_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString().trim();
                // Input of only whitespace counts as empty after trimming.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort(getContext(), "请输入内容");
                    return;
                }
                if (listener != null) {
                    listener.onRefund(content);
                }
                // Dismisses even with no listener, and the text is dropped in that case.
                dismiss();
            }
        });
    }

    public void setImageUrl(String url) {
        // Loads through the shared Universal Image Loader, which shows the picture once it is
        // fetched.
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    public void setShopName(String name) {
        nameView.setText(name);
    }

    /**
     * Shown as given, with no currency sign added.
     */
    public void setPrice(String price) {
        priceView.setText(price);
    }

    public void setOnRefundListener(OnRefundListener listener) {
        this.listener = listener;
    }

    /**
     * 提交输入的内容
     */
    public interface OnRefundListener {
        void onRefund(String content);
    }
}
