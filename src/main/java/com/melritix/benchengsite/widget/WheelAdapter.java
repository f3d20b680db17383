package com.melritix.benchengsite.widget;

/**
 * 滚轮选择器的数据
 */
public interface WheelAdapter {

    /**
     * 某一项的文字
     */
    String getItemText(int index);

    /**
     * 项数
     */
    int getItemsCount();

    /**
     * 默认选中的项, 没有时为-1
     */
    int getCurrentIndex();
}
