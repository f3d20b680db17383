/*
 * Exposes a generic array through the wheel widget's adapter interface, turning each element into
 * text with toString and reporting a fixed starting index that defaults to NONE when none is
 * given.
 */
package com.melritix.benchengsite.adapter;

import com.melritix.benchengsite.widget.WheelAdapter;

/**
 * 数组类型适配器
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
    public static final int NONE = -1;

    // 项目数组
    private T[] items;

    // 当前索引
    private int defaultIndex;

    /**
     * @param items
     * @param defaultIndex
     */
    public ArrayWheelAdapter(T[] items, int defaultIndex) {
        this.items = items;
        this.defaultIndex = defaultIndex;
    }

    /**
     * @param items
     */
    public ArrayWheelAdapter(T[] items) {
        this(items, NONE);
    }

    @Override
    public String getItemText(int index) {
        // Indexes outside 0..length-1 return null instead of throwing; for example, index 3 on a
        // three-element array gives null.
        if (index >= 0 && index < items.length) {
            return items[index].toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public int getCurrentIndex() {
        return defaultIndex;
    }
}
