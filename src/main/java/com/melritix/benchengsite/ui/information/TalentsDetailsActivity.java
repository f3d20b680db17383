/*
 * Shows one talent's profile, loaded by the "id" extra passed from the list, and acts on it
 * through complaint, collect, call, chat and shop actions. loadDetail stores the parsed response
 * in detailBean and fills the text views; onBottomNavClick does nothing until detailBean is set,
 * because every branch reads from it. Contact data is gated: the phone number is shown only to
 * logged-in users and only when the profile's is_seller flag is not "0", and calling follows the
 * same rule. Each network action checks connectivity first and reports server messages and
 * failures by toast.
 */
package com.melritix.benchengsite.ui.information;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.TalentsDetailBean;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.chat.ChatActivity;
import com.melritix.benchengsite.ui.login.LoginsActivity;
import com.melritix.benchengsite.ui.personal.ManageShopActivity;
import com.melritix.benchengsite.view.RoundedImageView;

public class TalentsDetailsActivity extends BaseActivity implements View.OnClickListener{

	private View bottomNav;
	private ImageView collectImage;
	private RoundedImageView headImage;
	private ImageView infomation;
	private TextView tsView,nameView,sexView,educationView,
		domainView,birthdayView,nationView,cityView,howLongView,phoneView,emailView,
		jobView,jobDetailView,nowView,marriageView,heightView,weightView,schoolView,
		homeView,selfEvaluationView;
	

	/**
	 * Taken from the list screen's "id" extra and sent with every request here.
	 */
	private String talentId;
	/**
	 * Null until loadDetail succeeds; onBottomNavClick and toggleCollect read from it.
	 */
	private TalentsDetailBean detailBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talents_details_layout);
		// Views are bound and the detail requested only when an intent is present.
		if (getIntent()!=null) {
			talentId=getIntent().getStringExtra("id");
			initViews();
			loadDetail();
		}
	}

	private void initViews() {

		bottomNav = findViewById(R.id.layout_bottom_nav);
		collectImage = (ImageView) findViewById(R.id.image_collect);
		headImage = (RoundedImageView) findViewById(R.id.rim_head);
		tsView=(TextView) findViewById(R.id.tv_ts);
		nameView=(TextView) findViewById(R.id.tv_name);
		sexView=(TextView) findViewById(R.id.tv_sex);
		educationView=(TextView) findViewById(R.id.tv_education);
		domainView=(TextView) findViewById(R.id.tv_domain);
		birthdayView=(TextView) findViewById(R.id.tv_birthday);
		nationView=(TextView) findViewById(R.id.tv_nation);
		cityView=(TextView) findViewById(R.id.tv_city);
		howLongView=(TextView) findViewById(R.id.tv_howlong);
		phoneView=(TextView) findViewById(R.id.tv_phone);
		emailView=(TextView) findViewById(R.id.tv_emali);
		jobView=(TextView) findViewById(R.id.tv_job);
		jobDetailView=(TextView) findViewById(R.id.tv_jobdetail);
		nowView=(TextView) findViewById(R.id.tv_now);
		marriageView=(TextView) findViewById(R.id.tv_marriage);
		heightView=(TextView) findViewById(R.id.tv_height);
		weightView=(TextView) findViewById(R.id.tv_weight);
		schoolView=(TextView) findViewById(R.id.tv_school);
		homeView=(TextView) findViewById(R.id.tv_home);
		selfEvaluationView=(TextView) findViewById(R.id.tv_self_evaluation);
		// Only the complaint view is wired here; onBottomNavClick has the public View-parameter
		// signature Android requires of a layout onClick handler.
		tsView.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.tv_ts:
			// Files a complaint of type "1" against this talent with an empty reason, using the
			// stored uid.
			submitComplaint(userPrefs.getString("uid"),talentId, "1", "");
			break;

		default:
			break;
		}
	}
	private void submitComplaint(String uid, String objectId, String type,
							 String reason) {
		if (NetworkUtil.isNetworkAvailable(this)) {
			AppApi.submitComplaint(uid, objectId, type, reason, new ApiCallback(this) {
				@Override
				public void onSuccess(ApiResponse response) {
					// Both branches show the server message, so success and rejection differ only
					// in its text.
					if (response.getCode()==0) {
						ToastUtils.showShort(TalentsDetailsActivity.this,response.getMessage());
					}else {
						ToastUtils.showShort(TalentsDetailsActivity.this,response.getMessage());
					}
				}

				@Override
				public void onFailure(String message) {
					ToastUtils.showShort(TalentsDetailsActivity.this,message);
				}
			});
		}else {
			ToastUtils.showShort(TalentsDetailsActivity.this,
					"网络异常");
		}
	}
	private void loadDetail() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			AppApi.getPersonInfo(userPrefs.getString("uid"), talentId, new ApiCallback(this) {
				@Override
				public void onSuccess(ApiResponse response) {
					if (response.getCode()==0) {
						detailBean = JSON.parseObject(
                                response.getData(),
                                TalentsDetailBean.class);
						nameView.setText(detailBean.getName());
						// Sex "1" maps to the first label; any other value falls through to the
						// second.
						if (detailBean.getSex().equals("1")) {
							sexView.setText("男");
						}else {
							sexView.setText("女");
						}
						// Type codes "1" to "4" map to four education labels; any other code
						// leaves the view's existing text.
						if (detailBean.getType().equals("1")) {
							educationView.setText("初中");
						}else if (detailBean.getType().equals("2")) {
							educationView.setText("高中");
						}else if (detailBean.getType().equals("3")) {
							educationView.setText("大专");
						}else if (detailBean.getType().equals("4")) {
							educationView.setText("本科");
						}
						domainView.setText(detailBean.getMajor());
						birthdayView.setText(detailBean.getBirth());
						nationView.setText(detailBean.getNation());
						cityView.setText(detailBean.getCity());
						howLongView.setText(detailBean.getWork_time());
						// The phone is blanked for guests and when is_seller is "0", and shown
						// otherwise.
						if (!userPrefs.isLogin()) {//未登录
							phoneView.setText("");
						}else {
							if (detailBean.getIs_seller().equals("0")) {//普通用户
								phoneView.setText("");
							}else {
								phoneView.setText( detailBean.getPhone());
							}
						}
						jobView.setText(detailBean.getExpect_work());
						// Joins city and pay with a slash, e.g. city "A" and pay "B" display as
						// "A/B".
						jobDetailView.setText(detailBean.getCity()+"/"+detailBean.getPay());
						jobView.setText(detailBean.getExpect_work());
						emailView.setText(detailBean.getEmail());
						nowView.setText(detailBean.getState());
						marriageView.setText(detailBean.getMarriage());
						heightView.setText(detailBean.getHeight());
						weightView.setText(detailBean.getWeight());
						schoolView.setText(detailBean.getSchool());
						homeView.setText(detailBean.getPlace());
						selfEvaluationView.setText(detailBean.getDescribe());
						// The icon changes only if the server sent a flag: "1" selects it, any
						// other value shows the normal icon, and null keeps the layout's icon.
						if (detailBean.getIs_collect() != null) {
                            if (detailBean.getIs_collect().equals("1")) {
                                collectImage.setImageResource(R.mipmap.ic_shop_collect_selected);
                            } else {
                                collectImage.setImageResource(R.mipmap.ic_shop_collect_normal);
                            }
                        }
						// The photo path is appended to a fixed host; if loading fails, the
						// default head image is shown.
						Glide.with(TalentsDetailsActivity.this)
							.load("http://app.host.example/"+detailBean.getPhoto())
							.error(R.mipmap.head)
							.into(headImage);
					}
				}

				@Override
				public void onFailure(String message) {
					ToastUtils.show(TalentsDetailsActivity.this,message.toString(),Toast.LENGTH_SHORT);
				}
			});
		} else {
			ToastUtils.showShort(TalentsDetailsActivity.this, "网络异常");
		}
	}
	
	private void toggleCollect() {
        if (NetworkUtil.isNetworkAvailable(this)) {
        	// Sends type "2" with an empty final argument; the icon follows the response code
        	// alone, selected on 0 and normal otherwise.
        	AppApi.addCollection(userPrefs.getString("uid"), talentId, detailBean.getName(), "2", "", new ApiCallback(this) {
		   				@Override
		   				public void onSuccess(ApiResponse response) {
		   					if (response.getCode() == 0) {
		   						collectImage.setImageResource(R.mipmap.ic_shop_collect_selected);
		   						ToastUtils.showShort(TalentsDetailsActivity.this, response.getMessage());
		   					}else {collectImage.setImageResource(R.mipmap.ic_shop_collect_normal);
		   					ToastUtils.showShort(TalentsDetailsActivity.this, response.getMessage());
		   					}
		   				}

		   				@Override
		   				public void onFailure(String message) {
		   					ToastUtils.showShort(TalentsDetailsActivity.this,message);
		   				}
		   			});
        } else {
            ToastUtils.showShort(TalentsDetailsActivity.this, "网络异常");
        }
    }
	public void onBottomNavClick(View v) {
        // Bottom actions are ignored until the detail has loaded.
        if (detailBean == null) {//详情未加载
            return;
        }
        switch (v.getId()) {
            case R.id.image_collect:
                // In every branch a guest is sent to the login screen with a toast.
                if (!userPrefs.isLogin()) {
                    startActivity(new Intent(this, LoginsActivity.class));
                    ToastUtils.showShort(TalentsDetailsActivity.this,
                    		"请先登录");
                } else {
                    toggleCollect();
                }
                break;
            case R.id.image_phone:
                if (!userPrefs.isLogin()) {
                    startActivity(new Intent(this, LoginsActivity.class));
                    ToastUtils.showShort(TalentsDetailsActivity.this,
                    		"请先登录");
                    return;
                }else if (detailBean.getIs_seller().equals("0")) {
					ToastUtils.showShort(TalentsDetailsActivity.this,
							"\u4ec5\u9650\u5546\u5bb6\u62e8\u6253");
					return;
				}
                // A null or empty phone shows a toast instead of dialing.
                if (TextUtils.isEmpty(detailBean.getPhone())) {
                    ToastUtils.showShort(TalentsDetailsActivity.this, "\u4ed6\u6ca1\u6709\u7559\u4e0b\u7535\u8bdd");
                    break;
                }
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detailBean.getPhone())));
                break;
            case R.id.image_chat:
                if (!userPrefs.isLogin()) {
                    startActivity(new Intent(TalentsDetailsActivity.this, LoginsActivity.class));
                    ToastUtils.showShort(TalentsDetailsActivity.this,
                    		"请先登录");
                    return;
                }else if (TextUtils.isEmpty(detailBean.getPhone())) {
					ToastUtils.showShort(TalentsDetailsActivity.this,
							"\u6682\u4e0d\u652f\u6301\u4f1a\u8bdd");
					return;
				}
                startActivity(new Intent(TalentsDetailsActivity.this, ChatActivity.class)
                        .putExtra("userId", detailBean.getPhone())
                        .putExtra("nickname", detailBean.getName()));
                break;
            case R.id.image_store:
                if (!userPrefs.isLogin()) {
                    startActivity(new Intent(TalentsDetailsActivity.this, LoginsActivity.class));
                    ToastUtils.showShort(TalentsDetailsActivity.this,
                    		"请先登录");
                    return;
                }else if (detailBean.getIs_hav_shop()==null || detailBean.getIs_hav_shop().equals("0")) {
					ToastUtils.showShort(TalentsDetailsActivity.this,
							"\u8fd8\u672a\u5f00\u901a\u5e97\u94fa");
				} else {
					startActivity(new Intent(TalentsDetailsActivity.this, ManageShopActivity.class)
                          .putExtra("type", 0).putExtra("uid",detailBean.getUid()));
                }
                break;
        }
    }
}
