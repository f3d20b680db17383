/*
 * Tests LoginsActivity's password and SMS-code logins against a local BackendServer, with a fresh
 * login screen built in setUp for each test. type fills a field by id. Success is read from
 * finishing, UserPrefs and the server's users table, and failure from the latest toast. The code
 * login's second step goes through ChooseTagActivity, whose result is delivered with
 * receiveResult.
 */
package com.melritix.benchengsite.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.melritix.benchengsite.MainActivity;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.ui.personal.MyWalletActivity;
import com.melritix.benchengsite.util.UserPrefs;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginsActivityTest {

    private BackendServer backend;
    private LoginsActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        activity = Robolectric.buildActivity(LoginsActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void passwordLoginStoresTheUserAndReturns() {
        // These are the credentials of user "1". A successful login is expected to copy uid,
        // phone, name and is_hav_shop into prefs.
        type(R.id.et_phone, "13800000001");
        type(R.id.et_password, "123456");
        activity.findViewById(R.id.btn_login).performClick();
        Wait.until("login", 10_000, activity::isFinishing);
        UserPrefs prefs = UserPrefs.getInstance(activity);
        assertTrue(prefs.isLogin());
        assertEquals("1", prefs.getString("uid"));
        assertEquals("13800000001", prefs.getString("phone"));
        assertEquals("张师傅", prefs.getString("name"));
        assertEquals("1", prefs.getString("is_hav_shop"));
        // 已有支付密码: 钱包直接打开, 不再要求设置
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This MainActivity is built after the login above, so the wallet check depends on the
        // prefs that login wrote. tab_wode is opened before my_money is clicked.
        main.findViewById(R.id.tab_wode).performClick();
        main.findViewById(R.id.my_money).performClick();
        assertEquals(MyWalletActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefused() {
        type(R.id.et_phone, "13800000001");
        // Same phone with a wrong password: the screen must stay open and no login may be stored.
        type(R.id.et_password, "000000");
        activity.findViewById(R.id.btn_login).performClick();
        Wait.until("refusal", 10_000, () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(UserPrefs.getInstance(activity).isLogin());
    }

    @Test
    public void codeLoginRegistersANewMobileThenAsksForTheIndustry() {
        // Switches to the code form before the phone is typed, so btn_code and et_code are the
        // controls used.
        activity.findViewById(R.id.tv_switch).performClick();
        type(R.id.et_phone, "13800000009");
        activity.findViewById(R.id.btn_code).performClick();
        Wait.until("code sent", 10_000, () -> backend.store.smsCodes.containsKey("13800000009"));
        type(R.id.et_code, backend.store.smsCodes.get("13800000009"));
        activity.findViewById(R.id.btn_login).performClick();
        // Waits for the ChooseTagActivity request rather than for finishing, because the screen
        // stays open until the industry choice comes back. By then the new user exists and its uid
        // is already in prefs.
        Wait.until("login", 10_000, () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        String uid = backend.store.find("users", "mobile", "13800000009").getString("uid");
        assertEquals(uid, UserPrefs.getInstance(activity).getString("uid"));
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChooseTagActivity.class.getName(), choose.intent.getComponent().getClassName());
        // Result code 1 with title "4,5" must finish the screen at once. The stored work_type is
        // waited for separately, since it only reaches the server after that.
        shadowOf(activity).receiveResult(choose.intent, 1, new Intent().putExtra("title", "4,5"));
        assertTrue(activity.isFinishing());
        Wait.until("industry", 10_000, () -> "4,5".equals(backend.store.find("users", "uid", uid).getString("work_type")));
    }
}
