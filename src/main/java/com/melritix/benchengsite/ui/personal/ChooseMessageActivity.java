/*
 * Shows the categories a user can publish under and opens the matching publish screen. initViews
 * binds the list to an adapter over titleList, starts one load from the server, and routes each
 * tap by the item's term_id. loadTitles fills titleList in place and refreshes the adapter. Every
 * publish screen is started with request code 1, and onActivityResult hands a returned image, name
 * and url to ShareUtil.share.
 */
package com.melritix.benchengsite.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.InfoTypeAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.InformationTitleBean;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ShareUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.ui.information.PublishActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseMessageActivity extends BaseActivity {
    private TextView titleView;
    private ListView listView;
    private InfoTypeAdapter adapter;
    /**
     * Backing data for the adapter, created empty so the list can be bound before the server reply
     * arrives; rows appear only after loadTitles appends to it.
     */
    private List<InformationTitleBean.InfoistData.InformationTitle> titleList = new ArrayList<InformationTitleBean.InfoistData.InformationTitle>();
    private InformationTitleBean infoTitleBean;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_message);
        initViews();
    }

    private void initViews()
    {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("信息内容");

        listView = (ListView) findViewById(R.id.listView);
        adapter = new InfoTypeAdapter(ChooseMessageActivity.this, titleList);
        listView.setAdapter(adapter);
        // Called once per activity creation; loadTitles appends rather than replaces, so a second
        // call would show each category twice.
        loadTitles();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Term ids "1" to "4" go to dedicated publish screens; any other id falls through
                // to the generic PublishActivity.
                if ("1".equals(titleList.get(position).getTerm_id())) {
                    startActivityForResult(new Intent(ChooseMessageActivity.this, TalentPublishActivity.class), 1);
                } else if ("2".equals(titleList.get(position).getTerm_id())) {
                    Intent intent = new Intent(ChooseMessageActivity.this, RecruitPublishActivity.class);
                    // An int "type" extra picks the screen's mode: 0 when the item's type is "11",
                    // otherwise 1.
                    if ("11".equals(titleList.get(position).getType())) {
                        intent.putExtra("type", 0);
                    } else {
                        intent.putExtra("type", 1);
                    }
                    startActivityForResult(intent,1);
                } else if ("3".equals(titleList.get(position).getTerm_id())) {
                    // 跳房屋发布页面
                    Intent intent = new Intent(ChooseMessageActivity.this, HousesPublishActivity.class);
                    // TextUtils.isEmpty treats null and "" alike, so an item with no type gets
                    // mode 0 and any non-empty type gets mode 1.
                    if (TextUtils.isEmpty(titleList.get(position).getType())) {
                        intent.putExtra("type", 0);
                    } else {
                        intent.putExtra("type", 1);
                    }
                    startActivityForResult(intent,1);
                } else if ("4".equals(titleList.get(position).getTerm_id())) {
                    // 跳车辆发布页面
                    startActivityForResult(new Intent(ChooseMessageActivity.this, CarPublishActivity.class), 1);
                } else {
                    // Unlike the branches above, "type" is put here as the term_id String rather
                    // than an int, along with the category name as "title" and isNews set to
                    // false.
                    Intent intent = new Intent(ChooseMessageActivity.this, PublishActivity.class);
                    intent.putExtra("type", titleList.get(position).getTerm_id());
                    intent.putExtra("title",titleList.get(position).getName());
                    intent.putExtra("isNews",false);
                    startActivityForResult(intent,1);
                }
            }
        });
    }

    private void loadTitles() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            AppApi.getInformationIndex(new ApiCallback(ChooseMessageActivity.this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    // A non-zero code and onFailure both leave the list unchanged and show no
                    // message.
                    if (response.getCode() == 0) {
                        infoTitleBean = JSON.parseObject(response.getData(), InformationTitleBean.class);
                        titleList.addAll(infoTitleBean.getInfo_list().getDisplay_lists());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(String msg) {
                }
            });
        } else {
            ToastUtils.showShort(ChooseMessageActivity.this, "网络异常");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 covers every screen started above. Result code 1 or RESULT_OK both
        // trigger sharing, and a null Intent skips it.
        if (requestCode == 1) {
            if ((resultCode == 1 || resultCode == RESULT_OK) && data != null) {
                ShareUtil.share(this,data.getStringExtra("img"),data.getStringExtra("name"),data.getStringExtra("url"));
            }
        }
    }
}
