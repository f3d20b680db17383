package com.melritix.benchengsite.ui.information;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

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

    @Test
    public void listsTheVideosAndASearchShowsOnlyTheMatchingOnes() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.pull_list_view);
        Wait.until("videos", 10_000, () -> titles(list).size() > 0);
        assertEquals(backend.store.table("videos").size(), titles(list).size());
        assertEquals("水管疏通教程", titles(list).get(0));

        ((EditText) activity.findViewById(R.id.edit_text)).setText("夜景");
        activity.findViewById(R.id.btn_ok).performClick();
        Wait.until("search", 10_000, () -> titles(list).size() == 1);
        assertEquals("红谷滩夜景", titles(list).get(0));
    }

    @Test
    public void theMoreMenuCollectsTheVideo() {
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("uid", "2");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.pull_list_view);
        Wait.until("videos", 10_000, () -> titles(list).size() > 0);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_vd_collect).performClick();
        Wait.until("collect", 10_000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("5", backend.store.where("collections", "uid", "2").get(0).getString("type"));
    }
}
