/*
 * Tests the booking screen against a running BackendServer, for logged-in user "1" who already has
 * a pay password. The screen is opened with price 40.00 and service_id 3. choosePayment opens the
 * payment chooser and picks a row. A balance payment then asks for a password in the latest
 * dialog. Outcomes are read back from the server's store: the user's coins, and the state of the
 * newest order for service 3. The tests cover a balance payment, a wrong password followed by
 * either forgot-password or a retry, decimal price arithmetic, an Alipay payment and setting a
 * first pay password.
 */
package com.melritix.benchengsite.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.view.ConfirmDialog;

import backend.BackendServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YuYueActivityTest {

    private BackendServer backend;
    private YuYueActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("uid", "1");
        prefs.putString("is_set_pwd", "1");
        prefs.setLoggedIn(true);
        // 从服务详情"预约"进入
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YuYueActivity.class)
                .putExtra("url", "service/3a.jpg").putExtra("price", "40.00").putExtra("", "13800000002")
                .putExtra("phone", "0791-8888002").putExtra("service_id", "3");
        activity = Robolectric.buildActivity(YuYueActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Clicking order shows the payment chooser; the row clicked then decides which dialog becomes
     * the latest: for rl_bank that is the password entry or, when no pay password is set, the
     * set-password dialog.
     */
    private void choosePayment(int id) {
        activity.findViewById(R.id.order).performClick();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * Only types into password_edit and presses no button, so the callers' waits rely on the typed
     * text alone to submit the password.
     */
    private void enterPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password_edit)).setText(password);
    }

    /** The order this test placed (the seed holds older ones). */
    private JSONObject order() {
        // Several orders for service 3 exist before the test, so the newest is taken as the last
        // element of the list returned by where.
        List<JSONObject> orders = backend.store.where("orders", "service_id", "3");
        return orders.get(orders.size() - 1);
    }

    private JSONObject user() {
        return backend.store.find("users", "uid", "1");
    }

    @Test
    public void bookingTwoPaidByBalanceLowersTheBalance() {
        // One increase takes the count from 1 to 2, so 40.00 × 2 shows as "80.0".
        activity.findViewById(R.id.increase).performClick();
        assertEquals("80.0", ((TextView) activity.findViewById(R.id.price)).getText().toString());

        choosePayment(R.id.rl_bank);
        enterPassword("666666");
        // The starting balance of 500.00, which the other tests assert stays untouched, less 80.00
        // gives 420.00. The toast is awaited separately because the store can change before the
        // reply reaches the screen.
        Wait.until("paid", 10_000, () -> "420.00".equals(user().getString("coins")));
        Wait.until("paid toast", 10_000, () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject order = order();
        assertEquals("1", order.getString("state"));
        assertEquals("2", order.getString("shop_count"));
        assertEquals("13800000002", order.getString("contect_way"));
    }

    @Test
    public void wrongPayPasswordIsRefusedAndTheBalanceStays() {
        choosePayment(R.id.rl_bank);
        enterPassword("123456");
        // A refused password shows a ConfirmDialog, which is awaited by type because it replaces
        // the password dialog as the latest.
        Wait.until("refused", 10_000, () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);

        assertEquals("500.00", user().getString("coins"));
        // The order has already been placed with state "0" even though its payment was refused.
        assertEquals("0", order().getString("state"));
        // 支付密码错误对话框: 忘记密码去重置
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_negative).performClick();
        assertEquals(ForgetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void retryAfterAWrongPayPasswordPaysTheOrderAlreadyPlaced() {
        // The number of orders is counted before paying, so the check below can prove the retry
        // added exactly one order.
        int placed = backend.store.where("orders", "service_id", "3").size();
        choosePayment(R.id.rl_bank);
        enterPassword("123456");
        Wait.until("refused", 10_000, () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        // The positive button brings back a password dialog, which enterPassword then finds as the
        // latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        enterPassword("666666");
        // A single booking at 40.00 takes 500.00 down to 460.00.
        Wait.until("paid", 10_000, () -> "460.00".equals(user().getString("coins")));

        // Only one new order appears, so the retry pays the order placed by the first attempt
        // instead of placing a second one.
        assertEquals(placed + 1, backend.store.where("orders", "service_id", "3").size());
        assertEquals("1", order().getString("state"));
    }

    @Test
    public void aDecimalPriceTimesTheCountShowsTheExactAmount() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YuYueActivity.class)
                .putExtra("price", "0.1").putExtra("service_id", "3");
        YuYueActivity cheap = Robolectric.buildActivity(YuYueActivity.class, intent).setup().get();
        cheap.findViewById(R.id.increase).performClick();
        cheap.findViewById(R.id.increase).performClick();
        // Two increases give a count of 3. In double arithmetic 0.1 × 3 prints as
        // 0.30000000000000004, so "0.3" shows that the amount is computed exactly.
        assertEquals("0.3", ((TextView) cheap.findViewById(R.id.price)).getText().toString());
    }

    @Test
    public void alipayComesBackUnpaid() {
        // The PayTask used here answers unpaid with resultStatus 6001 unless setPaidForTest(true)
        // is called, which no test here does, so the toast is "支付失败".
        choosePayment(R.id.rl_alipay);
        Wait.until("alipay answered", 10_000, () -> ShadowToast.shownToastCount() > 0);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        JSONObject order = order();
        // The order records pay_type "1" for Alipay, while its state and the balance stay unpaid.
        assertEquals("1", order.getString("pay_type"));
        assertEquals("0", order.getString("state"));
        assertEquals("500.00", user().getString("coins"));
    }

    @Test
    public void userWithoutPayPasswordSetsOneFirst() {
        // An empty is_set_pwd makes the bank row open an AlertDialog with two pay-password fields
        // instead of the password entry.
        UserPrefs.getInstance(activity).putString("is_set_pwd", "");
        choosePayment(R.id.rl_bank);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pay_pwd)).setText("112233");
        ((EditText) dialog.findViewById(R.id.et_pay_pwd_again)).setText("112233");
        ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The flag that comes back as "1" in UserPrefs is the sign that the server has stored the
        // new pay password.
        Wait.until("set", 10_000, () -> "1".equals(UserPrefs.getInstance(activity).getString("is_set_pwd")));

        assertEquals("112233", user().getString("pay_password"));
    }
}
