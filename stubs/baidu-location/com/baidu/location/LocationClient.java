/*
 * Stand-in for Baidu LBS SDK com.baidu.location.LocationClient (no Baidu SDK is served, and there is
 * no positioning here): start() reports on the main thread the position and city that a setting
 * gives, the Java system properties
 *   benchengsite.location.latitude / .longitude   (default 28.6829 / 115.8579)
 *   benchengsite.location.province / .city / .district   (default 江西省 / 南昌市 / 红谷滩区)
 * once, or every scan span (>= 1000 ms) until stop(), like the SDK.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** 定位客户端. */
public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private BDLocation currentLocation() {
        double latitude = Double.parseDouble(System.getProperty("benchengsite.location.latitude", "28.6829"));
        double longitude = Double.parseDouble(System.getProperty("benchengsite.location.longitude", "115.8579"));
        Address address = option.isNeedAddress
                ? new Address(System.getProperty("benchengsite.location.province", "江西省"),
                        System.getProperty("benchengsite.location.city", "南昌市"),
                        System.getProperty("benchengsite.location.district", "红谷滩区"))
                : new Address(null, null, null);
        return new BDLocation(latitude, longitude, address);
    }
}
