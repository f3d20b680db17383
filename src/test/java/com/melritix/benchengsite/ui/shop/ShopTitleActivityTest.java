/*
 * Drives the tab-editing screen with no backend. One click on edit enters edit mode, and the label
 * turns to "完成". In edit mode an item click in the first grid moves that tab to the second grid. A
 * second click on edit leaves edit mode, and an item click then finishes the activity with a
 * result built from the clicked position.
 */
package com.melritix.benchengsite.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import com.melritix.benchengsite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J14: editing the shop's category tabs, and picking one as the result ShopFragment reads. */
@RunWith(RobolectricTestRunner.class)
public class ShopTitleActivityTest {

    @Test
    public void editingMovesATabOutAndAPickReturnsItsPosition() {
        ShopTitleActivity activity = Robolectric.buildActivity(ShopTitleActivity.class).setup().get();
        GridView added = (GridView) activity.findViewById(R.id.grid_one);
        GridView others = (GridView) activity.findViewById(R.id.grid_two);
        TextView edit = (TextView) activity.findViewById(R.id.edit);
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        // At position 1 in edit mode this moves one tab over, leaving 5 in the first grid and 4 in
        // the second.
        added.performItemClick(null, 1, 1);
        assertEquals(5, added.getAdapter().getCount());
        assertEquals(4, others.getAdapter().getCount());
        edit.performClick();
        // Outside edit mode a click is a pick: position 2 comes back as both the result code and
        // the "position" extra, together with its title "美食".
        added.performItemClick(null, 2, 2);
        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("position", -1));
        assertEquals("美食", shadowOf(activity).getResultIntent().getStringExtra("title"));
    }
}
