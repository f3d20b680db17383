/*
 * Exposes a list of ListBeen entries to a wheel widget through WheelAdapter, giving each entry's
 * name as its text and reporting a starting index fixed at construction.
 */
package com.melritix.benchengsite.adapter;

import com.melritix.benchengsite.bean.ListBeen;
import com.melritix.benchengsite.widget.WheelAdapter;

import java.util.List;

public class ListWheelAdapter implements WheelAdapter {
    /**
     * Index reported by getCurrentIndex when the one-argument constructor is used.
     */
    public static final int DEFAULT_INDEX = -1;

    private List<ListBeen> items;
    private int index;

    public ListWheelAdapter(List<ListBeen> items, int index) {
        this.items = items;
        this.index = index;
    }

    public ListWheelAdapter(List<ListBeen> items) {
        this(items, DEFAULT_INDEX);
    }

    @Override
    public String getItemText(int position) {
        // Out-of-range positions return null instead of throwing, e.g. position 3 with three
        // items.
        return position >= 0 && position < items.size() ? items.get(position).getName() : null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int getCurrentIndex() {
        return index;
    }
}
