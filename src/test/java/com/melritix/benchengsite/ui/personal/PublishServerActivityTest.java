/*
 * Robolectric test of publishing a service. It waits until the type spinner has loaded three
 * entries from the backend, picks the second, fills in the name and price, and publishes. It then
 * checks that a row for user 2 landed under term_id 12 and that the screen returned the name and a
 * URL ending in the new service_id. setUp stores uid 2, an area and the logged-in flag before the
 * screen is built.
 */
package com.melritix.benchengsite.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublishServerActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("uid", "2");
        prefs.putString("area", "南昌");
        prefs.setLoggedIn(true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void publishAddsTheServiceToItsCategoryAndReturnsItForSharing() {
        final PublishServerActivity activity = Robolectric.buildActivity(PublishServerActivity.class).setup().get();
        final Spinner types = (Spinner) activity.findViewById(R.id.sp_type);
        // The wait requires exactly three types; selecting index 1 before the adapter is filled
        // would have nothing to select.
        Wait.until("service types", 10_000, () -> types.getAdapter().getCount() == 3);
        // Index 1 is expected to be the type stored as term_id 12, which the query below relies
        // on.
        types.setSelection(1);
        ((EditText) activity.findViewById(R.id.et_name)).setText("冰箱维修");
        ((EditText) activity.findViewById(R.id.et_price)).setText("50");
        activity.findViewById(R.id.btn_publish).performClick();
        Wait.until("published", 10_000, activity::isFinishing);

        List<JSONObject> repairs = backend.store.where("services", "term_id", "12");
        // The newest row under that term is taken as the one just added.
        JSONObject added = repairs.get(repairs.size() - 1);
        assertEquals("冰箱维修", added.getString("name"));
        assertEquals("2", added.getString("uid"));
        // Result code 1 comes with name and url extras, the data a caller uses for sharing.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("冰箱维修", shadowOf(activity).getResultIntent().getStringExtra("name"));
        // The URL must end with "/service/" and the new row's service_id.
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("url").endsWith("/service/" + added.getString("service_id")));
    }
}
