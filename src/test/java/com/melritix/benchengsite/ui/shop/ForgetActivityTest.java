/*
 * Tests resetting the pay password with an SMS code, against a local BackendServer, as logged-in
 * user "1". setUp opens ForgetActivity, enters the phone number and asks for a code, then waits
 * until the server store holds a code for that number. It also types the new password, so each
 * test only enters a code and presses complete. A correct code must close the screen and store the
 * new password; a wrong one must be refused with a toast and leave the old password in place.
 */
package com.melritix.benchengsite.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

/** P9: resetting the pay password with the SMS code the stand-in issued. */
@RunWith(RobolectricTestRunner.class)
public class ForgetActivityTest {

    private BackendServer backend;
    private ForgetActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("uid", "1");
        prefs.setLoggedIn(true);
        activity = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        text(R.id.phone, "13800000001");
        activity.findViewById(R.id.send).performClick();
        // The code is read back from the server's smsCodes map, so the test waits until the send
        // request has stored one for this number.
        Wait.until("code issued", 10_000, () -> backend.store.smsCodes.containsKey("13800000001"));
        text(R.id.pwd, "135790");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theIssuedCodeResetsThePayPassword() {
        // Uses the exact code the server issued for this phone.
        text(R.id.code, backend.store.smsCodes.get("13800000001"));
        activity.findViewById(R.id.complete).performClick();
        Wait.until("reset", 10_000, activity::isFinishing);
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("135790", backend.store.find("users", "uid", "1").getString("pay_password"));
    }

    @Test
    public void aWrongCodeIsRefused() {
        // Picks a code that surely differs from the issued one: "111111" if the issued code is
        // "000000", otherwise "000000".
        text(R.id.code, "000000".equals(backend.store.smsCodes.get("13800000001")) ? "111111" : "000000");
        activity.findViewById(R.id.complete).performClick();
        Wait.until("refused", 10_000, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The stored pay password must still be the old "666666", not the "135790" typed in setUp.
        assertTrue("666666".equals(backend.store.find("users", "uid", "1").getString("pay_password")));
    }

    private void text(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }
}
