/*
 * Tests the goods detail screen against an in-process BackendServer, which setUp starts and
 * tearDown stops around each test, with user "2" stored as logged in through UserPrefs. The first
 * test waits for the goods to load. It then picks a colour, a size and a count in the choice
 * dialog and checks both the cart badge on screen and the cart row the server stored. The second
 * test opens the screen with no "uid" extra and checks that the add button still opens the choice
 * dialog with both colours.
 */
package com.melritix.benchengsite.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopContentActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("uid", "2");
        prefs.setLoggedIn(true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void addToCartWithColourSizeAndCountRaisesTheCartCount() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopContentActivity.class)
                .putExtra("goods_id", "1").putExtra("uid", "1");
        ShopContentActivity activity = Robolectric.buildActivity(ShopContentActivity.class, intent).setup().get();
        final TextView name = (TextView) activity.findViewById(R.id.name);
        // The name stays empty until the backend's reply is applied, so the test polls for up to
        // 10 seconds instead of asserting right after setup.
        Wait.until("goods", 10_000, () -> name.getText().length() > 0);
        assertEquals("电风扇", name.getText().toString());
        // 第一个大于0的价格: 送货
        assertEquals("199.00", ((TextView) activity.findViewById(R.id.price)).getText().toString());
        // Before anything is added the badge is GONE; the test later waits for it to turn VISIBLE
        // as its sign that the add went through.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_count).getVisibility());

        activity.findViewById(R.id.add).performClick();
        // Idling the main looper runs the pending work that shows the dialog, so getLatestDialog
        // returns it.
        shadowOf(Looper.getMainLooper()).idle(); // the dialog is drawn
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup colours = (ViewGroup) dialog.findViewById(R.id.color_flex_layout);
        assertEquals(2, colours.getChildCount());
        // Child 1 is the second of the two colours, which the stored row must show as "蓝色"; child
        // 0 of the size layout must show as "大号".
        colours.getChildAt(1).findViewById(R.id.checkbox_label).performClick();
        ((ViewGroup) dialog.findViewById(R.id.norm_flex_layout)).getChildAt(0).findViewById(R.id.checkbox_label).performClick();
        // A single click on img_add must give the count "2" checked below, both on the badge and
        // in the stored row's number field.
        dialog.findViewById(R.id.img_add).performClick();
        dialog.findViewById(R.id.btn_add).performClick();
        final TextView count = (TextView) activity.findViewById(R.id.tv_count);
        Wait.until("cart count", 10_000, () -> count.getVisibility() == View.VISIBLE);

        assertEquals("2", count.getText().toString());
        // The row is looked up by uid "2", the value stored in UserPrefs during setUp, not by the
        // "uid" extra "1" passed in the intent.
        JSONObject line = backend.store.find("cart", "uid", "2");
        assertEquals("1", line.getString("goods_id"));
        assertEquals("蓝色", line.getString("goods_color"));
        assertEquals("大号", line.getString("goods_size"));
        assertEquals("2", line.getString("number"));
    }

    @Test
    public void addToCartOpensTheChoiceWhenTheScreenCameWithoutTheOwner() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopContentActivity.class).putExtra("goods_id", "1");
        ShopContentActivity activity = Robolectric.buildActivity(ShopContentActivity.class, intent).setup().get();
        final TextView name = (TextView) activity.findViewById(R.id.name);
        Wait.until("goods", 10_000, () -> name.getText().length() > 0);

        activity.findViewById(R.id.add).performClick();
        // Unlike the first test, there is no looper idle here, so the dialog is expected to exist
        // as soon as the click returns.
        assertEquals(2, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.color_flex_layout)).getChildCount());
    }
}
