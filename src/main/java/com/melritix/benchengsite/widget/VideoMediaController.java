/*
 * Builds a horizontal control bar in code, with a play/pause button, a 0–100 seek bar, a time
 * label and a page-size button. Taps and user drags go to the single MediaControl listener set
 * through setMediaControl. The owning player pushes state back through setPlayState, setProgress
 * and setPageType, and the bar keeps nothing of playback beyond what those calls last drew. Until
 * a listener is set, taps and drags do nothing.
 */
package com.melritix.benchengsite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * 播放器底部控制条: 播放/暂停、进度、时间、全屏切换
 */
public class VideoMediaController extends LinearLayout {

    /**
     * 页面类型: 全屏 / 列表中的小窗
     */
    public enum PageType {
        EXPAND, SHRINK
    }

    private ImageView playButton;
    private SeekBar seekBar;
    private TextView timeText;
    private ImageView pageButton;
    private MediaControl mediaControl;

    public VideoMediaController(Context context) {
        this(context, null);
    }

    public VideoMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Black with alpha 0x88, so the video stays partly visible behind the bar.
        setBackgroundColor(0x88000000);
        // 36 dp in pixels, used for both buttons; at density 2.0 that is 72 px.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        addView(playButton, new LayoutParams(size, size));
        seekBar = new SeekBar(context);
        // Progress is a percentage, not milliseconds: setProgress scales position/duration to
        // 0–100, and onProgressTurn receives that same percentage.
        seekBar.setMax(100);
        // Zero width with weight 1 lets the seek bar take all the room the buttons and the time
        // label leave.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        timeText = new TextView(context);
        timeText.setTextColor(0xFFFFFFFF);
        timeText.setTextSize(12);
        timeText.setText("00:00/00:00");
        addView(timeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        pageButton = new ImageView(context);
        pageButton.setImageResource(android.R.drawable.ic_menu_zoom);
        addView(pageButton, new LayoutParams(size, size));

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaControl != null) {
                    mediaControl.onPlayTurn();
                }
            }
        });
        pageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaControl != null) {
                    mediaControl.onPageTurn();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out changes made by setProgress, so pushing the player's
                // position never comes back as a seek request.
                if (fromUser && mediaControl != null) {
                    mediaControl.onProgressTurn(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    void setMediaControl(MediaControl mediaControl) {
        this.mediaControl = mediaControl;
    }

    void setPageType(PageType pageType) {
        // In EXPAND (full screen) the page button is hidden, so it only appears in the
        // small-window layout.
        pageButton.setVisibility(pageType == PageType.EXPAND ? View.GONE : View.VISIBLE);
    }

    void setPlayState(boolean playing) {
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    void setProgress(int position, int duration) {
        // Multiplying as long avoids int overflow on long videos; for example, position 90000 ms
        // of 360000 ms gives 25. A zero or negative duration shows 0 instead of dividing by zero.
        seekBar.setProgress(duration > 0 ? (int) (position * 100L / duration) : 0);
        timeText.setText(formatTime(position) + "/" + formatTime(duration));
    }

    private static String formatTime(int ms) {
        // Negative times clamp to 0, and milliseconds truncate to whole seconds. Minutes do not
        // wrap into hours, so 3725000 ms prints 62:05.
        int seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 控制条操作
     */
    interface MediaControl {
        void onPlayTurn();

        void onPageTurn();

        void onProgressTurn(int progress);
    }
}
