/*
 * Tests the shopping cart against a local BackendServer, as logged-in user "1" with a pay password
 * marked as set. setUp inserts one cart line of two units of goods "1" and waits for the cart list
 * to show it. payByBalance selects all, checks out to the default address, chooses balance payment
 * and types a password. The tests then check a successful payment, deleting the line by swipe menu
 * or edit mode, and a wrong password. The retry test checks that paying again after a wrong
 * password pays the order already placed instead of placing a second one.
 */
package com.melritix.benchengsite.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.view.ConfirmDialog;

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

/** P8: the cart, checked out by balance with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class MyCartActivityTest {

    private BackendServer backend;
    private MyCartActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("uid", "1");
        // Marks the pay password as already set, as the balance-payment steps below expect.
        prefs.putString("is_set_pwd", "1");
        prefs.setLoggedIn(true);
        JSONObject line = new JSONObject();
        line.put("uid", "1");
        line.put("goods_id", "1");
        line.put("service_id", "");
        line.put("goods_color", "白色");
        line.put("goods_size", "大号");
        line.put("number", "2");
        line.put("shop_id", "1");
        // The line is inserted before the activity is built, so the first cart load includes it.
        backend.store.insert("cart", "id", line);
        activity = Robolectric.buildActivity(MyCartActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // One cart line gives one list row.
        Wait.until("cart", 10_000, () -> list.getAdapter().getCount() == 1);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Selects all, checks out to the default address, pays by balance with the given password. */
    private void payByBalance(String password) {
        ((ViewGroup) activity.findViewById(R.id.jiesuan_ll).getParent()).findViewById(R.id.checkbox).performClick();
        // Two units make 398.00, so each costs 199.00; paying it takes the 500.00 balance down to
        // 102.00.
        assertEquals("398.00", ((TextView) activity.findViewById(R.id.total_price)).getText().toString());
        activity.findViewById(R.id.pay).performClick();
        // The address dialog shows only after the default address is loaded, so the wait also
        // checks that its positive button exists.
        Wait.until("default address", 10_000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive) != null);
        Dialog address = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) address.findViewById(R.id.confirm_message)).getText().toString().contains("丰和中大道100号"));
        address.findViewById(R.id.confirm_positive).performClick();
        // After the address is confirmed, the latest dialog is the payment-method chooser, and
        // rl_bank picks the balance.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_bank).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.password_edit)).setText(password);
    }

    @Test
    public void checkoutByBalanceEmptiesTheCartAndLowersTheBalance() {
        // No button is pressed after the password is typed; the tests rely on the password field
        // acting on the entered text.
        payByBalance("666666");
        Wait.until("paid", 10_000, () -> "102.00".equals(backend.store.find("users", "uid", "1").getString("coins")));
        Wait.until("paid toast", 10_000, () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.store.where("cart", "uid", "1").isEmpty());
        // The new order is stored in state "1" once the balance payment succeeds.
        assertEquals("1", backend.store.where("orders", "uid", "1").get(0).getString("state"));
    }

    @Test
    public void theSwipeMenuDeletesTheLineOnTheStandIn() {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // The first row's second child holds the swipe-menu buttons, and its first child is the
        // delete button.
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        // Once the last line is gone the screen switches to a layout without the list, so
        // findViewById returns null.
        Wait.until("empty cart shown", 10_000, () -> activity.findViewById(R.id.listView) == null);
        assertTrue(backend.store.where("cart", "uid", "1").isEmpty());
    }

    @Test
    public void editModeDeletesTheSelectedLinesOnTheStandInAndCanBeLeft() {
        TextView edit = (TextView) activity.findViewById(R.id.edit);
        // The edit button toggles between "完成" and "编辑"; the third click leaves edit mode on for
        // the delete.
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        edit.performClick();
        assertEquals("编辑", edit.getText().toString());
        edit.performClick();
        ((ViewGroup) activity.findViewById(R.id.linear).getParent()).findViewById(R.id.checkbox).performClick();
        // Deletes the lines selected by the checkbox beside the edit bar, here the only line.
        activity.findViewById(R.id.del).performClick();
        Wait.until("deleted", 10_000, () -> backend.store.where("cart", "uid", "1").isEmpty());
    }

    @Test
    public void aWrongPayPasswordIsRefusedKeepsTheCartAndOffersForgetPassword() {
        payByBalance("123123");
        // A refused password shows a ConfirmDialog, while the balance and the cart stay unchanged.
        Wait.until("refused", 10_000, () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertEquals("500.00", backend.store.find("users", "uid", "1").getString("coins"));
        assertEquals(1, backend.store.where("cart", "uid", "1").size());
        // The negative button of that dialog leads to ForgetActivity to reset the pay password.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_negative).performClick();
        assertEquals(ForgetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void retryAfterAWrongPayPasswordPaysTheOrderAlreadyPlaced() {
        // Orders are counted before the first attempt, so the check below can see how many the
        // attempts added.
        int placed = backend.store.where("orders", "uid", "1").size();
        payByBalance("123123");
        Wait.until("refused", 10_000, () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        // The positive button reopens the password entry for another try.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.password_edit)).setText("666666");
        Wait.until("paid", 10_000, () -> "102.00".equals(backend.store.find("users", "uid", "1").getString("coins")));

        // Exactly one new order after two attempts shows the retry paid the order placed by the
        // first one.
        assertEquals(placed + 1, backend.store.where("orders", "uid", "1").size());
        assertTrue(backend.store.where("cart", "uid", "1").isEmpty());
    }
}
