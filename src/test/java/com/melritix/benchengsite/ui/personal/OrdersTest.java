package com.melritix.benchengsite.ui.personal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.ui.DeliveryActivity;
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
}
