/*
 * Drives the personal tab with user "1" logged in against a fresh local BackendServer per test.
 * The tests check the header's profile text loaded from the server and the intent the cooperation
 * row starts. They also check that the wallet entry first asks for a pay password and, once one is
 * saved, opens the wallet.
 */
package com.melritix.benchengsite.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melritix.benchengsite.MainActivity;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Session;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.ui.information.CarWebActvity;
import com.melritix.benchengsite.ui.personal.MyWalletActivity;
import com.melritix.benchengsite.util.UserPrefs;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** M1: the personal home (the fifth tab) of the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class WoDeFragmentTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer();
        backend.start();
        Session.login("1", "13800000001");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void theHeaderShowsTheUsersProfile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_wode).performClick();
        final TextView nickname = (TextView) main.findViewById(R.id.tv_nc);

        // The nickname arrives asynchronously, so the test waits for it before reading the account
        // line.
        Wait.until("the profile", 10_000, () -> "张师傅".equals(nickname.getText().toString()));
        assertEquals("账号:13800000001", ((TextView) main.findViewById(R.id.tv_zh)).getText().toString());
    }

    @Test
    public void theCooperationRowOpensTheCooperationPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_wode).performClick();

        main.findViewById(R.id.ll_swhz).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CarWebActvity.class.getName(), next.getComponent().getClassName());
        // The cooperation page is CarWebActvity told which page to show through the "type" extra,
        // expected to be "3".
        assertEquals("3", next.getStringExtra("type"));
    }

    @Test
    public void theWalletWithoutAPayPasswordAsksToSetOneFirst() {
        // Logging in again as user "2" replaces the session from setup; the test relies on this
        // user having no pay password yet.
        Session.login("2", "13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_wode).performClick();

        main.findViewById(R.id.my_money).performClick();

        // Without a pay password the first click starts no activity and shows a dialog instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pay_pwd)).setText("135790");
        ((EditText) dialog.findViewById(R.id.et_pay_pwd_again)).setText("135790");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final UserPrefs prefs = UserPrefs.getInstance(main);
        // The flag in UserPrefs turns "1" only after the server accepts the password, so waiting
        // on it orders the store check after the save.
        Wait.until("the pay password", 10_000, () -> "1".equals(prefs.getString("is_set_pwd")));
        assertEquals("135790", backend.store.find("users", "uid", "2").getString("pay_password"));

        // With the flag set, the same click now goes straight to MyWalletActivity.
        main.findViewById(R.id.my_money).performClick();
        assertEquals(MyWalletActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
