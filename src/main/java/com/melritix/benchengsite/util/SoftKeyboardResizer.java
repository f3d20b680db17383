/*
 * Resizes an activity's content view while the soft keyboard is open. The constructor hooks a
 * global layout listener on the first child of android.R.id.content. On each layout pass the
 * bottom of the visible frame is compared with the last value seen, and the child's height is set
 * either to the visible height or back to the full root height.
 */
package com.melritix.benchengsite.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘弹出时调整内容布局高度
 */
public class SoftKeyboardResizer {
    private View contentView;
    private FrameLayout.LayoutParams contentLayoutParams;
    /**
     * Starts at 0, so the first layout pass always applies a height.
     */
    private int previousVisibleBottom;

    public static void assist(Activity activity) {
        new SoftKeyboardResizer(activity);
    }

    private SoftKeyboardResizer(Activity activity) {
        //取android.R.id.content（FrameLayout）的第一个子View
        this.contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        //添加软键盘监听事件
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        });
        this.contentLayoutParams = ((FrameLayout.LayoutParams) this.contentView.getLayoutParams());
    }

    private void adjustContentHeight() {
        int visibleBottom = computeVisibleBottom();
        if (visibleBottom != previousVisibleBottom) {
            int rootHeight = contentView.getRootView().getHeight();
            int keyboardHeight = rootHeight - visibleBottom;
            // A gap larger than a quarter of the root height counts as an open keyboard. With a
            // root of 1920 and a visible bottom of 1000, the gap is 920, which exceeds 480, so the
            // height becomes 1000. A visible bottom of 1800 leaves a gap of 120, so the height
            // goes back to 1920.
            if (keyboardHeight > (rootHeight / 4)) {
                contentLayoutParams.height = rootHeight - keyboardHeight;
            } else {
                contentLayoutParams.height = rootHeight;
            }
            contentView.requestLayout();
            previousVisibleBottom = visibleBottom;
        }
    }

    private int computeVisibleBottom() {
        Rect visibleDisplayFrame = new Rect();
        contentView.getWindowVisibleDisplayFrame(visibleDisplayFrame);
        return visibleDisplayFrame.bottom;
    }
}
