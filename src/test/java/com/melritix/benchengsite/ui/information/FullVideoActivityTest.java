/*
 * Checks that FullVideoActivity starts playing from the position the list passes in, and that the
 * back key returns the current position to the caller. ShadowMediaPlayer gets a media entry for
 * the video path before the activity is built, so the shared player can prepare and reach STARTED.
 * tearDown releases the PlayerHelper player as well as stopping the backend.
 */
package com.melritix.benchengsite.ui.information;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melritix.benchengsite.bean.VideoListBean;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.widget.PlayerHelper;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * 全屏播放: 从列表给的位置接着播, 返回时把播放位置带回去.
 */
@RunWith(RobolectricTestRunner.class)
public class FullVideoActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
        PlayerHelper.release();
    }

    @Test
    public void backReturnsThePlayingPosition() {
        VideoListBean video = new VideoListBean();
        video.setVideo_route("video/2.mp4");
        // This must run before the activity is built, because the shadow player only knows the
        // data sources registered here. MediaInfo(60_000, 0) gives a 60000 ms duration and a
        // preparation delay of 0 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("video/2.mp4"), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Activity activity = Robolectric.buildActivity(FullVideoActivity.class,
                new Intent().putExtra("video", video).putExtra("position", 12_000)).setup().get();
        ShadowMediaPlayer player = Shadow.extract(PlayerHelper.getPlayer());
        Wait.until("playing", 10_000, () -> player.getState() == ShadowMediaPlayer.State.STARTED);
        // Key code 4 is KeyEvent.KEYCODE_BACK. It is passed without a KeyEvent object.
        activity.onKeyDown(4, null);
        assertEquals(1, shadowOf(activity).getResultCode());
        // The ints widen to doubles here, so the returned position may differ from 12000 by up to
        // 500 ms of playback.
        assertEquals(12_000, shadowOf(activity).getResultIntent().getIntExtra("position", -1), 500);
    }
}
