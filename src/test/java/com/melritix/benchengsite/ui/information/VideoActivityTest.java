/*
 * Checks VideoActivity's paging, keyword search, pull-to-refresh and collect menu against a local
 * BackendServer, with the district saved under "area" first. upload clones stored video "1" into
 * extra rows so the list runs past its first page, and titles reads the video titles the list
 * shows. pullDown and ListRows.scrollToEnd drive refresh and load-more, while search types a
 * keyword and presses OK. tearDown stops the server and then calls PlayerHelper.release().
 */
package com.melritix.benchengsite.ui.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.VideoListBean;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.widget.PlayerHelper;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 视讯: 列出后台的视频, 按关键字搜索, 收藏.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        // 资讯首页存下的定位城区
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("area", "红谷滩区");
    }

    @After
    public void tearDown() {
        backend.stop();
        PlayerHelper.release();
    }

    /**
     * Counts only VideoListBean items, so any other kind of item the adapter holds is left out of
     * the titles.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof VideoListBean) {
                titles.add(((VideoListBean) adapter.getItem(i)).getTitle());
            }
        }
        return titles;
    }

    /** 后台再多 count 个视频, 标题 title0, title1... */
    private void upload(String title, int count) {
        for (int i = 0; i < count; i++) {
            // The record is cloned before its title changes so stored video "1" keeps its own
            // fields. For example, upload("夜景", 10) adds 夜景0 through 夜景9.
            JSONObject video = (JSONObject) backend.store.find("videos", "id", "1").clone();
            video.put("title", title + i);
            backend.store.insert("videos", "id", video);
        }
    }

    /** 在列表顶部往下拉再松开 */
    private static void pullDown(ListView list) {
        // A down at y 10, moves to y 200, 400 and 600, and an up at 600 make a 590-pixel drag.
        // Idling the main looper afterwards runs whatever the release posted.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 200; y <= 600; y += 200) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 600, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void search(VideoActivity activity, String keyword) {
        ((EditText) activity.findViewById(R.id.edit_text)).setText(keyword);
        activity.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void aSearchAfterLoadMoreShowsAllTheMatchesAndNoNextPage() {
        // With 10 uploads the first page shows 10 titles and load-more reaches 13, so 3 videos are
        // stored besides the uploads. The search then expects 11 matches: the 10 uploads plus
        // 红谷滩夜景.
        upload("夜景", 10);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.pull_list_view);
        Wait.until("page 1", 10_000, () -> titles(list).size() == 10);
        ListRows.scrollToEnd(list);
        Wait.until("page 2", 10_000, () -> titles(list).size() == 13);
        search(activity, "夜景");
        // Waits for any change from 13 rather than for 11, so a wrong count fails on the assertion
        // below instead of timing out.
        Wait.until("search", 10_000, () -> titles(list).size() != 13);
        assertEquals(11, titles(list).size());
        // Once all 11 matches are shown, no load-more row may remain.
        assertFalse(ListRows.loadMoreShown(list));
    }

    @Test
    public void pullToRefreshAfterASearchPagesTheVideosAndStopsOnAFailure() {
        // Titles 视频0 through 视频9 don't match "夜景", so the search shows a single match. The
        // pull-down is then expected to reload the unfiltered first page of 10, and load-more to
        // bring the total to 13.
        upload("视频", 10);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.pull_list_view);
        Wait.until("page 1", 10_000, () -> titles(list).size() == 10);
        search(activity, "夜景");
        Wait.until("search", 10_000, () -> titles(list).size() == 1);
        pullDown(list);
        Wait.until("refresh", 10_000, () -> titles(list).size() == 10);
        ListRows.scrollToEnd(list);
        Wait.until("page 2", 10_000, () -> titles(list).size() > 10);
        assertEquals(13, titles(list).size());
        // 连不上后台时下拉: 刷新头收起
        backend.stop();
        pullDown(list);
        // With the server stopped, the pull-down must end in the toast "网络连接失败" and leave the hint
        // reading "下拉刷新".
        Wait.until("failure", 10_000, () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下拉刷新", ((TextView) list.findViewById(R.id.pull_refresh_hint)).getText().toString());
    }

    @Test
    public void listsTheVideosAndASearchShowsOnlyTheMatchingOnes() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.pull_list_view);
        Wait.until("videos", 10_000, () -> titles(list).size() > 0);
        // Without uploads every stored video fits on the first page, and 水管疏通教程 comes first.
        assertEquals(backend.store.table("videos").size(), titles(list).size());
        assertEquals("水管疏通教程", titles(list).get(0));

        ((EditText) activity.findViewById(R.id.edit_text)).setText("夜景");
        activity.findViewById(R.id.btn_ok).performClick();
        Wait.until("search", 10_000, () -> titles(list).size() == 1);
        assertEquals("红谷滩夜景", titles(list).get(0));
    }

    @Test
    public void theMoreMenuCollectsTheVideo() {
        // uid "2" is saved before the activity is built, and the stored collection is later found
        // by that uid. Its type must be "5".
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("uid", "2");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.pull_list_view);
        Wait.until("videos", 10_000, () -> titles(list).size() > 0);
        // getHeaderViewsCount() is the adapter position of the first video row. The row view is
        // built from the adapter directly, so the test doesn't depend on what the list has laid
        // out.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_vd_collect).performClick();
        Wait.until("collect", 10_000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("5", backend.store.where("collections", "uid", "2").get(0).getString("type"));
    }
}
