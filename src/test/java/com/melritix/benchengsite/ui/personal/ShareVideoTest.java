/*
 * Drives the video-sharing flow end to end under Robolectric, with a local BackendServer started
 * and stopped around each test. setUp writes a small video file into the cache, registers a
 * preview frame for its path with the shadow media retriever, and installs the Videos provider
 * under the "media" authority, so the picker's media query returns that one file. The first test
 * opens the picker from ShareVideoActivity and lists and taps the video in ImageGridActivity. It
 * then hands the picker's result back by hand, fills in title and text, publishes, and checks the
 * stored row. The second test feeds a picked result for a file with no registered frame straight
 * into the share screen.
 */
package com.melritix.benchengsite.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.chat.ImageGridActivity;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.util.UserPrefs;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

/** M9: 分享视频 */
@RunWith(RobolectricTestRunner.class)
public class ShareVideoTest {

    /**
     * Static because Robolectric, not the test, creates the Videos provider instance; the provider
     * can reach the path set in setUp only through this field.
     */
    private static String videoPath;

    /** 本机的媒体库: 一个视频 */
    public static class Videos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Returns the same single row whatever the URI or selection. MatrixCursor rejects a row
         * whose length differs from the column count, so the caller must ask for exactly three
         * columns, and they are filled by position as path, title, duration in milliseconds.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A duration of 15000 ms is what the picker turns into the "15秒" label and what the
            // server later stores as "00:15".
            cursor.addRow(new Object[]{videoPath, "家电清洗", 15000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        // The share screen is opened as user "1"; no logged-in flag is set here.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("uid", "1");
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clean.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // Four bytes are enough to give the path a real, non-empty file to upload and to look
            // up frames for.
            out.write(new byte[]{0, 0, 0, 24});
        }
        videoPath = video.getPath();
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // getFrameAtTime() 取的是第 1 微秒的帧
        ShadowMediaMetadataRetriever.addFrame(videoPath, 1, frame);
        // Registered under the authority that media content URIs use, so the picker's query lands
        // in Videos instead of a real media store.
        Robolectric.setupContentProvider(Videos.class, "media");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void picksADeviceVideoAndUploadsIt() {
        ShareVideoActivity share = Robolectric.buildActivity(ShareVideoActivity.class).setup().get();
        // Sending before any video is picked must not publish or close the screen. Otherwise the
        // later wait on isFinishing and the lookup by title would not prove the real upload.
        share.findViewById(R.id.post_send).performClick();
        share.findViewById(R.id.post_add_pic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), pick.intent.getComponent().getClassName());

        // The grid is built from the very intent the share screen fired, so it sees the same
        // extras a real launch would carry.
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup().get();
        GridView videos = (GridView) grid.findViewById(R.id.gridView);
        assertEquals("家电清洗  15秒", videos.getAdapter().getItem(0));
        shadowOf(videos).performItemClick(0);
        assertEquals(videoPath, shadowOf(grid).getResultIntent().getStringExtra("path"));
        // Robolectric does not route one activity's result to another, so the grid's result code
        // and intent are delivered to the share screen by hand.
        shadowOf(share).receiveResult(pick.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());

        ((EditText) share.findViewById(R.id.video_title)).setText("空调清洗");
        ((EditText) share.findViewById(R.id.video_content)).setText("三分钟学会");
        share.findViewById(R.id.post_send).performClick();
        // The upload gets a 20 s budget, twice the 10 s the other waits in these tests use.
        Wait.until("published", 20_000, share::isFinishing);
        JSONObject row = backend.store.find("videos", "title", "空调清洗");
        assertEquals("00:15", row.getString("video_time"));
        // The stored route is the upload folder plus the local file name, here "video/" +
        // "clean.mp4".
        assertEquals("video/clean.mp4", row.getString("video_route"));
    }

    @Test
    public void aVideoWithoutAFrameStillShowsAsPicked() throws Exception {
        // Unlike clean.mp4, no frame is registered for this path, so the share screen gets no
        // preview image for it.
        File blank = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blank.mp4");
        try (FileOutputStream out = new FileOutputStream(blank)) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        ShareVideoActivity share = Robolectric.buildActivity(ShareVideoActivity.class).setup().get();
        share.findViewById(R.id.post_add_pic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(share).getNextStartedActivityForResult();
        // Skips the grid and hands over the two extras it would return, a path and a "dur" of
        // 15000 ms. The picked-state view must still become visible.
        shadowOf(share).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", blank.getPath()).putExtra("dur", 15000));
        assertEquals(View.VISIBLE, share.findViewById(R.id.chatting_status_btn).getVisibility());
    }
}
