/*
 * Drives AddFriendsActivity against a BackendServer that is started before each test and stopped
 * after it. One test passes a work type extra and expects that type's users. The other types
 * search text and expects the matching user, a contact card on click, and an emptied list with a
 * toast when nothing matches. Replies arrive asynchronously, so each check first polls with Wait
 * until the adapter reaches the expected row count.
 */
package com.melritix.benchengsite.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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

/**
 * C2: 按职业找人和搜索好友
 */
@RunWith(RobolectricTestRunner.class)
public class AddFriendsActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        // Set in setUp, so every activity built in these tests starts with a user id already
        // stored.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("uid", "1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // Builds a new row view for the position with a null convertView and reads its title, so
        // the result does not depend on which rows the ListView has laid out.
        return ((TextView) adapter.getView(position, null, list).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void professionShowsTheStandInsUsersOfThatWork() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFriendsActivity.class)
                .putExtra("type", "1").putExtra("title", "律师在线");
        AddFriendsActivity activity = Robolectric.buildActivity(AddFriendsActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.addfriends_listview);
        // The adapter is null-checked because a poll can run before one is set; the wait then ends
        // only at exactly two rows.
        Wait.until("users of work 1", 10_000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("律师在线", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("王律师", row(list, 0));
        // 没有昵称的显示手机号
        assertEquals("13900000103", row(list, 1));
    }

    @Test
    public void searchOnEachChangeShowsMatchingUsersAndOpensTheirCard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFriendsActivity.class).putExtra("title", "添加好友");
        AddFriendsActivity activity = Robolectric.buildActivity(AddFriendsActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.addfriends_listview);
        ((EditText) activity.findViewById(R.id.addfriends_search)).setText("李");
        Wait.until("search result", 10_000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("李老板", row(list, 0));

        // Clicks row 0 through the list's item listener with no view and id 0, then takes the
        // intent that click started.
        list.performItemClick(null, 0, 0);
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsContentActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("13800000002", card.getStringExtra("phone"));

        // 没找到: 提示, 上次的结果清空
        ((EditText) activity.findViewById(R.id.addfriends_search)).setText("李某某");
        // Waits for any toast, then checks its text and that the earlier single match was removed
        // from the adapter.
        Wait.until("not found", 10_000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有找到该用户", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
    }
}
