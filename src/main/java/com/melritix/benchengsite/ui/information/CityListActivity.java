/*
 * Lets the user pick a city or an area range. onCreate reads the type extra, which defaults to 1,
 * and shows the four range choices only for type 0; tapping one posts a SearchEvent and closes the
 * screen. loadCities fetches the area list, splits it into all cities and open ones, sorts all by
 * pinyin and hands both to CityListAdapter together with the located city, the recent cities and
 * the type.
 */
package com.melritix.benchengsite.ui.information;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.CityListAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.City;
import com.melritix.benchengsite.bean.SearchEvent;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择城市. type 1: 资讯首页切换城市(发 InformationEvent); type 0: 搜索页的地区筛选(发 SearchEvent,
 * 另有本城、本市、本省、全国)
 */
public class CityListActivity extends BaseActivity implements View.OnClickListener {

    private ListView cityList;
    /**
     * Controls both whether the range row appears here and what CityListAdapter is given.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_list_layout);
        type = getIntent().getIntExtra("type", 1);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        String current = getIntent().getStringExtra("City");
        // With no City extra the title falls back to the plain prompt.
        titleText.setText(TextUtils.isEmpty(current) ? "选择城市" : "当前城市: " + current);
        cityList = (ListView) findViewById(R.id.lv_city);
        View rangeLayout = findViewById(R.id.ll_range);
        if (type == 0) {
            rangeLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_bencheng).setOnClickListener(this);
            findViewById(R.id.tv_benshi).setOnClickListener(this);
            findViewById(R.id.tv_bensheng).setOnClickListener(this);
            findViewById(R.id.tv_quanguo).setOnClickListener(this);
        } else {
            rangeLayout.setVisibility(View.GONE);
        }
        loadCities();
    }

    /**
     * 本城、本市、本省、全国
     */
    @Override
    public void onClick(View v) {
        // Only the four range views registered for type 0 reach this listener: province comes from
        // prefs, city from the intent, and the area is the tapped view's text.
        SearchEvent event = new SearchEvent();
        event.setProvince(userPrefs.getString("Province"));
        event.setCity(getIntent().getStringExtra("City"));
        event.setArea(((TextView) v).getText().toString());
        EventBus.getDefault().post(event);
        finish();
    }

    private void loadCities() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        AppApi.getAreaList(new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                // Any non-zero code leaves the list empty and shows the server message.
                if (response.getCode() != 0) {
                    ToastUtils.showShort(CityListActivity.this, response.getMessage());
                    return;
                }
                List<City> all = new ArrayList<City>();
                List<City> opened = new ArrayList<City>();
                // A null parse result leaves both lists empty, so the adapter still gets built.
                List<JSONObject> rows = JSON.parseArray(response.getData(), JSONObject.class);
                if (rows != null) {
                    for (JSONObject row : rows) {
                        City city = new City(row.getString("name"), row.getString("pinyin"));
                        all.add(city);
                        // Only the exact string "1" counts as open; any other value or a missing
                        // one does not.
                        if ("1".equals(row.getString("is_open"))) {
                            opened.add(city);
                        }
                    }
                }
                // Only the full list is sorted; the open list keeps the server's order.
                Collections.sort(all, new Comparator<City>() {
                    @Override
                    public int compare(City a, City b) {
                        // The comparison ignores case, so "beijing" sorts before "Shanghai".
                        return a.getPinyin().compareToIgnoreCase(b.getPinyin());
                    }
                });
                // A new adapter is set on every successful load.
                cityList.setAdapter(new CityListAdapter(CityListActivity.this, all, opened, locatedCities(),
                        recentCities(), type));
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(CityListActivity.this, message);
            }
        });
    }

    /**
     * 定位城市
     */
    private List<City> locatedCities() {
        List<City> cities = new ArrayList<City>();
        // Uses the intent city first, then the stored location address, giving at most one entry.
        String city = getIntent().getStringExtra("City");
        if (TextUtils.isEmpty(city)) {
            city = userPrefs.getString("LocationAddress");
        }
        if (!TextUtils.isEmpty(city)) {
            cities.add(new City(city, "1"));
        }
        return cities;
    }

    /**
     * 最近访问的城市(最多6个, 不重复)
     */
    private List<City> recentCities() {
        List<City> cities = new ArrayList<City>();
        List<String> names = new ArrayList<String>();
        // The history is a comma-separated string in preferences.
        String history = userPrefs.getString("history_city_list");
        if (!TextUtils.isEmpty(history)) {
            for (String name : TextUtils.split(history, ",")) {
                // Keeps the first occurrence of each name, skipping empties and stopping at six,
                // e.g. "A,,B,A,C" yields A, B, C.
                if (!TextUtils.isEmpty(name) && !names.contains(name) && names.size() < 6) {
                    names.add(name);
                    cities.add(new City(name, "1"));
                }
            }
        }
        return cities;
    }
}
