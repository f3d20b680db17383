/*
 * Full-width popup that dims the host activity's window to half opacity while shown and restores
 * full opacity on dismiss, by changing the window's alpha attribute.
 */
package com.melritix.benchengsite.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 底部弹出窗口, 内容由调用者setContentView; 弹出时页面变暗.
 * 第二个参数是内容里按钮的点击监听, 调用者都传null, 按钮由调用者自己设置.
 */
public class BottomPopupWindow extends PopupWindow {

    private Activity activity;

    public BottomPopupWindow(Activity activity, View.OnClickListener itemsOnClick) {
        super(activity);
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null transparent background lets touches outside dismiss the popup on older
        // Android versions, where outside touch has no effect without a background.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dimming happens only in this showAtLocation override; showAsDropDown would not dim,
        // while dismissing always resets alpha to 1.
        setBackgroundAlpha(0.5f);
    }

    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
