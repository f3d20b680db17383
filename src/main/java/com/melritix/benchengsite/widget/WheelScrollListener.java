/*
 * Callbacks WheelView sends when a finger drag starts moving and ends.
 */
package com.melritix.benchengsite.widget;

/**
 * 滚轮开始和停止滚动的回调
 */
public interface WheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
