/*
 * Robolectric tests for choosing where to publish and for publishing goods. The first test checks
 * that picking the first column on the column list opens the talent publish screen for a result
 * with request code 1. The second fills in the goods form and checks the new row in the backend's
 * goods table. Each test starts its own backend, and setUp stores uid 1 in prefs before any screen
 * is built.
 */
package com.melritix.benchengsite.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowActivity;

/** M7: 选择发布的栏目; 发布交易 */
@RunWith(RobolectricTestRunner.class)
public class PublishChoiceTest {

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

    @Test
    public void choosingTheTalentColumnOpensItsPublishScreen() {
        ChooseMessageActivity screen = Robolectric.buildActivity(ChooseMessageActivity.class).setup().get();
        ListView columns = (ListView) screen.findViewById(R.id.listView);
        // The column list is filled from the backend, so the click waits until the adapter has at
        // least one row.
        Wait.until("columns", 10_000, () -> columns.getAdapter().getCount() > 0);
        shadowOf(columns).performItemClick(0);
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(next);
        // Request code 1 is the code the chooser uses when it starts the publish screen for a
        // result.
        assertEquals(1, next.requestCode);
        assertEquals(TalentPublishActivity.class.getName(), next.intent.getComponent().getClassName());
    }

    @Test
    public void goodsShopPublishesGoods() {
        // Shop service 1 is stored before the screen is built; the test depends on it to publish
        // goods as user 1.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setShopService(1);
        PublishJMActivity screen = Robolectric.buildActivity(PublishJMActivity.class).setup().get();
        Spinner sorts = (Spinner) screen.findViewById(R.id.sp_sort);
        // The form is filled only after the sort spinner has entries, so a category is available
        // when publish is tapped.
        Wait.until("sorts", 10_000, () -> sorts.getAdapter().getCount() > 0);
        ((EditText) screen.findViewById(R.id.et_name)).setText("节能灯泡");
        ((EditText) screen.findViewById(R.id.et_price)).setText("12.5");
        ((EditText) screen.findViewById(R.id.et_describe)).setText("10W");
        screen.findViewById(R.id.btn_publish).performClick();
        // The screen finishing is taken as the sign that the publish request has returned.
        Wait.until("published", 10_000, screen::isFinishing);
        JSONObject goods = backend.store.find("goods", "goods_name", "节能灯泡");
        assertEquals("1", goods.getString("uid"));
        // The price typed as "12.5" is stored with two decimals, as "12.50".
        assertEquals("12.50", goods.getString("shop_price"));
    }
}
