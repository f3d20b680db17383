/*
 * Tests ResetPwdActivity against a local BackendServer. The first test sends a code, tries a wrong
 * one and then the one the server stored, checking the user's stored password after each. The
 * second sends a malformed phone and checks that the refusal is toasted and the send button keeps
 * its label. Toasts and the finishing state are the signals waited on.
 */
package com.melritix.benchengsite.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ResetPwdActivityTest {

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
    public void resetNeedsTheCodeTheServerSent() {
        ResetPwdActivity activity = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_phone)).setText("13800000001");
        activity.findViewById(R.id.btn_send).performClick();
        Wait.until("code sent", 10_000, () -> backend.store.smsCodes.containsKey("13800000001"));
        ((EditText) activity.findViewById(R.id.edit_password)).setText("abc123");
        ((EditText) activity.findViewById(R.id.edit_password2)).setText("abc123");

        ((EditText) activity.findViewById(R.id.edit_code)).setText("000000");
        // The wrong code must be refused with "验证码错误", leave the screen open and keep the stored
        // password at "123456".
        activity.findViewById(R.id.btn_confirm).performClick();
        Wait.until("refusal", 10_000, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("123456", backend.store.find("users", "mobile", "13800000001").getString("password"));

        ((EditText) activity.findViewById(R.id.edit_code)).setText(backend.store.smsCodes.get("13800000001"));
        // Only the code changes, now to the one the server stored. Confirming must finish the
        // screen, toast "重置成功" and store "abc123".
        activity.findViewById(R.id.btn_confirm).performClick();
        Wait.until("reset", 10_000, activity::isFinishing);
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abc123", backend.store.find("users", "mobile", "13800000001").getString("password"));
    }

    @Test
    public void aRefusedCodeRequestIsShownAndTheButtonStaysFree() {
        ResetPwdActivity activity = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_phone)).setText("1380000");
        activity.findViewById(R.id.btn_send).performClick();
        Wait.until("refusal", 10_000, () -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));

        // Idling the main looper for 2 seconds runs any tasks posted for that span. The label must
        // still read "获取验证码", so the refused request leaves the button unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("获取验证码", ((Button) activity.findViewById(R.id.btn_send)).getText().toString());
    }
}
