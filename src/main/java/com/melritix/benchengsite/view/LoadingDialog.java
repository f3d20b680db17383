/*
 * A dialog showing the loading layout that a touch outside does not close, though back can still
 * cancel it.
 */
package com.melritix.benchengsite.view;

import android.app.Dialog;
import android.content.Context;

import com.melritix.benchengsite.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.WidgetDialog);
        setContentView(R.layout.widget_loading_dialog);
        setCanceledOnTouchOutside(false);
    }
}
