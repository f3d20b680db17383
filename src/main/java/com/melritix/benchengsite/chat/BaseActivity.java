/*
 * A base activity that sets up shared state in onCreate and tears it down in onDestroy. onCreate
 * loads the UserPrefs instance and registers the activity with ActivityStack. onDestroy dismisses
 * any loading dialog and unregisters the activity. Subclasses also get helpers for a reused
 * progress dialog, hiding the soft keyboard, closing from a title bar button and the pay-password
 * flow. That flow shows a password input dialog or an error dialog, or asks for a new password
 * twice in an AlertDialog, sends it through AppApi and records is_set_pwd in preferences on
 * success.
 */
package com.melritix.benchengsite.chat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.util.ActivityStack;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.view.ConfirmDialog;
import com.melritix.benchengsite.view.PasswordInputDialog;

/**
 * 所有页面的基类.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Assigned in onCreate and null before that, so a subclass must call super.onCreate before
     * using it.
     */
    protected UserPrefs userPrefs;
    /**
     * Created lazily by showLoading and then reused for every later call.
     */
    private ProgressDialog loadingDialog;
    /** 输入支付密码 */
    protected PasswordInputDialog passwordDialog;
    /** 支付密码错误: 重试或忘记密码 */
    protected ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userPrefs = UserPrefs.getInstance(this);
        // Paired with removeActivity in onDestroy, so a destroyed activity is not left in the
        // stack.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before the activity is destroyed stops a showing dialog from outliving its
        // window, which Android reports as a leaked window.
        dismissLoading();
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 显示加载框
     */
    public void showLoading(String message) {
        // The first call builds the dialog, and later calls only change its message. A tap outside
        // will not close it, but the back key still can.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void dismissLoading() {
        // Does nothing when no dialog was created or it is already hidden, so onDestroy can call
        // it without checks.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard call is skipped.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 标题栏的返回
     */
    public void back(View view) {
        // The view argument is unused. The signature matches an android:onClick handler, which
        // must be public and take one View.
        finish();
    }

    /**
     * 显示输入支付密码的对话框
     */
    public void showPasswordInput() {
        // A new dialog replaces the field on each call, so the field always refers to the latest
        // one.
        passwordDialog = new PasswordInputDialog(this);
        passwordDialog.show();
    }

    /**
     * 显示支付密码错误的对话框
     */
    public void showPasswordErrorDialog() {
        // Like passwordDialog, the field is replaced on each call.
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.show();
    }

    /**
     * 还没有支付密码: 先设置支付密码
     */
    public void promptSetPayPassword() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_set_pay_password, null);
        // Final so that the click listener can read both fields when the confirm button is
        // pressed.
        final EditText pwdEdit = (EditText) view.findViewById(R.id.et_pay_pwd);
        final EditText againEdit = (EditText) view.findViewById(R.id.et_pay_pwd_again);
        new AlertDialog.Builder(this)
                .setTitle("请先设置支付密码")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both entries are trimmed and sent as they are; no check that they match
                        // happens in this class.
                        setPayPassword(pwdEdit.getText().toString().trim(), againEdit.getText().toString().trim());
                    }
                })
                .show();
    }

    private void setPayPassword(String password, String again) {
        // The stored uid, the two passwords and an ApiCallback bound to this activity are passed
        // on. The result arrives in onSuccess or onFailure.
        AppApi.setLocalPayPassword(userPrefs.getString("uid"), password, again, new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                // Code 0 counts as success, and only then is is_set_pwd stored as "1". The server
                // message is shown in either case.
                if (response.getCode() == 0) {
                    userPrefs.putString("is_set_pwd", "1");
                }
                ToastUtils.showShort(BaseActivity.this, response.getMessage());
            }

            @Override
            public void onFailure(String message) {
                // On failure only the message is shown, and is_set_pwd is left unchanged.
                ToastUtils.showShort(BaseActivity.this, message);
            }
        });
    }
}
