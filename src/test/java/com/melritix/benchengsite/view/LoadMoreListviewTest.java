/*
 * Checks that LoadMoreListview calls its load-more listener once when the last row comes into
 * view, and not again until stopLoadMore is called. It also checks that the listener is never
 * called while pull-load is off. setUp puts 30 rows into a list laid out at 480×400, so they
 * cannot all be shown at once.
 */
package com.melritix.benchengsite.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreListviewTest {

    private LoadMoreListview listView;
    /**
     * Counts listener calls, which each test compares against the number of times the bottom was
     * reached.
     */
    private int loadMoreCalls;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        listView = new LoadMoreListview(activity);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            items.add("row " + i);
        }
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        listView.setOnLoadMoreListener(() -> loadMoreCalls++);
        layout();
    }

    /**
     * Measuring and laying out again after each change of selection is what brings the new rows
     * into view for the list's checks.
     */
    private void layout() {
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 400);
    }

    private void scrollToBottom() {
        // Selecting the last row and laying out again brings the bottom of the list into view.
        listView.setSelection(listView.getCount() - 1);
        layout();
    }

    @Test
    public void loadsTheNextPageOnceWhenTheBottomShows() {
        listView.setPullLoadEnable(true);
        layout();
        assertEquals("not at the bottom yet", 0, loadMoreCalls);

        scrollToBottom();
        assertEquals(1, loadMoreCalls);
        scrollToBottom();
        // The second time the bottom is reached, the first load has not been stopped yet, so the
        // count stays at 1.
        assertEquals("no second call while the page loads", 1, loadMoreCalls);

        listView.stopLoadMore();
        // Going back to the top first means the next trip to the bottom is a new arrival there,
        // which gives the second call.
        listView.setSelection(0);
        layout();
        scrollToBottom();
        assertEquals(2, loadMoreCalls);
    }

    @Test
    public void lastPageDoesNotLoadMore() {
        listView.setPullLoadEnable(false);
        scrollToBottom();
        assertEquals(0, loadMoreCalls);
    }
}
