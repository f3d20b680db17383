/*
 * Shows a route screen with the destination from intent extras, the device's current place from a
 * single location fix, and the straight-line distance between them. The Baidu LocationClient is
 * started in onCreate, stopped after its first result and stopped again in onDestroy. The navigate
 * button hands the destination coordinates to any installed map app through a geo URI.
 */
package com.melritix.benchengsite.ui.map;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.util.ToastUtils;

/**
 * 路线: 显示目的地和当前位置, 导航交给设备上的地图应用
 */
public class MapRouteActivity extends BaseActivity implements View.OnClickListener {

    private TextView startText;
    private TextView endText;
    private TextView distanceText;
    private LocationClient locationClient;
    private String endPlace;
    private String endLat;
    private String endLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_route_layout);
        endPlace = getIntent().getStringExtra("end_place");
        // Coordinates arrive as strings and are parsed only in distance.
        endLat = getIntent().getStringExtra("end_lat");
        endLng = getIntent().getStringExtra("end_lng");
        ((TextView) findViewById(R.id.tv_title)).setText("路线");
        startText = (TextView) findViewById(R.id.tv_start);
        endText = (TextView) findViewById(R.id.tv_end);
        distanceText = (TextView) findViewById(R.id.tv_distance);
        findViewById(R.id.btn_navigate).setOnClickListener(this);
        endText.setText(TextUtils.isEmpty(endPlace) ? "目的地未知" : endPlace);
        startText.setText("正在定位...");

        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        // Address data is requested so that getCity and getDistrict return names.
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                startText.setText(location.getCity() + location.getDistrict());
                double km = distance(location.getLatitude(), location.getLongitude());
                // A result of -1 blanks the field; a distance of 3.456 shows as 约3.5公里.
                distanceText.setText(km < 0 ? "" : String.format("约%.1f公里", km));
                // Stopping after the first result makes this a one-shot fix.
                locationClient.stop();
            }
        });
        locationClient.start();
    }

    /**
     * 到目的地的直线距离, 没有目的地坐标时返回-1
     */
    private double distance(double lat, double lng) {
        try {
            double fromLat = Math.toRadians(lat);
            double toLat = Math.toRadians(Double.parseDouble(endLat));
            double dLng = Math.toRadians(Double.parseDouble(endLng) - lng);
            // Uses the spherical law of cosines with an earth radius of 6371 km; identical points
            // give cos 1 and a distance of 0.
            double cos = Math.sin(fromLat) * Math.sin(toLat) + Math.cos(fromLat) * Math.cos(toLat) * Math.cos(dLng);
            // Clamping to 1 keeps rounding from pushing acos past its domain, which would give
            // NaN.
            return 6371 * Math.acos(Math.min(1, cos));
        } catch (RuntimeException e) {
            // A null or non-numeric coordinate makes parseDouble throw, and that is reported as
            // -1.
            return -1;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_navigate) {
            // Both coordinates must be non-empty.
            if (TextUtils.isEmpty(endLat) || TextUtils.isEmpty(endLng)) {
                ToastUtils.showShort(this, "地址有误，无法导航");
                return;
            }
            String label = TextUtils.isEmpty(endPlace) ? "" : "(" + Uri.encode(endPlace) + ")";
            // With end 31.2,121.5 and place X, this builds geo:31.2,121.5?q=31.2,121.5(X); the
            // place name is URI-encoded.
            Uri uri = Uri.parse("geo:" + endLat + "," + endLng + "?q=" + endLat + "," + endLng + label);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                ToastUtils.showShort(this, "没有可用的地图应用");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the client in case the screen closes before any fix arrives.
        locationClient.stop();
        super.onDestroy();
    }
}
