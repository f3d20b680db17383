/*
 * Checks that CommentListActivity, opened with a service id and type "2", lists that service's
 * comments from a local BackendServer. The test waits for the list, lays out its rows, and reads
 * the first comment's text, author name and address.
 */
package com.melritix.benchengsite.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Wait;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsTheCommentsOfTheServiceItsCallerNames() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
                .putExtra("id", "1").putExtra("type", "2");
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // 列表有一个加载更多的底部
        Wait.until("comments", 10_000, () -> list.getAdapter().getCount() == 2);

        // populateItems lays out the rows so the first child can be read.
        shadowOf(list).populateItems();
        assertEquals("师傅很准时, 清洗得很干净", ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString());
        assertEquals("李老板", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("南昌市", ((TextView) list.getChildAt(0).findViewById(R.id.address)).getText().toString());
    }
}
