/*
 * Tests the seller and buyer order screens against a local BackendServer, with uid 1 set in setUp.
 * The seller test ships an order through the delivery screen, agrees to a refund, and checks that
 * a refund button rebinds as enabled on a reused row. The buyer test opens parcel tracking and
 * confirms receipt. The last test checks that a late answer for an earlier tab does not replace
 * the rows of the tab chosen after it. Rows are read by binding fresh views with getView, and
 * counts subtract the list's footer views.
 */
package com.melritix.benchengsite.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Network;
import com.melritix.benchengsite.testutil.Views;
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

    /**
     * Binds the row with no convert view and returns its TextView with that id, so every read sees
     * the adapter's current data.
     */
    private static TextView text(ListView list, int row, int id) {
        return (TextView) list.getAdapter().getView(row, null, list).findViewById(id);
    }

    @Test
    public void sellerShipsAndAgreesToARefund() {
        DDManageActivity hub = Robolectric.buildActivity(DDManageActivity.class).setup().get();
        hub.findViewById(R.id.ll_2).performClick();
        // The hub starts the seller screen, whose intent is taken and used to build that screen.
        SellerActivity seller = Robolectric.buildActivity(SellerActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        ListView orders = (ListView) seller.findViewById(R.id.listView_dd);
        Wait.until("orders", 10_000, () -> orders.getAdapter().getCount() - orders.getFooterViewsCount() == 1);
        assertEquals("格力空调 KFR-35GW", text(orders, 0, R.id.tv_shop_detail).getText().toString());

        // 发货: 填快递公司和单号, 保存到这个订单
        orders.getAdapter().getView(0, null, orders).findViewById(R.id.tv_bottom_4).performClick();
        Intent ship = shadowOf(seller).getNextStartedActivity();
        assertEquals("1", ship.getStringExtra("orderId"));
        DeliveryActivity delivery = Robolectric.buildActivity(DeliveryActivity.class, ship).setup().get();
        ((EditText) delivery.findViewById(R.id.edit_company)).setText("中通快递");
        delivery.findViewById(R.id.text_save).performClick();
        // Saving with only the company filled in shows the missing-number toast and keeps the
        // screen open; the next save, with both fields filled, finishes it.
        assertEquals("输入订单快递单号", ShadowToast.getTextOfLatestToast());
        ((EditText) delivery.findViewById(R.id.edit_number)).setText("73100000001");
        delivery.findViewById(R.id.text_save).performClick();
        Wait.until("shipped", 10_000, delivery::isFinishing);
        JSONObject order = backend.store.find("orders", "id", "1");
        assertEquals("中通快递", order.getString("express_name"));
        assertEquals("73100000001", order.getString("express_num"));

        // 退款中: 同意退款
        seller.findViewById(R.id.tv_tk).performClick();
        Wait.until("refunds", 10_000, () -> "美的电风扇".equals(text(orders, 0, R.id.tv_shop_detail).getText().toString()));
        orders.getAdapter().getView(0, null, orders).findViewById(R.id.btn_tk).performClick();
        // Agreeing changes row 0's tv_sy_day text and sets shop_agree 1 on order 2 in the store.
        Wait.until("agreed", 10_000, () -> "已确认过退款".equals(text(orders, 0, R.id.tv_sy_day).getText().toString()));
        assertEquals("1", backend.store.find("orders", "id", "2").getString("shop_agree"));

        // 买家又为空调申请退款: 它的行在已确认那一行的视图里, 退款按钮可点
        backend.store.find("orders", "id", "1").put("state", "3");
        backend.store.find("orders", "id", "1").put("shop_agree", "0");
        seller.findViewById(R.id.tv_tk).performClick();
        Wait.until("two refunds", 10_000, () -> orders.getAdapter().getCount() - orders.getFooterViewsCount() == 2);
        // The enabled state is checked on a view reused from the agreed row, so a disabled state
        // left over from row 0 would fail here.
        assertTrue(Views.rebind(orders.getAdapter(), 0, 1, orders).findViewById(R.id.btn_tk).isEnabled());
    }

    @Test
    public void buyerTracksTheParcelAndConfirmsReceipt() {
        DDManageActivity hub = Robolectric.buildActivity(DDManageActivity.class).setup().get();
        hub.findViewById(R.id.ll_1).performClick();
        BuyerActivity buyer = Robolectric.buildActivity(BuyerActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        ListView orders = (ListView) buyer.findViewById(R.id.listView_dd);
        Wait.until("orders", 10_000, () -> orders.getAdapter().getCount() - orders.getFooterViewsCount() == 1);

        // tv_bottom_3 opens tracking with the courier name in the type extra and the tracking
        // number in postid.
        orders.getAdapter().getView(0, null, orders).findViewById(R.id.tv_bottom_3).performClick();
        Intent track = shadowOf(buyer).getNextStartedActivity();
        assertEquals(LogisticsActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("韵达快递", track.getStringExtra("type"));
        assertEquals("1202726036061", track.getStringExtra("postid"));

        orders.getAdapter().getView(0, null, orders).findViewById(R.id.tv_bottom_2).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming in the dialog sets order 3 to state 2 on the server, after which the
        // in-progress list reloads empty.
        confirm.findViewById(R.id.tv_qd).performClick();
        Wait.until("received", 10_000, () -> "2".equals(backend.store.find("orders", "id", "3").getString("state")));
        Wait.until("reloaded", 10_000, () -> orders.getAdapter().getCount() - orders.getFooterViewsCount() == 0);
        // The balance is compared as the stored string, so its two-decimal format is part of the
        // check.
        assertEquals("460.00", backend.store.find("users", "uid", "2").getString("coins"));
    }

    @Test
    public void aLateAnswerOfTheEarlierTabIsDropped() throws Exception {
        // Runs as user 2 and builds the buyer screen directly, without the hub.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("uid", "2");
        BuyerActivity buyer = Robolectric.buildActivity(BuyerActivity.class).setup().get();
        ListView orders = (ListView) buyer.findViewById(R.id.listView_dd);
        Wait.until("in progress", 10_000, () -> orders.getAdapter().getCount() - orders.getFooterViewsCount() == 1);
        // The calls are ordered so the earlier tab's answer lands after the refund tab's rows are
        // shown; release comes after that wait, and the final assert checks those rows were not
        // replaced.
        Network network = new Network();
        buyer.findViewById(R.id.tv_jywc).performClick();
        network.up();
        buyer.findViewById(R.id.tv_tk).performClick();
        Wait.until("refunds", 10_000, () -> "美的电风扇".equals(text(orders, 0, R.id.tv_shop_detail).getText().toString()));
        network.release();
        assertEquals("美的电风扇", text(orders, 0, R.id.tv_shop_detail).getText().toString());
    }
}
