package com.melritix.benchengsite.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Gestures;
import com.melritix.benchengsite.testutil.Network;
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
import org.robolectric.shadows.ShadowToast;

/** M6: 积分 */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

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
    public void shopOwnerAddsAndDeductsACustomersPoints() {
        // The phone extra chooses whose points are shown and changed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegralActivity.class).putExtra("phone", "13800000002");
        IntegralActivity screen = Robolectric.buildActivity(IntegralActivity.class, intent).setup().get();
        TextView points = (TextView) screen.findViewById(R.id.tv_points);
        // The customer starts at 120.
        Wait.until("points", 10_000, () -> "120积分".equals(points.getText().toString()));

        EditText amount = (EditText) screen.findViewById(R.id.et_points);
        amount.setText("30");
        screen.findViewById(R.id.btn_add).performClick();
        // 120 + 30 = 150.
        Wait.until("added", 10_000, () -> "150积分".equals(points.getText().toString()));
        amount.setText("200");
        screen.findViewById(R.id.btn_less).performClick();
        // 200 is more than the 150 held, so it is refused with a toast and the balance stays 150.
        Wait.until("refused", 10_000, () -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        amount.setText("50");
        screen.findViewById(R.id.btn_less).performClick();
        // 150 - 50 = 100. The stored value has no unit suffix.
        Wait.until("deducted", 10_000, () -> "100积分".equals(points.getText().toString()));
        assertEquals("100", backend.store.find("points", "point_id", "1").getString("points"));
    }

    @Test
    public void pointsListsOpenTheShopOrTheCustomer() {
        IntegralListActivity owner = Robolectric.buildActivity(IntegralListActivity.class).setup().get();
        // The owner (uid "1") has no points of their own, so the first tab only shows a toast.
        // Customers are on tab 1.
        Wait.until("no points of my own", 10_000, () -> "还没有积分".equals(ShadowToast.getTextOfLatestToast()));
        ((android.support.design.widget.TabLayout) owner.findViewById(R.id.tabLayout)).getTabAt(1).select();
        ListView customers = (ListView) owner.findViewById(R.id.listView_jm);
        // The adapter stays null until the first load, so it is checked before counting.
        Wait.until("customers", 10_000, () -> customers.getAdapter() != null
                && customers.getAdapter().getCount() - customers.getFooterViewsCount() == 1);
        shadowOf(customers).performItemClick(0);
        Intent customer = shadowOf(owner).getNextStartedActivity();
        assertEquals(IntegralActivity.class.getName(), customer.getComponent().getClassName());
        assertEquals("13800000002", customer.getStringExtra("phone"));

        // As uid "2" the screen lists points held at shops, on lv_public instead of listView_jm.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("uid", "2");
        IntegralListActivity client = Robolectric.buildActivity(IntegralListActivity.class).setup().get();
        ListView mine = (ListView) client.findViewById(R.id.lv_public);
        Wait.until("my points", 10_000, () -> mine.getAdapter() != null && mine.getAdapter().getCount() - mine.getFooterViewsCount() == 1);
        shadowOf(mine).performItemClick(0);
        Intent shop = shadowOf(client).getNextStartedActivity();
        assertEquals(ManageShopActivity.class.getName(), shop.getComponent().getClassName());
        // The shop is opened by its owner's uid, "1".
        assertEquals("1", shop.getStringExtra("uid"));
    }

    @Test
    public void aFailedRefreshStopsTheSpinnerOfEitherList() throws Exception {
        IntegralListActivity screen = Robolectric.buildActivity(IntegralListActivity.class).setup().get();
        Wait.until("no points of my own", 10_000, () -> "还没有积分".equals(ShadowToast.getTextOfLatestToast()));
        SwipeRefreshLayout mine = (SwipeRefreshLayout) screen.findViewById(R.id.layout);
        // From here every request fails.
        new Network().down();
        Gestures.pullToRefresh(mine);
        // The spinner is checked right after the gesture, before the failure arrives.
        assertTrue(mine.isRefreshing());
        Wait.until("my list failed", 20_000, () -> !mine.isRefreshing());
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());

        // Without this reset the earlier toast with the same text would end the next wait at once.
        ShadowToast.reset();
        ((android.support.design.widget.TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting the tab loads its list, which also fails.
        Wait.until("customer tab failed", 20_000, () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        SwipeRefreshLayout customers = (SwipeRefreshLayout) screen.findViewById(R.id.layout1);
        Gestures.pullToRefresh(customers);
        assertTrue(customers.isRefreshing());
        Wait.until("customer list failed", 20_000, () -> !customers.isRefreshing());

        // 没有网络
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the refresh fails at once: the toast and the stopped spinner are
        // checked without waiting.
        shadowOf(cm).setActiveNetworkInfo(null);
        Gestures.pullToRefresh(customers);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertFalse(customers.isRefreshing());
    }
}
