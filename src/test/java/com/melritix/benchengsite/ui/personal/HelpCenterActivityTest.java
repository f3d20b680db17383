/*
 * Checks that feedback typed on the help center screen by user 2 reaches a local BackendServer,
 * started and stopped around the test, and that the screen then shows a thank-you toast and
 * finishes.
 */
package com.melritix.benchengsite.ui.personal;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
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

@RunWith(RobolectricTestRunner.class)
public class HelpCenterActivityTest {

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
    public void feedbackReachesTheServer() {
        // Set before the activity is built, so the posted feedback carries uid 2.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("uid", "2");
        HelpCenterActivity activity = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_fankui)).setText("希望增加夜间模式");
        activity.findViewById(R.id.post_bzfk).performClick();
        // Finishing marks the end of the send, so the toast and table checks only run after the
        // request has completed.
        Wait.until("sent", 10_000, activity::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // Row 0 of the feedback table is read as the feedback just posted.
        JSONObject row = backend.store.table("feedback").get(0);
        assertEquals("2", row.getString("uid"));
        assertEquals("希望增加夜间模式", row.getString("content"));
    }
}
