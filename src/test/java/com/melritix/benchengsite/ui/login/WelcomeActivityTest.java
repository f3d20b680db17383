/*
 * Checks WelcomeActivity's two start paths with no backend running. On the first run view_pager is
 * visible with one page, and a click on it starts MainActivity and stores is_first as false. On a
 * later run the pager is gone and the activity starts MainActivity by itself after a wait. The
 * later-run test creates that state by completing a first run first.
 */
package com.melritix.benchengsite.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melritix.benchengsite.MainActivity;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** S1: the guide page on the first run, the splash on later runs; both go on to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void firstRunShowsTheGuidePageAndATapOpensTheMainScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.view_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(1, pager.getAdapter().getCount());

        pager.getChildAt(0).performClick();

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default passed is true, so reading false proves the first run wrote the flag.
        assertFalse(UserPrefs.getInstance(welcome).getBoolean("is_first", true));
    }

    @Test
    public void laterRunsGoOnToTheMainScreenAfterTheSplash() {
        final WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((ViewPager) first.findViewById(R.id.view_pager)).getChildAt(0).performClick();
        // Takes the first run's started intent off the queue, so the intent read at the end
        // belongs to the later run.
        shadowOf(first).getNextStartedActivity();

        final WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.GONE, later.findViewById(R.id.view_pager).getVisibility());
        // The splash must finish within 6,000 ms.
        Wait.until("the splash to end", 6_000, () -> later.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }
}
