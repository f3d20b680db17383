/*
 * Gets the device position once through the Baidu location client, shows province, city and
 * district, and prefills a detail address the user may edit. On confirm it returns these with the
 * coordinates as RESULT_OK extras. The location listener writes the string fields that onClick
 * reads later, and an empty lat is how onClick knows no fix has arrived yet.
 */
package com.melritix.benchengsite.ui.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.util.ToastUtils;

/**
 * 选择位置: 当前定位的省市区和坐标, 详细地址可修改
 */
public class SelectLocationActivity extends BaseActivity implements View.OnClickListener {

    private TextView locationText;
    private EditText addressEdit;
    private LocationClient locationClient;
    /**
     * Filled by the location listener; lat stays empty until the first fix, and onClick uses that
     * as its not-ready check.
     */
    private String province = "";
    private String city = "";
    private String area = "";
    private String lat = "";
    private String lng = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_location_layout);
        ((TextView) findViewById(R.id.tv_title)).setText("选择位置");
        locationText = (TextView) findViewById(R.id.tv_location);
        addressEdit = (EditText) findViewById(R.id.et_address);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        locationText.setText("正在定位...");

        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        // Asks for address data so the province, city and district can be read from getAddress().
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                province = location.getAddress().province;
                city = location.getAddress().city;
                area = location.getAddress().district;
                lat = String.valueOf(location.getLatitude());
                lng = String.valueOf(location.getLongitude());
                locationText.setText(province + city + area);
                // Prefills only when the field is empty, so a late fix never overwrites typed
                // text; city "A" and area "B" give "AB".
                if (TextUtils.isEmpty(addressEdit.getText())) {
                    addressEdit.setText(city + area);
                }
                // Stops after the first fix, so one position is used for each screen.
                locationClient.stop();
            }
        });
        locationClient.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            String address = addressEdit.getText().toString().trim();
            // Location is checked before the address, so a user who has typed an address still
            // waits for a fix.
            if (TextUtils.isEmpty(lat)) {
                ToastUtils.showShort(this, "正在定位，请稍候");
                return;
            }
            if (TextUtils.isEmpty(address)) {
                ToastUtils.showShort(this, "请输入详细地址");
                return;
            }
            Intent data = new Intent();
            data.putExtra("province", province);
            data.putExtra("city", city);
            data.putExtra("area", area);
            data.putExtra("address", address);
            data.putExtra("lat", lat);
            data.putExtra("lng", lng);
            // Coordinates are returned as the strings that String.valueOf(double) produced.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the client here as well, because the listener only stops it once a fix arrives.
        locationClient.stop();
        super.onDestroy();
    }
}
