/*
 * Posts an answer, trimmed text plus at most one image, to the post whose id arrives in the "id"
 * extra, then closes on success. Picking an image runs in two steps through onActivityResult: the
 * selector returns a path under request code 1, which starts a crop. The crop result is saved or
 * read back, then passed to showPickedImage, which straightens rotated photos and shows a
 * thumbnail. imageFile carries the chosen image between these steps and the upload, and it may be
 * null when no image is chosen.
 */
package com.melritix.benchengsite.ui.contact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.util.ImageUtil;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.photoview.widget.FilterImageView;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 回答提问
 */

public class AnswerActivity extends BaseActivity implements View.OnClickListener {
    private TextView publishView;
    private EditText contentEdit;
    private FilterImageView addPicView;
    private List<String> selectedPaths;
    private UserPrefs userPrefs;
    /**
     * Holds the uncropped selection first and is replaced by the cropped or rotated file; null
     * after a cancelled crop.
     */
    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer);
        initViews();
        setListeners();
    }

    private void initViews() {
        userPrefs = UserPrefs.getInstance(this);
        publishView = (TextView) findViewById(R.id.publish_tv);
        contentEdit = (EditText) findViewById(R.id.post_content);
        addPicView = (FilterImageView) findViewById(R.id.post_add_pic);
    }

    private void setListeners() {
        publishView.setOnClickListener(this);
        addPicView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_tv:
                // The loading dialog shown here is dismissed on every path in publishAnswer:
                // success, error code, both failure callbacks and no network.
                showLoading("正在发布,请稍后...");
                publishAnswer();
                break;
            case R.id.post_add_pic:
                // Request code 1 must match the first case in onActivityResult, which starts the
                // crop.
                MultiImageSelector.create()
                        .showCamera(true) // 显示拍摄图片
                        .single()
                        .start(this, 1);
                break;
        }
    }

    private void publishAnswer() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The text is only trimmed, not checked for emptiness, and imageFile is passed as it
            // is, possibly null.
            AppApi.answerForumPost(userPrefs.getString("uid"), getIntent().getStringExtra("id"), contentEdit.getText().toString().trim(), imageFile, new ApiCallback(AnswerActivity.this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    // Only code 0 closes the screen; any other code keeps the typed answer so the
                    // user can retry.
                    if (response.getCode() == 0) {
                        dismissLoading();
                        ToastUtils.showShort(AnswerActivity.this, response.getMessage());
                        AnswerActivity.this.finish();
                    } else {
                        dismissLoading();
                        ToastUtils.showShort(AnswerActivity.this, response.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    dismissLoading();
                    ToastUtils.showShort(AnswerActivity.this, "请求超时");
                }

                @Override
                public void onFailure(String msg) {
                    dismissLoading();
                    ToastUtils.showShort(AnswerActivity.this, msg);
                }
            });
        } else {
            dismissLoading();
            ToastUtils.showShort(this, "网络异常");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or crop returns without RESULT_OK and is ignored, so the earlier
        // imageFile stays.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        selectedPaths = data.getStringArrayListExtra("select_result");
                        if (selectedPaths != null && selectedPaths.size() != 0) {
                            // Setting imageFile before cropping means the uncropped original is
                            // uploaded if the crop screen comes back without RESULT_OK.
                            imageFile = new File(selectedPaths.get(0));
                            ImageUtil.cropImage(ImageUtil.getImageUri(this, selectedPaths.get(0)), this);
                        }
                    }
                    break;
                case ImageUtil.REQUEST_CROP:
                    if (data != null) {
                        // The crop result comes in one of two forms: a bitmap in the "data" extra,
                        // or only a Uri in getData(); each branch handles one form.
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            Bitmap image = extras.getParcelable("data");
                            if (image != null && !extras.getBoolean("is_pressed_cancel")) {
                                // The file is named after the current milliseconds, so each crop
                                // gets a new name instead of overwriting the previous one.
                                String imagePath = ImageUtil.saveBitmap(this, image, System.currentTimeMillis() + ".jpg");
                                showPickedImage(imagePath);
                                // Recycling is safe here because showPickedImage reloads the
                                // picture from the saved path and does not reuse this bitmap.
                                image.recycle();
                            } else {
                                // 取消裁剪: 只去掉图片, 保留已输入的回答
                                imageFile = null;
                                addPicView.setImageResource(R.mipmap.post_add_pic);
                            }
                        }
                        else {
                            if (data.getData() != null && data.getData().getPath() != null) {
                                String path = data.getData().getPath();
                                showPickedImage(path);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * For a degree such as 90, the file is decoded, rotated 90 degrees, saved under a new
     * timestamped name in the image dir, and that path is used from then on. For 0 the path is
     * used as given. If anything throws before imageFile is set, a toast appears and imageFile
     * keeps its earlier value.
     */
    private void showPickedImage(String imagePath) {
        try {
            // 读取图片角度，有旋转时先转正再保存
            int degree = ImageUtil.readPictureDegree(imagePath);
            if (degree > 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                String tempImagePath = ImageUtil.getImageDir(this);
                String tempImageFileName = System.currentTimeMillis() + ".jpg";
                ImageUtil.saveBitmapToFile(rotatedBitmap, tempImagePath, tempImageFileName);
                imagePath = tempImagePath + "/" + tempImageFileName;
            }
            imageFile = new File(imagePath);
            Glide.with(this).load(imagePath).into(addPicView);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(this, "上传失败");
        }
    }
}
