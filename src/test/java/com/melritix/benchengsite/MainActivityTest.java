/*
 * Checks MainActivity under Robolectric, with a fresh BackendServer started before each test and
 * stopped after it. shown finds the single visible fragment and fails if two are visible, so each
 * tab assertion also checks that switching hides the previous tab. Session sets up a logged-in
 * user and received messages before the activity is built, so the badge and the new-friends icon
 * see them from the start.
 */
package com.melritix.benchengsite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melritix.benchengsite.fragment.ContactFragment;
import com.melritix.benchengsite.fragment.InformationFragment;
import com.melritix.benchengsite.fragment.MessageFragment;
import com.melritix.benchengsite.fragment.ShopFragment;
import com.melritix.benchengsite.testutil.Session;
import com.melritix.benchengsite.testutil.Views;
import com.melritix.benchengsite.testutil.Wait;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** S2: the main screen's five tabs, the touch listeners, the unread badge and the new-friends notice. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer();
        backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Returns null when no fragment is visible, which makes the instanceof assertions fail.
     */
    private Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                assertTrue("one tab at a time", visible == null);
                visible = fragment;
            }
        }
        return visible;
    }

    @Test
    public void aTabSwitchShowsItsFragment() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Right after setup, the information tab is shown and marked selected.
        assertTrue(shown(main) instanceof InformationFragment);
        assertTrue(main.findViewById(R.id.tab_information).isSelected());

        main.findViewById(R.id.tab_shop).performClick();
        assertTrue(shown(main) instanceof ShopFragment);
        assertFalse(main.findViewById(R.id.tab_information).isSelected());

        main.findViewById(R.id.tab_contact).performClick();
        assertTrue(shown(main) instanceof ContactFragment);
        assertTrue(main.findViewById(R.id.tab_contact).isSelected());

        main.findViewById(R.id.tab_message).performClick();
        assertTrue(shown(main) instanceof MessageFragment);
        assertTrue(main.findViewById(R.id.tab_message).isSelected());
        assertFalse(main.findViewById(R.id.tab_contact).isSelected());
    }

    @Test
    public void aRecreatedMainShowsOneSetOfTabs() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab_shop).performClick();
        final View root = controller.get().getWindow().getDecorView();
        // Waiting for a shop text makes sure the shop fragment has been added and has loaded
        // before the fragment count is taken.
        Wait.until("the shop", 10_000, () -> Views.withText(root, "美食") != null);
        int fragments = controller.get().getSupportFragmentManager().getFragments().size();

        // 旋转屏幕: 恢复的标签页沿用, 只显示资讯
        MainActivity main = controller.recreate().get();
        // Equal counts mean the recreated activity reused the restored fragments rather than
        // adding a second set. The information tab comes back as the shown one even though shop
        // was selected before.
        assertEquals(fragments, main.getSupportFragmentManager().getFragments().size());
        assertTrue(shown(main) instanceof InformationFragment);
        main.findViewById(R.id.tab_shop).performClick();
        assertTrue(shown(main) instanceof ShopFragment);
    }

    @Test
    public void touchEventsAreHandedOnToTheListeners() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_contact).performClick();
        final List<Integer> seen = new ArrayList<>();
        // The listener is added after the tab switch, so the single ACTION_DOWN below is the only
        // event it records.
        main.addTouchListener(new MainActivity.TouchListener() {
            @Override
            public void onTouch(MotionEvent ev, int value) {
                seen.add(value);
            }
        });
        long now = SystemClock.uptimeMillis();
        // obtain takes down time, event time, action, x, y and meta state; one down event at (10,
        // 10) is enough to reach the listeners.
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(1, seen.size());
        assertEquals(2, (int) seen.get(0));
    }

    @Test
    public void theBadgeCountsUnreadMessages() {
        Session.login("1", "13800000001");
        // Two message bodies from one sender give a count of 2, so the badge counts messages, not
        // conversations.
        Session.receive("13800000002", "13800000001", "你好", "明天有空吗");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        TextView badge = (TextView) main.findViewById(R.id.unread_msg_number);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void noUnreadMessagesNoBadge() {
        Session.login("1", "13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nothing unread the badge is INVISIBLE rather than GONE, so it keeps its space in
        // the layout.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.unread_msg_number).getVisibility());
    }

    @Test
    public void aMessageFromAStrangerLightsTheNewFriendsIcon() {
        Session.login("1", "13800000001");
        // The sender is not among the user's friends, and that is what turns the contact page's
        // notice icon red.
        Session.receive("13900000101", "13800000001", "加个好友");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_contact).performClick();

        ImageView notice = (ImageView) shown(main).getView().findViewById(R.id.notice);
        // The Robolectric shadow records which resource the drawable was created from, so the icon
        // is compared by resource id instead of by pixels.
        assertEquals(R.mipmap.icon_new_friends_red, shadowOf(notice.getDrawable()).getCreatedFromResId());
    }
}
