/*
 * Follows a first QQ login through phone binding against a local BackendServer.
 * UMShareAPI.setPlatformInfoForTest supplies the QQ profile, so clicking iv_qq in LoginsActivity
 * starts BindPhoneActivity for a result. That started intent builds the bind screen, and the SMS
 * code is read back from the server's smsCodes map. The bind screen's result code is then handed
 * back to the login screen. tearDown resets the platform info to null before stopping the server.
 */
package com.melritix.benchengsite.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.util.UserPrefs;
import com.umeng.socialize.UMShareAPI;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
    }

    @After
    public void tearDown() {
        UMShareAPI.setPlatformInfoForTest(null);
        backend.stop();
    }

    @Test
    public void newQqAccountBindsAPhoneAndIsLoggedIn() {
        Map<String, String> qq = new HashMap<>();
        qq.put("openid", "qq-openid-9");
        qq.put("name", "QQ用户");
        qq.put("iconurl", "http://q.example/face.png");
        UMShareAPI.setPlatformInfoForTest(qq);
        LoginsActivity login = Robolectric.buildActivity(LoginsActivity.class).setup().get();
        login.findViewById(R.id.iv_qq).performClick();
        // Peeks rather than takes, so the intent stays queued for the get on the next line.
        Wait.until("bind phone", 10_000, () -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(BindPhoneActivity.class.getName(), started.intent.getComponent().getClassName());

        // Built from the started intent, so the bind screen gets exactly the extras the login
        // screen sent.
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, started.intent).setup().get();
        ((EditText) bind.findViewById(R.id.phone)).setText("13800000009");
        bind.findViewById(R.id.code).performClick();
        // The code typed next is the one the server recorded, so the test only goes on once the
        // request has reached the server.
        Wait.until("code sent", 10_000, () -> backend.store.smsCodes.containsKey("13800000009"));
        ((EditText) bind.findViewById(R.id.login_code)).setText(backend.store.smsCodes.get("13800000009"));
        GridView grid = (GridView) bind.findViewById(R.id.column_grid);
        // Picking grid position 1 is expected to store work_type "2". The wait needs both the
        // finished screen and that stored value.
        grid.performItemClick(null, 1, 1);
        bind.findViewById(R.id.finish).performClick();
        Wait.until("bound", 10_000, () -> bind.isFinishing() && "2".equals(backend.store.find("users", "mobile", "13800000009").getString("work_type")));

        // The new user must carry the QQ openid and nickname. Prefs must show a logged-in session
        // for that uid with is_set_pwd "0".
        JSONObject user = backend.store.find("users", "mobile", "13800000009");
        assertEquals("qq-openid-9", user.getString("openid"));
        assertEquals("QQ用户", user.getString("user_nicename"));
        UserPrefs prefs = UserPrefs.getInstance(login);
        assertTrue(prefs.isLogin());
        assertEquals(user.getString("uid"), prefs.getString("uid"));
        assertEquals("0", prefs.getString("is_set_pwd"));

        // Passing the bind screen's result code back is expected to close the login screen too.
        shadowOf(login).receiveResult(started.intent, shadowOf(bind).getResultCode(), null);
        assertTrue(login.isFinishing());
    }
}
