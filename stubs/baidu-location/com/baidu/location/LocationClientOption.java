/*
 * Stand-in for Baidu LBS SDK com.baidu.location.LocationClientOption: the request settings. Only the
 * scan span and whether an address is wanted change what LocationClient reports; the rest are kept
 * for the callers' sake and change nothing here.
 */
package com.baidu.location;

/** 定位参数. */
public class LocationClientOption {

    /** 定位模式. */
    public enum LocationMode {
        Hight_Accuracy
    }

    int scanSpan;
    boolean isNeedAddress;

    public void setLocationMode(LocationMode mode) {
    }

    /** 连续定位的间隔(毫秒); 小于1000时只定位一次. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
    }
}
