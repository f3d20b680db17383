/*
 * Robolectric test of the shared detail screen, started with an intent carrying the item's id,
 * title, description, phone, collect flag and list position. It checks that the title is shown and
 * that tapping collect writes a row to the backend. Tapping collect must also post a FirstEvent
 * carrying the new flag and the original position. Finally it checks that the phone icon starts a
 * tel: intent. The test class is itself the EventBus subscriber, registered in setUp and
 * unregistered in tearDown.
 */
package com.melritix.benchengsite.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.FirstEvent;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.util.UserPrefs;

import backend.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 通用详情: 显示调用者给的信息, 收藏在后台切换并通知列表.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicDetailsActivityTest {

    private BackendServer backend;
    /**
     * Holds the last FirstEvent received; it stays null until the collect click posts one, and the
     * wait below relies on that.
     */
    private FirstEvent event;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        EventBus.getDefault().register(this);
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("uid", "1");
        // Both the uid and the logged-in flag are set, so the collect action runs as user 1.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setLoggedIn(true);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    @Subscribe
    public void onEvent(FirstEvent e) {
        event = e;
    }

    @Test
    public void collectTogglesOnTheBackendAndTellsTheList() {
        Intent intent = new Intent().putExtra("id", "9").putExtra("title", "钟点工保洁").putExtra("describe", "家庭保洁")
                .putExtra("iphone", "13800000002").putExtra("is_collect", "0").putExtra("position", 3);
        Activity activity = Robolectric.buildActivity(PublicDetailsActivity.class, intent).setup().get();
        assertEquals("钟点工保洁", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        activity.findViewById(R.id.image_collect).performClick();
        // The collect request goes to the backend asynchronously, so the test waits for the event
        // before it reads the table.
        Wait.until("collect", 10_000, () -> event != null);
        // The first row of collections is expected to be the one just added for object 9.
        assertEquals("9", backend.store.table("collections").get(0).getString("object_id"));
        // The screen started with is_collect "0", so one click toggles it to "1".
        assertEquals("1", event.getIs_collect());
        // Position 3 comes back unchanged, so a list receiving the event can update the matching
        // row.
        assertEquals(3, event.getPosition());
        activity.findViewById(R.id.image_phone).performClick();
        assertEquals("tel:13800000002", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
