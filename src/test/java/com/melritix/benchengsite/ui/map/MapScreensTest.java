/*
 * Tests MapRouteActivity and SelectLocationActivity with a local BackendServer running. Both
 * screens fill in from the device location, whose place is in 南昌市, so each test first waits up to
 * 5,000 ms for located text to appear. The route test checks the start and end labels and the geo:
 * intent from the navigate button. The picker test checks the empty-address refusal and the result
 * extras.
 */
package com.melritix.benchengsite.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Wait;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 路线和选择位置: 用定位替身给的位置.
 */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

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
    public void routeShowsBothEndsAndHandsTheDestinationToTheMapApp() {
        // End coordinates go in as strings. The navigate intent must then begin with
        // "geo:28.69,115.85", built from them.
        Intent intent = new Intent().putExtra("end_place", "丰和大道").putExtra("end_lat", "28.69").putExtra("end_lng", "115.85");
        Activity activity = Robolectric.buildActivity(MapRouteActivity.class, intent).setup().get();
        final TextView start = (TextView) activity.findViewById(R.id.tv_start);
        Wait.until("location", 5_000, () -> start.getText().toString().contains("南昌市"));
        assertEquals("丰和大道", ((TextView) activity.findViewById(R.id.tv_end)).getText().toString());
        activity.findViewById(R.id.btn_navigate).performClick();
        Intent geo = shadowOf(activity).getNextStartedActivity();
        // The data string is passed as the failure message, so a mismatch shows the URI that was
        // actually sent.
        assertTrue(geo.getDataString(), geo.getDataString().startsWith("geo:28.69,115.85"));
    }

    @Test
    public void pickerReturnsTheLocatedPlaceWithTheEditedAddress() {
        Activity activity = Robolectric.buildActivity(SelectLocationActivity.class).setup().get();
        final EditText address = (EditText) activity.findViewById(R.id.et_address);
        Wait.until("location", 5_000, () -> address.getText().length() > 0);
        address.setText("");
        activity.findViewById(R.id.btn_confirm).performClick();
        // Checked straight after the click with no wait, so the empty-address refusal must happen
        // synchronously.
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        address.setText("红谷滩新区丰和大道1号");
        activity.findViewById(R.id.btn_confirm).performClick();
        // The result keeps the located area and latitude but takes the address as typed.
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("红谷滩区", result.getStringExtra("area"));
        assertEquals("红谷滩新区丰和大道1号", result.getStringExtra("address"));
        assertEquals("28.6829", result.getStringExtra("lat"));
    }
}
