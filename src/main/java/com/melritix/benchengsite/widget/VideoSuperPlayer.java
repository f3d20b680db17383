/*
 * Builds a video view in code by stacking a SurfaceView, a centred loading spinner, a bottom
 * VideoMediaController and a top-right close icon, and drives the MediaPlayer the caller passes to
 * loadAndPlay. loadAndPlay either resumes a player that PlayerHelper already marks as prepared, or
 * resets it and prepares it asynchronously. Both paths end in startPlay, which attaches the
 * surface, seeks, starts and launches a 500 ms refresh loop. Every control action is gated by
 * isPlayerReady, which combines PlayerHelper's active check with the prepared flag that this class
 * clears before loading and sets in onPrepared.
 */
package com.melritix.benchengsite.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melritix.benchengsite.util.ToastUtils;

/**
 * 视频播放器: 画面、底部控制条、右上角关闭按钮
 */
public class VideoSuperPlayer extends FrameLayout {

    /**
     * Frames are drawn into this surface; its holder is attached to the player in surfaceCreated,
     * in loadAndPlay and again in startPlay, whichever finds a valid surface.
     */
    private SurfaceView surfaceView;
    private VideoMediaController controller;
    private ProgressBar loadingView;
    private MediaPlayer player;
    private VideoPlayCallback videoPlayCallback;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * view, and progressTask runs there.
     */
    private final Handler handler = new Handler();

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (isPlayerReady()) {
                controller.setProgress(player.getCurrentPosition(), player.getDuration());
                controller.setPlayState(player.isPlaying());
            }
            // The repost sits outside the readiness check, so while the player is not ready the
            // loop only reschedules itself; it stops only through removeCallbacks in loadAndPlay,
            // close or onDetachedFromWindow.
            handler.postDelayed(this, 500);
        }
    };

    public VideoSuperPlayer(Context context) {
        this(context, null);
    }

    public VideoSuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        controller = new VideoMediaController(context);
        controller.setPageType(VideoMediaController.PageType.SHRINK);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        ImageView closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayCallback != null) {
                    videoPlayCallback.onCloseVideo();
                }
            }
        });

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // If loadAndPlay ran before the surface existed, the display is attached here; the
                // changed and destroyed callbacks do nothing.
                if (PlayerHelper.isActive(player)) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });

        controller.setMediaControl(new VideoMediaController.MediaControl() {
            @Override
            public void onPlayTurn() {
                if (!isPlayerReady()) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                controller.setPlayState(player.isPlaying());
            }

            @Override
            public void onPageTurn() {
                if (videoPlayCallback != null) {
                    videoPlayCallback.onFullScreen();
                }
            }

            @Override
            public void onProgressTurn(int progress) {
                if (isPlayerReady()) {
                    // Maps a 0..100 percentage to milliseconds: duration 120000 and progress 25
                    // seek to 30000. Widening to long keeps duration times progress from
                    // overflowing int on very long media before the division.
                    player.seekTo((int) (player.getDuration() * (long) progress / 100));
                }
            }
        });
    }

    /**
     * 播放视频
     *
     * @param mediaPlayer 共用的播放器(PlayerHelper.getPlayer())
     * @param url         视频地址
     * @param seekTime    开始位置(毫秒)
     * @param isContinue  true: 继续播放播放器里已加载的视频(从列表转到全屏); 播放器没有加载时按url加载
     */
    public void loadAndPlay(MediaPlayer mediaPlayer, String url, final int seekTime, boolean isContinue) {
        player = mediaPlayer;
        // Stops the loop of any earlier load first, since startPlay posts it again and two copies
        // would otherwise run.
        handler.removeCallbacks(progressTask);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                controller.setPlayState(false);
                if (videoPlayCallback != null) {
                    videoPlayCallback.onPlayFinish();
                }
            }
        });
        // The continue path skips reset and setDataSource and ignores url; it plays from the
        // loaded media's current position unless seekTime is positive.
        if (isContinue && PlayerHelper.isPrepared()) {
            startPlay(seekTime);
            return;
        }
        try {
            // Cleared before reset so the controls and the refresh loop treat the player as not
            // ready until onPrepared fires.
            PlayerHelper.setPrepared(false);
            loadingView.setVisibility(View.VISIBLE);
            player.reset();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                player.setDisplay(surfaceView.getHolder());
            }
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    PlayerHelper.setPrepared(true);
                    startPlay(seekTime);
                }
            });
            // Returns at once; playback starts only from onPrepared, and the spinner stays visible
            // until then.
            player.prepareAsync();
        } catch (Exception e) {
            // Any exception from the reset-to-prepare sequence ends here; the prepared flag stays
            // false, so the controls stay inert.
            loadingView.setVisibility(View.GONE);
            ToastUtils.showShort(getContext(), "视频加载失败");
        }
    }

    private void startPlay(int seekTime) {
        if (!isPlayerReady()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        // Needed because the continue path never reaches the setDisplay call in loadAndPlay.
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            player.setDisplay(surfaceView.getHolder());
        }
        // A zero seekTime leaves the position as it is: the start of freshly prepared media, or
        // wherever a continued player stopped.
        if (seekTime > 0) {
            player.seekTo(seekTime);
        }
        player.start();
        controller.setPlayState(true);
        handler.post(progressTask);
    }

    private boolean isPlayerReady() {
        return PlayerHelper.isActive(player) && PlayerHelper.isPrepared();
    }

    public void setPageType(VideoMediaController.PageType pageType) {
        controller.setPageType(pageType);
    }

    public void setVideoPlayCallback(VideoPlayCallback videoPlayCallback) {
        this.videoPlayCallback = videoPlayCallback;
    }

    /**
     * 当前播放位置(毫秒)
     */
    public int getCurrentPosition() {
        return isPlayerReady() ? player.getCurrentPosition() : 0;
    }

    /**
     * 关闭: 停止播放和进度刷新
     */
    public void close() {
        // Only pauses; the player stays prepared, so loadAndPlay with isContinue true can pick it
        // up again.
        handler.removeCallbacks(progressTask);
        if (isPlayerReady() && player.isPlaying()) {
            player.pause();
        }
        controller.setPlayState(false);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(progressTask);
        super.onDetachedFromWindow();
    }

    /**
     * 播放器事件
     */
    public interface VideoPlayCallback {
        /**
         * Invoked only when a callback has been set: onCloseVideo comes from the close icon,
         * onFullScreen from the controller's page toggle, and onPlayFinish from the player's
         * completion.
         */
        void onCloseVideo();

        void onFullScreen();

        void onPlayFinish();
    }
}
