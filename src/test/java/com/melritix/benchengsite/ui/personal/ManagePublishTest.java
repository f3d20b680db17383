/*
 * Tests the publish management screen for user 1. A long-press menu deletes a post from the first
 * list. On the second tab, another menu item starts the republish screen and removes the service
 * from the backend. Expected row counts are read from the backend store before the screen loads,
 * so the test does not depend on how many rows the server data holds.
 */
package com.melritix.benchengsite.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.melritix.benchengsite.R;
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
import org.robolectric.shadows.ShadowAlertDialog;

/** M8: 发布管理 */
@RunWith(RobolectricTestRunner.class)
public class ManagePublishTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("uid", "1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Counts data rows only: footer views are subtracted, and 0 is returned while the adapter is
     * still unset during loading.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static void longPress(ListView list, int position, int menuItem) {
        // Calls the long-click listener directly with no view, then picks an item by index from
        // the menu dialog it opened.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(menuItem);
    }

    @Test
    public void deletesAPostAndRepublishesAService() {
        int mine = backend.store.where("informations", "uid", "1").size();
        ManagePublishActivity screen = Robolectric.buildActivity(ManagePublishActivity.class).setup().get();
        ListView posts = (ListView) screen.findViewById(R.id.listView_rd);
        Wait.until("posts", 10_000, () -> rows(posts) == mine);
        // Read before the delete so the removed id can be checked afterwards; position 0 in the
        // list is expected to be this first store row.
        String first = backend.store.where("informations", "uid", "1").get(0).getString("id");
        longPress(posts, 0, 0);
        Wait.until("deleted", 10_000, () -> rows(posts) == mine - 1);
        assertNull(backend.store.find("informations", "id", first));

        int services = backend.store.where("services", "uid", "1").size();
        // Tapping the tab title shows the second list, which loads its own rows.
        screen.findViewById(R.id.tv_title_jm).performClick();
        ListView serviceList = (ListView) screen.findViewById(R.id.listView_jm);
        Wait.until("services", 10_000, () -> rows(serviceList) == services);
        // Menu item 1 on a service both starts PublishJMActivity and deletes the service, so the
        // started intent is checked first and then the store count must drop by one.
        longPress(serviceList, 0, 1);
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(PublishJMActivity.class.getName(), again.getComponent().getClassName());
        Wait.until("service deleted", 10_000, () -> backend.store.where("services", "uid", "1").size() == services - 1);
    }
}
