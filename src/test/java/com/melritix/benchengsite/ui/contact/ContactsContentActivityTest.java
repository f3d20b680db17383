package com.melritix.benchengsite.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Gestures;
import com.melritix.benchengsite.testutil.Network;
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

import java.util.List;

/**
 * C2: 联系人详情里加好友, 之后出现在好友列表里
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsContentActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("uid", "1");
        // The phone is stored as well as the uid.
        prefs.putString("phone", "13800000001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void friendAddedOnTheCardAppearsInTheFriendList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsContentActivity.class)
                .putExtra("phone", "13900000101").putExtra("isFriend", false);
        ContactsContentActivity activity = Robolectric.buildActivity(ContactsContentActivity.class, intent).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.name);
        // The card is filled from the server, so the test waits for the name before using the
        // button.
        Wait.until("card", 10_000, () -> "王律师".equals(name.getText().toString()));
        View add = activity.findViewById(R.id.add_friend);
        assertEquals(View.VISIBLE, add.getVisibility());

        add.performClick();
        // Success hides the button with GONE.
        Wait.until("added", 10_000, () -> add.getVisibility() == View.GONE);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the most recent broadcast is checked.
        assertEquals("add", broadcasts.get(broadcasts.size() - 1).getStringExtra("flag"));

        // 好友列表(发名片时选择的通讯录)里有他
        ContactCardActivity list = Robolectric.buildActivity(ContactCardActivity.class).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.listView);
        // Two rows are expected, and the added friend is the second.
        Wait.until("friend list", 10_000, () -> listView.getAdapter().getCount() == 2);
        TextView second = (TextView) listView.getAdapter().getView(1, null, listView).findViewById(R.id.title);
        assertEquals("王律师", second.getText().toString());
    }

    @Test
    public void addingSomeoneAlreadyAFriendShowsTheServersRefusal() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsContentActivity.class)
                .putExtra("phone", "13800000002").putExtra("isFriend", false);
        ContactsContentActivity activity = Robolectric.buildActivity(ContactsContentActivity.class, intent).setup().get();
        activity.findViewById(R.id.add_friend).performClick();
        Wait.until("refusal", 10_000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("你们已经是好友了", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.add_friend).getVisibility() == View.VISIBLE);
    }

    @Test
    public void friendListFailureStopsTheSpinnerAndSaysSo() throws Exception {
        backend.stop();
        new Network().down();
        ContactCardActivity list = Robolectric.buildActivity(ContactCardActivity.class).setup().get();
        SwipeRefreshLayout layout = (SwipeRefreshLayout) list.findViewById(R.id.layout);
        Gestures.pullToRefresh(layout);
        // The timeout is 20 s because the failure comes only after async-http's retries.
        Wait.until("spinner stopped", 20_000, () -> !layout.isRefreshing());
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }
}
