/*
 * Plays one video full-screen in landscape, starting at a position handed in by the caller, and
 * hands the playback position back when it closes. onCreate sets up the window, reads a serialized
 * VideoListBean and a start position from the extras, and plays through the shared player from
 * PlayerHelper. The back key and all three player callbacks call the overridden finish, which
 * stores the current position as the result. onPause and onResume pause and resume that shared
 * player.
 */
package com.melritix.benchengsite.ui.information;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.VideoListBean;
import com.melritix.benchengsite.widget.PlayerHelper;
import com.melritix.benchengsite.widget.VideoMediaController;
import com.melritix.benchengsite.widget.VideoSuperPlayer;

public class FullVideoActivity extends Activity {
    private VideoSuperPlayer videoPlayer;
    private VideoListBean videoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, so this window setup stays above
        // the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉标题栏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制横屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  //去掉信息栏
        // Keeps the screen awake while the video plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_full);
        videoPlayer = (VideoSuperPlayer) findViewById(R.id.video);
        // This line and the next need both the "video" and "position" extras.
        videoBean =(VideoListBean) getIntent().getExtras().getSerializable("video");
        videoPlayer.loadAndPlay(PlayerHelper.getPlayer(), videoBean.getVideo_route(),
                getIntent().getExtras().getInt("position"), true);
        videoPlayer.setPageType(VideoMediaController.PageType.EXPAND);
        videoPlayer.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallback() {
            @Override
            public void onFullScreen() {
                // onCreate requests landscape, so in practice the full-screen toggle just closes
                // this page and returns to the caller.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    finish();
            }

            @Override
            public void onPlayFinish() {
                finish();
            }

            @Override
            public void onCloseVideo() {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // The caller gets the position where playback stopped under "position", with result code
        // 1, so it can continue from there.
        intent.putExtra("position", videoPlayer.getCurrentPosition());
        setResult(1, intent);
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player comes from PlayerHelper and is not owned by this activity, so it is paused
        // here and resumed in onResume.
        PlayerHelper.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayerHelper.resume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Back goes through finish so the position result is set; super.onKeyDown is never called
        // and false is returned for every key.
        return false;
    }
}
