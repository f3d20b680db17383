/*
 * Binds a phone number to a third-party sign-in and finishes the login, letting the user also pick
 * industry types from a grid. The grid keeps a comma-joined ID string up to date as items are
 * tapped. sendCode requests an SMS code and starts a 60-second countdown on a background thread.
 * The thread drives the code button through the Handler. The finish button calls submitBind, which
 * posts the phone, code and intent extras. On success it logs into the chat client, stores the
 * profile in UserPrefs and in the local person table, and closes with RESULT_CODE_LOGGED_IN.
 */
package com.melritix.benchengsite.ui.login;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.sqlite.ConversationSqlite;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.ProfessionalAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.application.App;
import com.melritix.benchengsite.bean.LoginBean;
import com.melritix.benchengsite.bean.ProfessionalBean;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.view.LoadingDialog;
import com.melritix.benchengsite.view.MyGridView;
import com.melritix.benchengsite.widget.AccountManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends Activity {

	private LinearLayout pageBack;//返回
	private EditText phoneEdit;//手机号码
	private EditText codeEdit;//验证码
	private Button codeButton;//发送验证码
	private GridView columnGrid;//行业的类型
	private Button finishButton;//完成按钮

	/**
	 * 选择标签的类型  名字
	 */
	private String[] workNames = { "律师在线", "快递物流", "健康在线", "跑腿在线", "临工在线",
			"旅游在线", "订房在线", "订餐在线" ,"其他"};

	/** 行业的 类型的ID */
	private String[] workIds = { "1", "2", "3", "4", "5",
			"6", "7", "8" ,"0"};
	/**
	 * Built from workNames and workIds by index, so both arrays must stay the same length; list
	 * positions match grid positions.
	 */
	private List<ProfessionalBean> types;
	private ProfessionalAdapter adapter;
	private TextView titleView;//选择行业的类型
	private UserPrefs prefs;
	private LoadingDialog loadingDialog;
	/**
	 * Null until the first grid tap and empty when every item is deselected; in both cases
	 * submitBind skips bindWorkType.
	 */
	private String selectedIds;//类型的IDS
	private static final int RESULT_CODE_LOGGED_IN = 0x01;
	private static final int RESULT_CODE_BOUND = 0x02;
	private LoginBean loginBean;//登录的数据模型

	/** 本地会话数据库 */
	private ConversationSqlite conversationDb;
	/**
	 * Opened in the login success path and closed by the background insert thread.
	 */
	private SQLiteDatabase database;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_phone);
		initViews();
		setStatusBarTranslucent();
	}

	/**
	 * Must run after setContentView, because the lookups need the inflated bind_phone layout.
	 */
	private void initViews() {
		prefs=UserPrefs.getInstance(this);
		pageBack = (LinearLayout) findViewById(R.id.page_back);
		titleView = (TextView) findViewById(R.id.title);
		phoneEdit = (EditText) findViewById(R.id.phone) ;
		codeEdit = (EditText) findViewById(R.id.login_code) ;
		codeButton = (Button) findViewById(R.id.code);
		columnGrid = (MyGridView) findViewById(R.id.column_grid);
		finishButton = (Button) findViewById(R.id.finish);
		// 初始化数据
		setupViews();
	}
	private void setStatusBarTranslucent() {
		if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	/**
	 * Fills the grid with the fixed types in array order and wires every click listener.
	 */
	private void setupViews() {
		types = new ArrayList<>();
		// 默认数据
		for (int i = 0; i < workNames.length; i++) {
			ProfessionalBean model = new ProfessionalBean();
			model.setWork_name(workNames[i]);
			model.setWork_id(workIds[i]);
			types.add(model);
		}
		adapter = new ProfessionalAdapter(this, types);
		columnGrid.setAdapter(adapter);
		columnGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 修改选中状态
				ProfessionalBean model = types.get(position);
				// Flips the tapped item's flag; the adapter then redraws to show the new state.
				if (model.isSelect()) {
					model.setSelect(false);
				} else {
					model.setSelect(true);
				}
				adapter.notifyDataSetChanged();
				// Rebuilds the selection in grid order rather than tap order.
				List<ProfessionalBean> selectedGroups = new ArrayList<>();
				for (ProfessionalBean group : types) {
					if (group.isSelect()) {
						selectedGroups.add(group);
					}
				}
				String title = "";
				String titleId = "";
				// Joins names and IDs with commas; for example, selecting 快递物流 and then 其他 gives
				// the IDs "2,0" and the title "快递物流,其他".
				for (int i = 0; i < selectedGroups.size(); i++) {
					if (i > 0 || i == selectedGroups.size()) {
						title += ",";
						titleId+=",";
					}

					title += selectedGroups.get(i).getWork_name();
					titleId += selectedGroups.get(i).getWork_id();
				}
				titleView.setText(title);
				selectedIds=titleId;
			}
		});
		// 返回键监听
		pageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		codeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCode();
			}
		});
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only checks for an empty field; text of spaces passes here and is trimmed later
				// in submitBind.
				if(phoneEdit.getText().toString().equals("")){
					ToastUtils.showShort(BindPhoneActivity.this,"请输入手机号");
				}else if(codeEdit.getText().toString().equals("")){
					ToastUtils.showShort(BindPhoneActivity.this,"请输入验证码");
				}else{
					submitBind();
				}
			}
		});
	}

	/**
	 * Reads the login type, openid, name and avatar from the launching Intent; type defaults to 0
	 * when missing.
	 */
	private void submitBind() {
		if (NetworkUtil.isNetworkAvailable(App.getApp())) {
			AppApi.bindAccount(getIntent().getIntExtra("type",0),getIntent().getStringExtra("openid"),
					phoneEdit.getText().toString().trim(),codeEdit.getText().toString().trim(),
					getIntent().getStringExtra("name"),getIntent().getStringExtra("headsmall"),
					new ApiCallback(this) {

				@Override
				public void onSuccess(ApiResponse response) {
					// Code 0 means the bind succeeded and the data holds the user record; any
					// other code only shows the server message.
					if (response.getCode() == 0) {
						loginBean = JSON.parseObject(response.getData(), LoginBean.class);
						if (selectedIds != null && selectedIds.length() > 0) {//选择的行业
							// Its response is left to the default ApiCallback handling, and the
							// login continues without waiting for it.
							AppApi.bindWorkType(loginBean.getMobile(), selectedIds, new ApiCallback(BindPhoneActivity.this));
						}
						AccountManager.getInstance().saveMobile(loginBean.getMobile());
						// Logs into the chat service with the typed phone number as the user name,
						// not the mobile returned in loginBean.
						EMClient.getInstance().login(phoneEdit.getText().toString().trim(), "IM_PASSWORD_PLACEHOLDER", new EMCallBack() {//回调
							@Override
							public void onSuccess() {
								// The chat callback may arrive off the UI thread, so the prefs
								// writes, setResult and finish run on the UI thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										EMClient.getInstance().groupManager().loadAllGroups();//加载群组
										EMClient.getInstance().chatManager().loadAllConversations();//加载所有会话
										prefs.putString("uid",loginBean.getId());
										prefs.putString("phone",loginBean.getMobile());
										prefs.putString("name",loginBean.getUser_nicename());
										prefs.putString("headsmall",loginBean.getHeadsmall());
										prefs.putString("is_set_pwd",loginBean.getIs_set_pwd());
										prefs.putString("is_hav_shop",loginBean.getIs_hav_shop());
										// The result and finish come only after all profile fields
										// are stored, so the caller sees a complete logged-in
										// state.
										prefs.setLoggedIn(true);
										setResult(RESULT_CODE_LOGGED_IN);
										finish();

										conversationDb = new ConversationSqlite(BindPhoneActivity.this);
										database = conversationDb.getWritableDatabase();
										new Thread(){
											public void run(){
												// Reads the values back from prefs, so it depends on
												// the puts above having run first; the work runs off
												// the UI thread.
												database.execSQL("insert into person(uid,name,headsmall,phone) values (?,?,?,?)",
														new String[]{prefs.getString("uid"),
														prefs.getString("name"),prefs.getString("headsmall"),
														prefs.getString("phone")});
												database.close();
											}
										}.start();
									}
								});
							}
							@Override
							public void onProgress(int progress, String status) {
							}
							@Override
							public void onError(int code, String message) {
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
									}
								});
							}
						});
					} else {
						ToastUtils.showShort(BindPhoneActivity.this, response.getMessage());
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					ToastUtils.showShort(BindPhoneActivity.this, "服务器访问失败 ");
				}

				@Override
				public void onFailure(String message) {
					ToastUtils.showShort(BindPhoneActivity.this, message);
				}
			});
		} else {
			ToastUtils.showShort(this, "网络异常");
		}
	}

	/**
	 * Sends nothing if the phone field is empty. If the network is down, it returns before the
	 * countdown thread starts.
	 */
	private void sendCode() {
		// Cleared so the new countdown thread runs its full loop.
		stopCountdown=false;
		if(phoneEdit.getText().toString().equals("")){
			ToastUtils.showShort(this,"请输入手机号");
		}else{
			if (NetworkUtil.isNetworkAvailable(App.getApp())) {
				AppApi.sendShortMessage(phoneEdit.getText().toString().trim(), new ApiCallback(this) {
					@Override
					public void onSuccess(ApiResponse response) {
						if (response.getCode() == 0) {
							ToastUtils.showShort(BindPhoneActivity.this, response.getMessage());
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						ToastUtils.showShort(BindPhoneActivity.this, "服务器访问失败 ");
					}
					@Override
					public void onFailure(String message) {
						ToastUtils.showShort(BindPhoneActivity.this, message);
					}
				});
			} else {
				ToastUtils.showShort(this, "网络异常");
				return;
			}
			// Starts as soon as the request is sent, whatever the server later answers.
			new Thread(new Runnable() {
				@Override
				public void run() { //60秒倒计时
					// Posts one tick per second, 60 in all, then posts message 2 to restore the
					// button; a true stopCountdown ends the loop early without posting message 2.
					for  (int i = 60; i > 0; i--) {
						if (stopCountdown){
							return;
						}
						handler.sendEmptyMessage(1);
						if (i <= 0) {
							break;
						}
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					handler.sendEmptyMessage(2);
				}
			}).start();
		}
	}
	/**
	 * Shared with the countdown through the Handler; each tick lowers it by one, so 60 ticks go
	 * from 59s down to 0s.
	 */
	private int countdownSeconds=60;
	boolean stopCountdown=false;//停止秒数展示
	/**
	 * Created as a field of the Activity, so it is bound to the main looper and can safely touch
	 * codeButton.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Blocks repeat requests by making the button unclickable while it shows the
				// remaining seconds.
				case 1:
					countdownSeconds--;
					codeButton.setText(countdownSeconds+ "s");
					codeButton.setClickable(false);
					Log.i("code","   "+countdownSeconds);
					break;
				case 2:
					// Reset to 60 here so the next countdown starts from the full value again.
					countdownSeconds = 60;
					codeButton.setText("获取验证码");
					codeButton.setClickable(true);
					break;
				default:
					break;
			}
		}
	};
}
