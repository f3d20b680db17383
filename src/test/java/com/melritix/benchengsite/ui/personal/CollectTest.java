/*
 * Tests the collections screens against a fresh BackendServer with uid 1. setUp seeds three
 * collection rows, two owned by user 1 and one by user 2. The list test opens a goods collection
 * and deletes it through the row's swipe menu. The type test checks the grid of the user's
 * collection types. The paging test adds ten more rows and checks two things: returning to the
 * screen reloads page one, and a failed page load shows a toast, hides the load-more view and is
 * not retried until the screen resumes. List counts subtract 2 for the extra rows the adapter
 * reports besides the collections.
 */
package com.melritix.benchengsite.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Network;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.ui.shop.ShopContentActivity;
import com.melritix.benchengsite.util.UserPrefs;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** M12: 我的收藏 */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    private BackendServer backend;
    /**
     * Kept so the delete test can check that this exact inserted row is gone from the table.
     */
    private JSONObject fan;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("uid", "1");
        // User 1 gets one type-3 and one type-1 collection, and user 2 one of type 2; the last
        // insert is kept in fan.
        collect("1", "3", "1", "家电维修");
        collect("2", "1", "2", "电饭煲");
        fan = collect("1", "1", "1", "电风扇");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds a collection row with an empty description and inserts it with id as the key column;
     * the inserted row is returned so tests can compare it against the table.
     */
    private JSONObject collect(String uid, String type, String objectId, String title) {
        JSONObject row = new JSONObject();
        row.put("uid", uid);
        row.put("type", type);
        row.put("object_id", objectId);
        row.put("title", title);
        row.put("description", "");
        return backend.store.insert("collections", "id", row);
    }

    @Test
    public void listsOpensAndDeletesCollections() {
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.collect_listview);
        // User 1 has two rows; the adapter count holds two extra rows, hence the minus 2.
        Wait.until("collections", 10_000, () -> list.getAdapter().getCount() - 2 == 2);
        ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list);
        assertEquals("电风扇", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        // 点商品收藏打开商品详情
        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopContentActivity.class.getName(), open.getComponent().getClassName());
        // A type-1 collection opens the goods detail, with goods_id taken from object_id and the
        // current uid passed along.
        assertEquals("1", open.getStringExtra("goods_id"));
        assertEquals("1", open.getStringExtra("uid"));

        // 侧滑删除
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        Wait.until("deleted", 10_000, () -> list.getAdapter().getCount() - 2 == 1);
        assertFalse(backend.store.table("collections").contains(fan));
        // Three rows were seeded, so two remain, and user 2's row is untouched.
        assertEquals(2, backend.store.table("collections").size());
    }

    @Test
    public void typesOfTheUsersCollections() {
        CollectTypeActivity activity = Robolectric.buildActivity(CollectTypeActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.publish_type_grid);
        // The grid adapter is set only after loading, so null is checked first; user 1 has
        // collections of two types.
        Wait.until("types", 10_000, () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        TextView first = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.type_tv);
        assertEquals("商品", first.getText().toString());
        shadowOf(grid).performItemClick(1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCollectActivity.class.getName(), open.getComponent().getClassName());
        // The second grid item opens the list filtered by term_id 3, which matches the type-3 seed
        // row.
        assertEquals("3", open.getStringExtra("term_id"));
    }

    /** 滑到底露出"加载更多", 过两秒加载下一页 */
    private static void scrollToEnd(ListView list) {
        // Selecting count minus 2 brings the load-more footer into view; idling the main looper
        // for 3 seconds lets the two-second delayed page load run.
        list.setSelection(list.getAdapter().getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void pagesAreNeitherRepeatedOnReturnNorRetriedEndlesslyAfterAFailure() throws Exception {
        // Ten extra rows give user 1 twelve in all, so page 1 shows ten and page 2 the remaining
        // two.
        for (int i = 0; i < 10; i++) {
            collect("1", "1", "1", "收藏" + i);
        }
        ActivityController<MyCollectActivity> controller = Robolectric.buildActivity(MyCollectActivity.class).setup();
        final ListView list = (ListView) controller.get().findViewById(R.id.collect_listview);
        Wait.until("page 1", 10_000, () -> list.getAdapter().getCount() - 2 == 10);
        scrollToEnd(list);
        Wait.until("page 2", 10_000, () -> list.getAdapter().getCount() - 2 == 12);

        // 打开详情再回来: 重新从第一页加载, 不把第二页再接一遍
        controller.pause().stop().restart().start().resume();
        Wait.until("reloaded", 10_000, () -> list.getAdapter().getCount() - 2 == 10);

        // 加载下一页失败: 说出失败, 收起加载提示, 不再自己重试
        Network network = new Network();
        network.down();
        scrollToEnd(list);
        Wait.until("failed", 10_000, () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the load-more content is hidden, so nothing triggers another load
        // while the network comes back up.
        assertEquals(View.GONE, list.findViewById(R.id.load_more_content).getVisibility());
        network.up();
        // Only a pause and resume reloads page 1, which makes the load-more content visible again.
        controller.pause().resume();
        Wait.until("page 1 again", 10_000, () -> list.findViewById(R.id.load_more_content).getVisibility() == View.VISIBLE);
        scrollToEnd(list);
        Wait.until("page 2 again", 10_000, () -> list.getAdapter().getCount() - 2 == 12);
    }
}
