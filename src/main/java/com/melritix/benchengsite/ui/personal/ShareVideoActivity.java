/*
 * Lets the user pick a video, shows a frame of it, and posts it to the server with a title and
 * body text. Picking starts ImageGridActivity for a result. onActivityResult keeps the returned
 * path and durations, writes a small thumbnail file, saves a cover image through saveBitmap, and
 * shows the frame in the picker view. The send button requires both texts and at least a cover or
 * a video file, chooses a duration string and uploads. The screen closes only when the server
 * returns code 0.
 */
package com.melritix.benchengsite.ui.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.hyphenate.util.PathUtil;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.util.CheckUtils;
import com.melritix.benchengsite.util.DateUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.chat.ImageGridActivity;
import com.melritix.benchengsite.photoview.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareVideoActivity extends BaseActivity {

  /**
   * Request code that onActivityResult matches to recognise the video picker's result.
   */
  private static final int REQUEST_VIDEO = 11;
  private Button sendButton;
  private EditText titleEdit;
  private EditText contentEdit;
  private ImageView thumbnailView;
  private ImageView playIconView;
  private File videoFile;
  private File thumbFile;
  /**
   * Set only by saveBitmap, so it stays null when no frame could be taken from the video.
   */
  private File coverFile;
  private UserPrefs prefs;
  /**
   * Raw value of the picker's "dur" extra; 0 when the extra is absent.
   */
  private int duration;
  private String recordDuration;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.share_video);
    initViews();
    bindListeners();
  }

  private void initViews() {
    prefs = UserPrefs.getInstance(ShareVideoActivity.this);
    sendButton = (Button) findViewById(R.id.post_send);
    titleEdit = (EditText) findViewById(R.id.video_title);
    contentEdit = (EditText) findViewById(R.id.video_content);
    thumbnailView = (ImageView) findViewById(R.id.post_add_pic);
    playIconView = (ImageView) findViewById(R.id.chatting_status_btn);
  }

  private void bindListeners() {
    thumbnailView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(ShareVideoActivity.this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_VIDEO);
      }
    });

    sendButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(CheckUtils.checkNotEmpty(ShareVideoActivity.this,titleEdit.getText().toString(),"请填写标题") &&
            CheckUtils.checkNotEmpty(ShareVideoActivity.this,contentEdit.getText().toString(),"请填写内容")) {
          // Either file is enough to send; when only one is set, the other is passed as null.
          if(coverFile != null || videoFile != null) {
            String formatDuration = "";
            // The "dur" value is formatted when non-zero, but a non-empty "durRecorder" string
            // overrides it. For example, dur 15000 with no durRecorder sends DateUtil's formatting
            // of "15000", while a set durRecorder is sent unchanged. An empty string is sent when
            // neither is available.
            if(duration != 0) {
              formatDuration = DateUtil.formatDuration(String.valueOf(duration));
            }
            if(!StringUtil.isEmpty(recordDuration)) {
              formatDuration = recordDuration;
            }
            showLoading("正在发布...");
            AppApi.uploadVideo(prefs.getString("uid"), titleEdit.getText().toString(),
                contentEdit.getText().toString(), coverFile, videoFile,formatDuration,
                new ApiCallback(ShareVideoActivity.this) {
                  @Override
                  public void onSuccess(ApiResponse response) {
                    // The loading dialog is dismissed on every outcome, but only code 0 finishes
                    // the activity.
                    if(response.getCode() == 0) {
                      dismissLoading();
                      ToastUtils.showShort(ShareVideoActivity.this,"发布成功");
                      finish();
                    } else {
                      dismissLoading();
                      ToastUtils.showShort(ShareVideoActivity.this,response.getMessage());
                    }
                  }

                  @Override
                  public void onFailure(String error) {
                    dismissLoading();
                    ToastUtils.showShort(ShareVideoActivity.this,error);
                  }
                });
          } else {
            ToastUtils.showShort(ShareVideoActivity.this,"请选择您要上传的视频");
          }
        }
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Other request codes and cancelled picks are ignored, so the previous selection stays.
    if (resultCode == RESULT_OK && requestCode == REQUEST_VIDEO) {
      if (data != null) {
        String path = data.getStringExtra("path");
        duration = data.getIntExtra("dur", 0);
        recordDuration = data.getStringExtra("durRecorder");
        // The chosen path is also stored in preferences under "video_path".
        prefs.putString("video_path",path);
        videoFile = new File(path);
        // The current time in milliseconds in the name gives each pick its own thumbnail file in
        // the chat library's image folder.
        thumbFile = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
        try {
          FileOutputStream fos = new FileOutputStream(thumbFile);
          // MICRO_KIND yields a small thumbnail, saved as JPEG at quality 100. Any exception here,
          // including one from a null thumbnail, is only logged, and the steps below still run.
          Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
          thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, fos);
          fos.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        // Called without a time argument, getFrameAtTime lets the platform choose a representative
        // frame; the result can be null.
        Bitmap bitmap = retriever.getFrameAtTime();

        try {
          if (bitmap != null) { // 取不到画面的视频没有封面
            saveBitmap(bitmap,"video_pic.png");
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
        // The same frame, possibly null, is shown in the picker view, and the play icon is made
        // visible.
        thumbnailView.setImageBitmap(bitmap);
        playIconView.setVisibility(View.VISIBLE);

      }
    }
  }

  /**
   * Writes the bitmap as JPEG at quality 85 into the "bencheng" folder on external storage and
   * records the file in coverFile for the upload. Because the filename is fixed, each pick
   * overwrites the previous cover.
   */
  public void saveBitmap(Bitmap bitmap, String filename) throws IOException {
    File dirs = new File(Environment.getExternalStorageDirectory(), "bencheng");
    if (!dirs.exists()) {
      // mkdir creates only this one directory level, directly under the external storage root.
      dirs.mkdir();
    }
    coverFile = new File(dirs, filename);
    try {
      FileOutputStream out = new FileOutputStream(coverFile);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
      out.flush();
      out.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
