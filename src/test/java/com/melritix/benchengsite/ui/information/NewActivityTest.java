/*
 * Checks NewActivity's list of the newest posts. setUp starts a fresh BackendServer, builds the
 * activity and waits until more than one row has loaded. positionOf finds a row by its NewBean id,
 * and tap clicks that row and returns the intent it started. This shows which detail screen and
 * extras each column uses. The last test posts the FirstEvent that a detail would send after
 * collecting, then checks that the next tap carries the new collect state.
 */
package com.melritix.benchengsite.ui.information;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.FirstEvent;
import com.melritix.benchengsite.bean.NewBean;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.ui.personal.PublicDetailsActivity;

import backend.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 最新发布: 列出后台的信息, 点一条按栏目打开详情, 详情里改了收藏后列表跟着变.
 */
@RunWith(RobolectricTestRunner.class)
public class NewActivityTest {

    private BackendServer backend;
    private NewActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        activity = Robolectric.buildActivity(NewActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.new_listView);
        Wait.until("newest", 10_000, () -> list.getAdapter().getCount() > 1);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private int positionOf(String id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Non-NewBean rows such as the footer are skipped. An id that is not in the list fails
            // the test instead of returning a position.
            if (item instanceof NewBean && id.equals(((NewBean) item).getId())) {
                return i;
            }
        }
        throw new AssertionError("no row " + id);
    }

    private Intent tap(String id) {
        int position = positionOf(id);
        list.performItemClick(null, position, position);
        // getNextStartedActivity removes the intent it returns, so each tap yields only the start
        // it caused.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsTheNewestPostsFirst() {
        NewBean first = (NewBean) list.getAdapter().getItem(0);
        NewBean second = (NewBean) list.getAdapter().getItem(1);
        // Times are compared as numbers, so the first row must be at least as new as the second.
        assertEquals(true, Long.parseLong(first.getTime()) >= Long.parseLong(second.getTime()));
        // The first page shows at most 10 rows. A store of 12 records shows 10, and one of 8 shows
        // all 8.
        assertEquals(Math.min(10, backend.store.table("informations").size()), list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    @Test
    public void aTapOpensTheDetailOfItsColumnWithItsId() {
        Intent recruit = tap("2");
        assertEquals(RecruitDtailesActivity.class.getName(), recruit.getComponent().getClassName());
        assertEquals("2", recruit.getStringExtra("id"));
        Intent car = tap("5");
        assertEquals(CarDetailsActivity.class.getName(), car.getComponent().getClassName());
        // Car record 5 opens the used-car detail with car 1.
        assertEquals(1, car.getIntExtra("car", -1));
    }

    @Test
    public void aCollectInTheDetailReachesTheNextTap() {
        Intent before = tap("10");
        // Record 10 belongs to a column that opens PublicDetailsActivity.
        assertEquals(PublicDetailsActivity.class.getName(), before.getComponent().getClassName());
        assertEquals("0", before.getStringExtra("is_collect"));
        // The event carries the label 判断收藏, the position the tap passed on, and "1". Posting it on
        // the default bus updates that row, so the next tap sends is_collect "1".
        EventBus.getDefault().post(new FirstEvent("判断收藏", before.getIntExtra("position", -1), "1"));
        assertEquals("1", tap("10").getStringExtra("is_collect"));
    }
}
