package com.melritix.benchengsite.ui.information;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试用: 列表每一行显示的文字.
 */
public final class ListRows {
    private ListRows() {
    }

    public static List<String> of(ListView listView) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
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
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
    }
}
