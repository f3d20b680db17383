/*
 * Tests the search results screen against a local BackendServer, with the query and search type
 * passed as intent extras. A service search (type "3") must list the two matching services in the
 * server's order. Tapping the second one must open ColumnContentActivity for service "2". A goods
 * search (type "1") with no match must show the server's message as a toast and set no adapter at
 * all.
 */
package com.melritix.benchengsite.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.GoodsSearchBean;
import com.melritix.benchengsite.testutil.Wait;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoodsSearchAtivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void serviceSearchListsOnlyMatchingServicesAndOpensTheTappedOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsSearchAtivity.class)
                .putExtra("search", "维修").putExtra("type", "3");
        GoodsSearchAtivity activity = Robolectric.buildActivity(GoodsSearchAtivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // The adapter is only set once results arrive, so a non-null adapter marks the load as
        // done.
        Wait.until("results", 10_000, () -> list.getAdapter() != null);

        assertEquals("服务搜索", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // No footer is counted here, so both rows are results.
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        assertEquals("空调清洗维修", ((TextView) list.getChildAt(0).findViewById(R.id.text_name)).getText().toString());
        assertEquals("洗衣机维修", ((TextView) list.getChildAt(1).findViewById(R.id.text_name)).getText().toString());

        // Row 1 is 洗衣机维修, whose service id is "2".
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColumnContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("id"));
    }

    @Test
    public void goodsSearchWithoutMatchShowsTheServersMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsSearchAtivity.class)
                .putExtra("search", "拖拉机").putExtra("type", "1");
        GoodsSearchAtivity activity = Robolectric.buildActivity(GoodsSearchAtivity.class, intent).setup().get();
        // The toast text is taken as is from the server's no-match reply.
        Wait.until("toast", 10_000, () -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有找到相关内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A search without matches leaves the list with no adapter, not an empty one.
        assertEquals(null, ((ListView) activity.findViewById(R.id.listView)).getAdapter());
    }
}
