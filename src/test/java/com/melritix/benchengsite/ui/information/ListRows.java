/*
 * Test helpers that read and drive a ListView through its adapter, without laying out or scrolling
 * real views. of renders each item row and joins its texts. click and scrollToEnd call the list's
 * own item and scroll handlers. loadMoreShown reads the last adapter row, which it expects to be
 * the footer.
 */
package com.melritix.benchengsite.ui.information;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melritix.benchengsite.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 测试用: 列表每一行显示的文字, 点击一行, 滑到底加载更多.
 */
public final class ListRows {
    private ListRows() {
    }

    public static List<String> of(ListView listView) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // HeaderViewListAdapter reports a negative view type for header and footer rows, so
            // only item rows are read. Rows whose views hold no text are dropped as well.
            if (adapter.getItemViewType(i) >= 0) {
                StringBuilder text = new StringBuilder();
                collect(adapter.getView(i, null, listView), text);
                if (text.length() > 0) {
                    rows.add(text.toString());
                }
            }
        }
        return rows;
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            // Texts are appended depth-first, each followed by '|'. For example, a row showing a
            // name then a phone reads "name|phone|".
            text.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }

    /** 点击第 position 行 */
    public static void click(ListView listView, int position) {
        // A freshly rendered row view is passed, and the position also serves as the row id.
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
    }

    /** 滑到列表底部, 等过加载更多的延时 */
    public static void scrollToEnd(ListView listView) {
        int count = listView.getAdapter().getCount();
        ((AbsListView.OnScrollListener) listView).onScroll(listView, 0, count, count);
        // Runs main-looper tasks due within 2 s, so a delayed load-more request fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** 底部是否显示"上拉加载更多" */
    public static boolean loadMoreShown(ListView listView) {
        // Assumes the footer is the adapter's last row.
        View footer = listView.getAdapter().getView(listView.getAdapter().getCount() - 1, null, listView);
        return footer.findViewById(R.id.load_more_content).getVisibility() == View.VISIBLE;
    }
}
