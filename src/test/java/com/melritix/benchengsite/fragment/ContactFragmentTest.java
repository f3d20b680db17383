/*
 * Drives the contacts tab of MainActivity against a local BackendServer. A fresh server is started
 * and user "1" is logged in before each test, and the server is stopped afterwards. Each test goes
 * through openContacts, which switches tabs and blocks until the first friend has rendered. It
 * then works the list, header, profession grid or refresh layout. Results are checked in the
 * adapter's rows, started intents, the spinner state or the server's store.
 */
package com.melritix.benchengsite.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.melritix.benchengsite.MainActivity;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.ContactsAdapter;
import com.melritix.benchengsite.bean.ContactsBean;
import com.melritix.benchengsite.testutil.Gestures;
import com.melritix.benchengsite.testutil.Network;
import com.melritix.benchengsite.testutil.Session;
import com.melritix.benchengsite.testutil.Views;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.ui.contact.WenWenActivity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** C1: the friends A-Z (the third tab) of the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

    /**
     * One server per test; tests seed and inspect its store directly, so rows inserted before
     * openContacts are part of the first load.
     */
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer();
        backend.start();
        // Login follows the server start, so every test begins logged in as uid 1 unless it logs
        // in again.
        Session.login("1", "13800000001");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private MainActivity openContacts() {
        // setup() runs the activity through create, start and resume, so the default tab is
        // already shown when the contact tab is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_contact).performClick();
        final View root = main.getWindow().getDecorView();
        // The 10-second wait is what lets callers cast and index the list right after this
        // returns; without it the adapter may still be empty.
        Wait.until("the friends", 10_000, () -> Views.withText(root, "李老板") != null);
        return main;
    }

    @Test
    public void aDeletedFriendLeavesTheList() {
        MainActivity main = openContacts();
        final View root = main.getWindow().getDecorView();
        ListView list = (ListView) main.findViewById(R.id.country_lvcountry);

        // 搜索中长按第一位好友 (位置0是列表头)
        ((EditText) main.findViewById(R.id.query)).setText("李");
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        // The long click opens a dialog rather than acting at once; the latest dialog is taken and
        // its delete button clicked through the dialog's decor view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().getDecorView().findViewById(R.id.contacts_del).performClick();

        Wait.until("the friend to leave", 10_000, () -> Views.withText(root, "李老板") == null);
        // Checking the store as well as the screen proves the delete reached the server; the empty
        // result means no friend row for uid 1 is left.
        assertTrue(backend.store.where("friends", "uid", "1").isEmpty());
    }

    @Test
    public void theHeaderRowIsNoFriendAndTheQandARowOpensWenWen() {
        MainActivity main = openContacts();
        ListView list = (ListView) main.findViewById(R.id.country_lvcountry);

        // Position 0 is the list header, so the click must start no activity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());

        // The Q&A entry is a view inside the header, clicked directly rather than as a list item.
        main.findViewById(R.id.contact_header_wenwen).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WenWenActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void friendsAreSortedByTheFirstLetterOfRemarkNameOrMobile() {
        // 王律师 按昵称, 赵快递 按备注"老赵", 103 没有昵称按手机号
        for (String[] friend : new String[][]{{"101", ""}, {"102", "老赵"}, {"103", ""}}) {
            JSONObject row = new JSONObject();
            row.put("uid", "1");
            row.put("fid", friend[0]);
            row.put("remark", friend[1]);
            backend.store.insert("friends", "id", row);
        }
        MainActivity main = openContacts();
        ListView list = (ListView) main.findViewById(R.id.country_lvcountry);
        // The header makes ListView wrap the adapter in HeaderViewListAdapter, so it is unwrapped
        // to reach ContactsAdapter.
        ContactsAdapter adapter = (ContactsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();

        List<String> rows = new ArrayList<>();
        for (ContactsBean bean : adapter.getList()) {
            rows.add(bean.getSortLetters() + ":" + (bean.getUser_nicename() != null ? bean.getUser_nicename() : bean.getMobile()));
        }
        // Rows sort by letter, with '#' after all letters; the two L rows come first and the
        // mobile-only friend falls under '#'.
        assertEquals(List.of("L:李老板", "L:老赵", "W:王律师", "#:13900000103"), rows);
        // W first appears at index 2 (after the two L rows), so that section maps to position 2; B
        // has no row and yields -1.
        assertEquals(2, adapter.getPositionForSection('W'));
        assertEquals(-1, adapter.getPositionForSection('B'));
        // 每组第一行显示字母, 同组其它行不显示
        TextView first = (TextView) adapter.getView(0, null, list).findViewById(R.id.catalog);
        assertEquals("L", first.getText().toString());
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, adapter.getView(1, null, list).findViewById(R.id.catalog).getVisibility());
    }

    @Test
    public void aReusedProfessionCellShowsItsName() {
        MainActivity main = openContacts();
        GridView grid = (GridView) main.findViewById(R.id.contact_grid);
        // The profession grid gets its adapter only after its own load, separate from the friends
        // wait in openContacts.
        Wait.until("the professions", 10_000, () -> grid.getAdapter() != null);

        // 律师在线 在 "更多" 的格子里
        TextView name = (TextView) Views.rebind(grid.getAdapter(), 0, 7, grid).findViewById(R.id.column_item_name);
        assertEquals("律师在线", name.getText().toString());
    }

    @Test
    public void aPullWhileTheServerIsDownStopsItsSpinner() throws Exception {
        MainActivity main = openContacts();
        new Network().down();

        final SwipeRefreshLayout layout = (SwipeRefreshLayout) main.findViewById(R.id.contacts_layout);
        Gestures.pullToRefresh(layout);
        // The longer 20-second wait leaves room for the failed request to time out before the
        // spinner must stop.
        Wait.until("the spinner to stop", 20_000, () -> !layout.isRefreshing());
    }
}
