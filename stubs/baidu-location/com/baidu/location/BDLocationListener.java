/*
 * Stand-in for Baidu LBS SDK com.baidu.location.BDLocationListener (no Baidu SDK is served):
 * the callback LocationClient hands each position to.
 */
package com.baidu.location;

/** 定位结果回调. */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
