/*
 * Stand-in for nereo's multi-image-selector me.nereo.multi_image_selector.MultiImageSelector (not
 * served by any registry): start() asks Android to pick one image (ACTION_GET_CONTENT, image/*) for
 * the caller's request code. The callers read the picked file paths from the result's
 * ArrayList<String> extra "select_result" (the library's EXTRA_RESULT), so whoever answers the request
 * (here, under Robolectric, the test) puts them there.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

/** 选择图片. */
public class MultiImageSelector {

    private MultiImageSelector() {
    }

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    /** 是否显示拍照; 这里由系统的选择界面决定. */
    public MultiImageSelector showCamera(boolean show) {
        return this;
    }

    /** 单选. */
    public MultiImageSelector single() {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }
}
