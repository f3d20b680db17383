/*
 * Shows one recruitment post, fetched by the id passed in the Intent. From it the user can
 * navigate to the work location, submit a resume, favourite the post, call or chat with the
 * poster, or open the poster's shop. detailBean is filled only by a successful loadDetail
 * response, and the resume button and bottom-bar handler return early until then. A resume
 * returned from the talent publish screen is written into detailBean, so the next commit tap can
 * submit it.
 */
package com.melritix.benchengsite.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.RecruitDtailBean;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.chat.ChatActivity;
import com.melritix.benchengsite.photoview.util.StringUtil;
import com.melritix.benchengsite.ui.login.LoginsActivity;
import com.melritix.benchengsite.ui.map.MapRouteActivity;
import com.melritix.benchengsite.ui.personal.ManageShopActivity;
import com.melritix.benchengsite.ui.personal.TalentPublishActivity;
import com.melritix.benchengsite.util.PhoneUtil;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;

/**
 * recruit_dtailes_layout详情页
 */
public class RecruitDtailesActivity extends BaseActivity implements View.OnClickListener {
    private TextView routeText;// 到达路线ts
    private TextView expectWorkText;
    private TextView payText;
    private TextView titleText;
    private TextView cityText;
    private TextView welfareText;
    private Button commitButton;
    private TextView describeText;
    private TextView nameText;
    private TextView phoneText;
    private TextView locationText;
    private LinearLayout verifyLayout;
    /**
     * Null until loadDetail succeeds. Each click handler that reads it checks for null first.
     */
    private RecruitDtailBean detailBean;
    private String informationId;
    /**
     * Raw string from the Intent. Null or "0" means the poster has no shop, and any other value
     * opens ManageShopActivity.
     */
    private String isHaveShop;
    /**
     * Sent with the favourite request. It is set only in onBottomNavClick, just before
     * toggleCollect runs.
     */
    private String resume;
    /**
     * endPlace, endLat and endLng are passed unchanged to MapRouteActivity under the same keys.
     */
    private String endPlace;
    private String endLat;
    private String endLng;
    private ImageView collectIcon;
    private View bottomNav;//底栏组件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recruit_dtailes_layout);
        // Without an Intent the layout is shown, but no views are bound and no detail is loaded.
        if (getIntent() == null) {
            return;
        }
        informationId = getIntent().getStringExtra("id");
        //有无商家
        isHaveShop = getIntent().getStringExtra("is_have_shop");
        endPlace = getIntent().getStringExtra("end_place");
        endLat = getIntent().getStringExtra("end_lat");
        endLng = getIntent().getStringExtra("end_lng");
        initViews();
    }

    private void initViews() {
        routeText = (TextView) findViewById(R.id.tv_ts);
        expectWorkText = (TextView) findViewById(R.id.tv_ReZhao);
        payText = (TextView) findViewById(R.id.tv_pay);
        titleText = (TextView) findViewById(R.id.tv_company);
        cityText = (TextView) findViewById(R.id.tv_job_place);
        welfareText = (TextView) findViewById(R.id.tv_welfare);
        commitButton = (Button) findViewById(R.id.bt_commit_resume);
        describeText = (TextView) findViewById(R.id.tv_job_introduce);
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        locationText = (TextView) findViewById(R.id.tv_location);
        verifyLayout = (LinearLayout) findViewById(R.id.ll_is_renzheng);
        //底栏
        bottomNav = findViewById(R.id.layout_bottom_nav);
        collectIcon = (ImageView) findViewById(R.id.image_collect);

        commitButton.setOnClickListener(this);
        routeText.setOnClickListener(this);

        // Loading starts only after every view is bound, because onSuccess writes to them.
        loadDetail();
    }

    /**点击导航、提交简历*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击导航，跳转到导航界面
            case R.id.tv_ts:
                Intent intent = new Intent(RecruitDtailesActivity.this, MapRouteActivity.class);
                intent.putExtra("end_place", endPlace);
                intent.putExtra("end_lat", endLat);
                intent.putExtra("end_lng", endLng);
                startActivity(intent);
                break;
            //简历模板来自活动跳转或服务器数据
            case R.id.bt_commit_resume:
                if (detailBean == null) {//详情未加载
                    return;
                }
                Log.e("========","3--->"+detailBean.getResume());
                // The login check follows the loaded check. Before details arrive, a tap does
                // nothing even for a logged-out user.
                if (!userPrefs.isLogin()) {
                    ToastUtils.showShort(RecruitDtailesActivity.this, "请先登录");
                    return;
                }
                // An empty resume means the user has no talent post. They are sent to publish one
                // with type 1 and request code 100, and the result fills detailBean's resume.
                if (StringUtil.isEmpty(detailBean.getResume())) {
                    ToastUtils.showShort(RecruitDtailesActivity.this, "您还没有发布人才信息,暂不能投递简历");
                    Intent toPublish = new Intent(RecruitDtailesActivity.this, TalentPublishActivity.class);
                    toPublish.putExtra("type", 1);
                    startActivityForResult(toPublish, 100);
                } else {
                    // A user cannot submit to a post whose uid equals their stored uid. The
                    // submission sends the post id, the resume value and the user's uid.
                    if (!detailBean.getUid().equals(userPrefs.getString("uid"))) {
                        submitResume(detailBean.getId(), detailBean.getResume(), userPrefs.getString("uid"));
                    } else {
                        ToastUtils.showShort(RecruitDtailesActivity.this, "您不能投递您自己发布的招聘职位");
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result with data replaces the resume, whatever the request code. The "" +
        // concatenation stores a missing extra as the text null.
        if (resultCode == RESULT_OK && data != null) {
            String resumes = data.getStringExtra("resume");
            Log.e("========","2--->"+resumes);
            detailBean.setResume(""+resumes);
        }
    }

    /***
     * 加载招聘详情
     */
    private void loadDetail() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        // The stored uid is sent with the post id, and the response's is_collect value sets the
        // initial favourite icon.
        AppApi.getRecruitInfo(userPrefs.getString("uid")
                , informationId
                , new ApiCallback(this) {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        if (response.getCode() == 0) {
                            detailBean = JSON.parseObject(response.getData(), RecruitDtailBean.class);
                            expectWorkText.setText(detailBean.getExpect_work());
                            payText.setText(detailBean.getPay());
                            titleText.setText(detailBean.getTitle());
                            cityText.setText(detailBean.getCity());
                            // Concatenating with "" shows a null description as the text null,
                            // instead of passing null to setText.
                            describeText.setText("" + detailBean.getDescribe());
                            nameText.setText(detailBean.getName());
                            phoneText.setText(detailBean.getPhone());
                            locationText.setText(detailBean.getWork_place());
                            // Only "1" shows the selected icon. Any other non-null value shows the
                            // normal one, and null leaves the icon from the layout.
                            if (detailBean.getIs_collect()!=null){
                                if (detailBean.getIs_collect().equals("1")) {
                                    collectIcon.setImageResource(R.mipmap.ic_shop_collect_selected);
                                }else {
                                    collectIcon.setImageResource(R.mipmap.ic_shop_collect_normal);
                                }
                            }
                            //已经被认证
                            if ("2".equals(RecruitDtailesActivity.this.getIntent().getStringExtra("verify "))) {
                                verifyLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(RecruitDtailesActivity.this, message.toString(), Toast.LENGTH_SHORT);
                    }
                });
    }

    /***
     * 招聘收藏
     */
    private void toggleCollect() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        // Sends the favourite with type "2", the post's expect_work and the resume field. The icon
        // follows the response code, selected on 0 and normal otherwise, and the server message is
        // shown in both cases.
        AppApi.addCollection(userPrefs.getString("uid"), informationId, detailBean.getExpect_work(), "2", resume, new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    collectIcon.setImageResource(R.mipmap.ic_shop_collect_selected);
                    ToastUtils.showShort(RecruitDtailesActivity.this, response.getMessage());
                } else {
                    collectIcon.setImageResource(R.mipmap.ic_shop_collect_normal);
                    ToastUtils.showShort(RecruitDtailesActivity.this, response.getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(RecruitDtailesActivity.this, message);
            }
        });
    }

    /***
     * 招聘简历投递
     */
    private void submitResume(String iid, String resume, String uid) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        AppApi.searchResume(iid, resume, uid, new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                // Every completed response shows its message, whatever its code.
                ToastUtils.show(RecruitDtailesActivity.this, response.getMessage(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(RecruitDtailesActivity.this, message.toString(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Sends a complaint with the given uid, object id, type and reason. The server message is
     * shown for both zero and non-zero codes.
     */
    private void submitComplaint(String uid, String objectId, String type, String reason) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        AppApi.submitComplaint(uid, objectId, type, reason, new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    // 成功操作
                    ToastUtils.showShort(RecruitDtailesActivity.this, response.getMessage());
                } else {
                    ToastUtils.showShort(RecruitDtailesActivity.this, response.getMessage());
                }

            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(RecruitDtailesActivity.this, message);
            }
        });
    }
    //底栏点击控制
    public void onBottomNavClick(View v) {
        if (detailBean == null) {//详情未加载
            return;
        }
        switch (v.getId()) {
            //收藏
            case R.id.image_collect:
                if (!userPrefs.isLogin()) {
                    startActivity(new Intent(this, LoginsActivity.class));
                    ToastUtils.showShort(this, "请先登录");
                } else {
                    // Both branches set resume to an empty string, so a favourite request always
                    // sends an empty resume.
                    if (detailBean.getType().equals("11")) {
                        resume = "";
                    } else {
                        resume = "";
                    }
                    toggleCollect();
                }
                break;
            // 电话
            case R.id.image_phone:
                // An empty phone blocks the call. It also blocks chat, because chat uses the phone
                // number as the userId.
                if (TextUtils.isEmpty(detailBean.getPhone())) {
                    ToastUtils.showShort(this, "他没有留下电话");
                    return;
                }
                PhoneUtil.callPhone(this, detailBean.getPhone());
                break;

            //聊天
            case R.id.image_chat:
                if (!userPrefs.isLogin()) {
                    startActivity(new Intent(this, LoginsActivity.class));
                    ToastUtils.showShort(this, "请先登录");
                } else if (TextUtils.isEmpty(detailBean.getPhone())) {
                    ToastUtils.showShort(this, "暂不支持会话");
                } else {
                    // The chat screen is opened with the poster's phone as userId and their name
                    // as nickname.
                    startActivity(new Intent(this, ChatActivity.class).putExtra("userId", detailBean.getPhone()).putExtra("nickname", detailBean.getName()));
                }
                break;

            case R.id.image_store://跳转到管铺页面
                if (!userPrefs.isLogin()) {
                    startActivity(new Intent(this, LoginsActivity.class));
                    ToastUtils.showShort(this, "请先登录");
                } else if (isHaveShop == null || isHaveShop.equals("0")) {
                    ToastUtils.showShort(this, "该发布人还没有店铺");

                } else if (!isHaveShop.equals("0")) {//触发管铺页面
                    // The shop page opens with type 0 and the poster's uid.
                    startActivity(new Intent(this, ManageShopActivity.class).putExtra("type", 0).putExtra("uid", detailBean.getUid()));
                }
                break;

        }
    }
}
