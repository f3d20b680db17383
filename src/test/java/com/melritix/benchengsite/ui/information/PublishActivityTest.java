/*
 * Drives PublishActivity end to end against a local BackendServer that setUp creates and starts
 * fresh for each test and tearDown stops. The publish helper builds the screen from the given
 * intent, fills et_title and et_content, clicks btn_publish and waits for the activity to finish.
 * The test then reads the server's stored "news" table to see where the post was saved.
 */
package com.melritix.benchengsite.ui.information;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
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

import java.util.List;

/**
 * 通用发布页: 栏目信息或便民信息.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        // Both values go into the shared UserPrefs instance before any activity is built, so a
        // logged-in user "1" is already in place when PublishActivity starts.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("uid", "1");
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setLoggedIn(true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void publish(Intent intent, String title, String content) {
        final Activity activity = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_title)).setText(title);
        ((EditText) activity.findViewById(R.id.et_content)).setText(content);
        activity.findViewById(R.id.btn_publish).performClick();
        // Finishing is the only success signal the helper waits for, and the wait is bounded at
        // 10,000 ms.
        Wait.until("publish", 10_000, () -> activity.isFinishing());
    }

    @Test
    public void newsNoticeGoesIntoTheNews() {
        // With isNews true the post is expected in the "news" table. The last row is the one
        // checked, so any rows already in the table before the publish don't affect the assertion.
        publish(new Intent().putExtra("isNews", true).putExtra("title", "发布便民"), "停水通知", "明天停水");
        List<JSONObject> news = backend.store.table("news");
        assertEquals("停水通知", news.get(news.size() - 1).getString("newtitle"));
    }
}
