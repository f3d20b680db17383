/*
 * Covers a shop owner's category list under Robolectric, backed by a local BackendServer started
 * and stopped around the test. setUp marks user "1" as logged in and as having a shop. The test
 * waits for the two listed categories and adds a third through ChangeShopCatActivity, launched
 * from the list. It then checks that the server stored it, forces a reload by pausing and
 * resuming, and taps the new row. The tap must return its name and its server id as the activity
 * result.
 */
package com.melritix.benchengsite.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.android.controller.ActivityController;

/** The owner's shop categories: listed, one added through ChangeShopCatActivity, picked as the result. */
@RunWith(RobolectricTestRunner.class)
public class ShopCatActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("uid", "1");
        prefs.putString("is_hav_shop", "1");
        prefs.setLoggedIn(true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theOwnerAddsACategoryAndPicksIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopCatActivity.class)
                .putExtra("uid", "1").putExtra("type", 0);
        ActivityController<ShopCatActivity> controller = Robolectric.buildActivity(ShopCatActivity.class, intent).setup();
        final ShopCatActivity activity = controller.get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_public);
        // The list starts with two categories, so the added one must appear as the third row.
        Wait.until("categories", 10_000, () -> list.getAdapter().getCount() == 2);

        activity.findViewById(R.id.ll_new_add).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        final ChangeShopCatActivity change = Robolectric.buildActivity(ChangeShopCatActivity.class, add).setup().get();
        ((EditText) change.findViewById(R.id.et_name)).setText("灯具");
        change.findViewById(R.id.btn_add).performClick();
        // The add screen closing is the signal that the server accepted the new category.
        Wait.until("added", 10_000, change::isFinishing);
        assertNotNull(backend.store.find("shop_cats", "name", "灯具"));

        // Pausing and resuming the same controller re-runs the load on resume; without it the list
        // would stay at two rows.
        controller.pause().resume();
        Wait.until("reloaded", 10_000, () -> list.getAdapter().getCount() == 3);
        // Position 2 is the third row, the category just added; the view argument may be null
        // here.
        list.performItemClick(null, 2, 2);
        assertEquals("灯具", shadowOf(activity).getResultIntent().getStringExtra("item_name"));
        // item_id must be the server's term_id for that name, not the row position.
        assertEquals(backend.store.find("shop_cats", "name", "灯具").getString("term_id"),
                shadowOf(activity).getResultIntent().getStringExtra("item_id"));
    }
}
