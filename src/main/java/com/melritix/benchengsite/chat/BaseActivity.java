package com.melritix.benchengsite.chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melritix.benchengsite.util.ActivityStack;
import com.melritix.benchengsite.util.UserPrefs;

/**
 * 所有页面的基类.
 */
public class BaseActivity extends FragmentActivity {

    protected UserPrefs userPrefs;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userPrefs = UserPrefs.getInstance(this);
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 显示加载框
     */
    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 标题栏的返回
     */
    public void back(View view) {
        finish();
    }
}
