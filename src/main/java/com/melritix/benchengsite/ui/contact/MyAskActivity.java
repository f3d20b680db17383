/*
 * Lets the user write a question with one optional picture and post it. Picking a picture runs in
 * two steps through onActivityResult: the single-image selector returns a path, which goes to the
 * crop screen, and the cropped bitmap is saved to a file held in imageFile and shown in the
 * add-picture view. publishQuestion validates the text, derives a title and sends the content with
 * imageFile, which is null when no picture was chosen.
 */
package com.melritix.benchengsite.ui.contact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.photoview.widget.FilterImageView;
import com.melritix.benchengsite.util.ImageUtil;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 我要提问: 问题和一张可选的图片
 */
public class MyAskActivity extends BaseActivity implements View.OnClickListener {
    private EditText contentEdit;
    private FilterImageView addPicView;
    /**
     * Null until a cropped image is saved; each later pick replaces it.
     */
    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_ask);
        contentEdit = (EditText) findViewById(R.id.post_content);
        addPicView = (FilterImageView) findViewById(R.id.post_add_pic);
        findViewById(R.id.publish_tv).setOnClickListener(this);
        addPicView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_tv:
                publishQuestion();
                break;
            case R.id.post_add_pic:
                // Request code 1 is matched in onActivityResult; single mode returns at most one
                // path.
                MultiImageSelector.create()
                        .showCamera(true)
                        .single()
                        .start(this, 1);
                break;
        }
    }

    private void publishQuestion() {
        String content = contentEdit.getText().toString().trim();
        // Checked after trimming, so text made only of whitespace is rejected.
        if (content.length() == 0) {
            ToastUtils.showShort(this, "请输入问题");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        // 标题取问题的第一行
        String title = content.split("\n")[0];
        // The loading dialog is dismissed in both callbacks.
        showLoading("正在发布,请稍后...");
        // The title is sent alongside the full content, e.g. "A\nB" gives title "A" and content
        // "A\nB"; a one-line question makes them equal.
        AppApi.addForumPost(userPrefs.getString("uid"), title, content, imageFile, new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                dismissLoading();
                ToastUtils.showShort(MyAskActivity.this, response.getMessage());
                if (response.getCode() == 0) {
                    // The screen closes only on code 0; on any other code it stays open so the
                    // user can try again.
                    finish();
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
                ToastUtils.showShort(MyAskActivity.this, msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result is ignored for both request codes.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1) {
            List<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null && paths.size() > 0) {
                // The crop result comes back under ImageUtil.REQUEST_CROP.
                ImageUtil.cropImage(ImageUtil.getImageUri(this, paths.get(0)), this);
            }
        } else if (requestCode == ImageUtil.REQUEST_CROP && data.getExtras() != null) {
            // The cropped bitmap arrives in the extras under the key "data".
            Bitmap image = data.getExtras().getParcelable("data");
            if (image != null) {
                // The file name comes from the current time in milliseconds.
                String imagePath = ImageUtil.saveBitmap(this, image, System.currentTimeMillis() + ".jpg");
                if (imagePath != null) {
                    // If saving returns null, the previous imageFile and preview are kept.
                    imageFile = new File(imagePath);
                    Glide.with(this).load(imagePath).into(addPicView);
                }
            }
        }
    }
}
