/*
 * Robolectric test of the profile-edit screen, run against a backend started locally for each
 * test. It waits for the stored profile to load, then replaces the avatar and work tags by feeding
 * back activity results, edits the nickname and sex, and saves. It then checks both the backend's
 * users row and the events posted on the default EventBus. setUp starts the backend and registers
 * the listener before each test, and tearDown undoes both, so every test gets a fresh server and
 * no listener is left over from an earlier test.
 */
package com.melritix.benchengsite.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.FirstEvent;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.ui.login.ChooseTagActivity;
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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    private BackendServer backend;
    /**
     * A separate subscriber object is registered on the default EventBus, so the test class itself
     * never has to be a subscriber.
     */
    private final Events events = new Events();

    /** What the personal centre (WoDeFragment) would hear. */
    public static class Events {
        /**
         * Each received event is recorded as "msg=code", so the list's toString gives a short
         * record of what was posted, in posting order.
         */
        final List<String> messages = new ArrayList<>();

        @Subscribe
        public void onEvent(FirstEvent event) {
            messages.add(event.getMsg() + "=" + event.getCode());
        }
    }

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        // Registered in setUp, before any activity is built, so events posted while the test runs
        // are not missed.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        backend.stop();
    }

    @Test
    public void editedProfileIsSavedAndAnnounced() throws Exception {
        // The uid is set before the activity is built, so the profile it loads and saves is that
        // of user 1, whose row is checked at the end.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("uid", "1");
        PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        EditText nickname = (EditText) activity.findViewById(R.id.et_nickname);
        // The profile arrives from the backend asynchronously, so the test polls the nickname
        // field for up to 10 seconds instead of reading it at once.
        Wait.until("profile", 10_000, () -> "张师傅".equals(nickname.getText().toString()));
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_man)).isChecked());

        File picture = new File(activity.getCacheDir(), "face.png");
        // An empty file is enough, because the test only needs a real path whose file name ends up
        // in the stored avatar URL.
        new FileOutputStream(picture).close();
        activity.findViewById(R.id.iv_head).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        // The picker is never launched; receiveResult hands back the intent the activity asked
        // for, with one path under "select_result", as if the user had picked one image.
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));

        activity.findViewById(R.id.tv_work).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChooseTagActivity.class.getName(), choose.intent.getComponent().getClassName());
        // Result code 1 and title "1,3" mimic the tag chooser's answer; the label check then shows
        // ids 1 and 3 turned into their tag names, joined by a comma in the same order.
        shadowOf(activity).receiveResult(choose.intent, 1, new Intent().putExtra("title", "1,3"));
        assertEquals("律师在线,健康在线", ((TextView) activity.findViewById(R.id.tv_work)).getText().toString());

        nickname.setText("张工");
        ((RadioButton) activity.findViewById(R.id.rb_woman)).setChecked(true);
        activity.findViewById(R.id.tv_save).performClick();
        // Saving is asynchronous, so the activity finishing is taken as the sign that the save
        // round-trip completed.
        Wait.until("saved", 10_000, activity::isFinishing);

        JSONObject user = backend.store.find("users", "uid", "1");
        assertEquals("张工", user.getString("user_nicename"));
        // Choosing the woman radio button is stored as sex "2".
        assertEquals("2", user.getString("sex"));
        assertEquals("1,3", user.getString("work_type"));
        assertEquals("http://app.backend.example/data/upload/avatar/face.png", user.getString("headsmall"));
        // Exactly two events must arrive, in this order: the avatar change carrying its new URL,
        // then an update notice with an empty code.
        assertEquals("[headsmall=http://app.backend.example/data/upload/avatar/face.png, upDate=]", events.messages.toString());
    }
}
