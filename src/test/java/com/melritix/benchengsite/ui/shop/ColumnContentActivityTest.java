/*
 * Checks the service detail screen against a local BackendServer, opened by user "2", who is
 * logged in. The first test opens service "1", waits for its title to load, and checks the title,
 * store name and appointment button. It then posts a review through the dialog opened by the talk
 * button and reads the new comment row back from the server store. The second test opens service
 * "3", the user's own, where the bottom bar is hidden, and checks that the comments button opens
 * CommentListActivity for that service.
 */
package com.melritix.benchengsite.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColumnContentActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("uid", "2");
        prefs.setLoggedIn(true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsTheNamedServiceAndAReviewReachesTheServer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColumnContentActivity.class).putExtra("id", "1");
        ColumnContentActivity activity = Robolectric.buildActivity(ColumnContentActivity.class, intent).setup().get();
        final TextView title = (TextView) activity.findViewById(R.id.title);
        // An empty title means the detail request has not returned yet.
        Wait.until("detail", 10_000, () -> title.getText().length() > 0);

        assertEquals("空调清洗维修", title.getText().toString());
        assertEquals("张师傅电器行", ((TextView) activity.findViewById(R.id.store_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_appoint).getVisibility());

        activity.findViewById(R.id.btn_talk).performClick();
        // The review dialog is the last one shown, right after the click.
        Dialog review = ShadowDialog.getLatestDialog();
        ((EditText) review.findViewById(R.id.refund_content)).setText("修得很好");
        review.findViewById(R.id.refund_submit).performClick();
        // The table holds two comments before the submit, so a size of 3 means exactly one was
        // added.
        Wait.until("review stored", 10_000, () -> backend.store.table("comments").size() == 3);

        List<JSONObject> comments = backend.store.table("comments");
        // The new comment is taken as the last row of the table.
        JSONObject added = comments.get(comments.size() - 1);
        assertEquals("修得很好", added.getString("content"));
        assertEquals("1", added.getString("object_id"));
        // Type "2" marks a comment on a service; object_id is the service id from the intent, and
        // uid is the logged-in user.
        assertEquals("2", added.getString("type"));
        assertEquals("2", added.getString("uid"));
    }

    @Test
    public void commentsButtonOpensTheListOfThisService() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColumnContentActivity.class).putExtra("id", "3");
        ColumnContentActivity activity = Robolectric.buildActivity(ColumnContentActivity.class, intent).setup().get();
        final TextView title = (TextView) activity.findViewById(R.id.title);
        Wait.until("detail", 10_000, () -> title.getText().length() > 0);
        // 自己发布的服务不显示底部按钮
        assertEquals(View.GONE, activity.findViewById(R.id.layout_bottom_nav).getVisibility());

        activity.findViewById(R.id.comment_list).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("id"));
        // The list screen gets the same id and type "2" that the review stored, so it lists this
        // service's comments.
        assertEquals("2", next.getStringExtra("type"));
    }
}
