/*
 * Robolectric tests for the settings screen. Clearing the cache must remove the file and report
 * the deleted size. The version check must show a VersionDialog with the newer version. Logout
 * must clear the login flag, start LoginsActivity and finish the screen. setUp builds the activity
 * first and stores uid 1 and the logged-in flag afterwards, so these values are in place for the
 * clicks but not during onCreate.
 */
package com.melritix.benchengsite.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.ui.login.LoginsActivity;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.view.VersionDialog;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private BackendServer backend;
    private SettingActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        UserPrefs prefs = UserPrefs.getInstance(activity);
        prefs.putString("uid", "1");
        prefs.setLoggedIn(true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void clearCacheEmptiesTheCacheAndSaysHowMuch() throws Exception {
        File cached = new File(activity.getCacheDir(), "img.cache");
        FileOutputStream out = new FileOutputStream(cached);
        // Writing 2048 zero bytes gives a known size, which the toast reports as 2.00KB.
        out.write(new byte[2048]);
        out.close();
        activity.findViewById(R.id.setting_clear).performClick();
        // Advancing the main looper by 2 seconds runs any work the clear action posted in that
        // time, so the toast and the deletion are done before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("清除了2.00KB缓存", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    @Test
    public void versionCheckShowsTheNewerVersion() {
        activity.findViewById(R.id.setting_update).performClick();
        // Version info comes from the backend asynchronously, so the test polls until the latest
        // dialog is a VersionDialog.
        Wait.until("version dialog", 10_000, () -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
        VersionDialog dialog = (VersionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("版本 : 1.1", ((TextView) dialog.findViewById(R.id.version_name)).getText().toString());
    }

    @Test
    public void logoutReturnsToTheLoginScreenLoggedOut() {
        activity.findViewById(R.id.setting_logout).performClick();
        // Idling the main looper runs the work posted by logout before the prefs and the started
        // intent are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserPrefs.getInstance(activity).isLogin());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
