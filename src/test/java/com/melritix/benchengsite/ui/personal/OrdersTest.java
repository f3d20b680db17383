package com.melritix.benchengsite.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.ui.DeliveryActivity;
import com.melritix.benchengsite.ui.shop.LogisticsActivity;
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
import org.robolectric.shadows.ShadowToast;

/** M11: 订单 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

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
    public void shippingSavesTheTrackingNumberOfItsOrder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliveryActivity.class).putExtra("orderId", "1");
        DeliveryActivity delivery = Robolectric.buildActivity(DeliveryActivity.class, intent).setup().get();
        ((EditText) delivery.findViewById(R.id.edit_company)).setText("中通快递");
        delivery.findViewById(R.id.text_save).performClick();
        assertEquals("输入订单快递单号", ShadowToast.getTextOfLatestToast());
        ((EditText) delivery.findViewById(R.id.edit_number)).setText("73100000001");
        delivery.findViewById(R.id.text_save).performClick();
        Wait.until("saved", 10_000, delivery::isFinishing);
        JSONObject order = backend.store.find("orders", "id", "1");
        assertEquals("中通快递", order.getString("express_name"));
        assertEquals("73100000001", order.getString("express_num"));
    }

    @Test
    public void buyerTracksTheParcelAndConfirmsReceipt() {
        BuyerActivity buyer = Robolectric.buildActivity(BuyerActivity.class).setup().get();
        ListView orders = (ListView) buyer.findViewById(R.id.listView_dd);
        Wait.until("orders", 10_000, () -> orders.getAdapter().getCount() - orders.getFooterViewsCount() == 1);

        orders.getAdapter().getView(0, null, orders).findViewById(R.id.tv_bottom_3).performClick();
        Intent track = shadowOf(buyer).getNextStartedActivity();
        assertEquals(LogisticsActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("韵达快递", track.getStringExtra("type"));
        assertEquals("1202726036061", track.getStringExtra("postid"));

        orders.getAdapter().getView(0, null, orders).findViewById(R.id.tv_bottom_2).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_qd).performClick();
        Wait.until("received", 10_000, () -> "2".equals(backend.store.find("orders", "id", "3").getString("state")));
        Wait.until("reloaded", 10_000, () -> orders.getAdapter().getCount() - orders.getFooterViewsCount() == 0);
        assertEquals("460.00", backend.store.find("users", "uid", "2").getString("coins"));
    }
}
