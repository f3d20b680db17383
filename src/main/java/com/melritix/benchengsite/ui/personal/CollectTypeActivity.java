/*
 * Shows a grid of categories for the stored user and opens their collected items in the chosen
 * one. The heading comes from the "title" extra. loadTypes runs on every onResume, so the grid is
 * fetched again each time the screen comes back into view. A tap passes that category's term_id to
 * MyCollectActivity.
 */
package com.melritix.benchengsite.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.PublishTypeAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.TypeBean;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.chat.BaseActivity;

import java.util.List;

public class CollectTypeActivity extends BaseActivity {
    private GridView gridView;
    private PublishTypeAdapter adapter;
    private List<TypeBean> typeList;
    private TextView titleView;
    private UserPrefs userPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_type);
        initViews();
    }

    private void initViews() {
        userPrefs = UserPrefs.getInstance(CollectTypeActivity.this);

        gridView = (GridView) findViewById(R.id.publish_type_grid);
        titleView = (TextView) findViewById(R.id.type_tv);
        // The heading comes only from the caller's Intent and is not taken from the server reply.
        titleView.setText(getIntent().getStringExtra("title"));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes typeList, the same list given to the current adapter. It is
                // safe because the grid has no items until a load succeeds.
                startActivity(new Intent(CollectTypeActivity.this, MyCollectActivity.class)
                        .putExtra("term_id",typeList.get(position).getTerm_id()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again after returning from MyCollectActivity, so the grid reflects the server's
        // current state.
        loadTypes();
    }

    private void loadTypes() {
        if (NetworkUtil.isNetworkAvailable(CollectTypeActivity.this)) {
            AppApi.getTermAssort(userPrefs.getString("uid"), new ApiCallback(CollectTypeActivity.this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.getCode() == 0) {
                        // Each success replaces typeList and builds a new adapter instead of
                        // appending. Repeated resumes therefore never duplicate categories.
                        typeList = JSON.parseArray(response.getData(), TypeBean.class);
                        adapter = new PublishTypeAdapter(CollectTypeActivity.this, typeList);
                        gridView.setAdapter(adapter);
                    } else {
                        // A non-zero code shows the server's message, while onFailure shows the
                        // callback's message.
                        ToastUtils.showShort(CollectTypeActivity.this, response.getMessage());
                    }
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtils.showShort(CollectTypeActivity.this, msg);
                }
            });
        } else {
            ToastUtils.showShort(CollectTypeActivity.this, "网络异常");
        }
    }
}
