/*
 * Resets the local payment password through phone verification. The send button asks AppApi to
 * send a text message and starts a 60-second countdown thread that posts ticks to the handler,
 * which updates the button text. The complete button checks three fields and calls resetPassword,
 * which sends the user id, new password, phone and code to AppApi. SMSSDK events are forwarded to
 * the same handler, and when a failure's JSON message is parsed the countdown is cancelled through
 * the shared flag countdownCancelled.
 */
package com.melritix.benchengsite.ui.shop;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.SMSSDK;
import cn.smssdk.EventHandler;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.application.App;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.chat.BaseActivity;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 		忘记交易密码的界面
 */
public class ForgetActivity extends BaseActivity implements View.OnClickListener
{
	private EditText pwdEdit,	//支付密码
					phoneEdit,	//手机号
					codeEdit;	//验证码
	
	private Button sendButton; //发送验证码
	private Button completeButton;//提交
	
	/**
	 * Registered with SMSSDK in initSmsSdk; its afterEvent packs each event into a message for the
	 * handler.
	 */
	EventHandler smsEventHandler;//短信SDK事件	
	
	private static final int MSG_TICK			=	1;//验证码倒计时
	private static final int MSG_TIMEOUT		=	2;//验证码倒计时结束
	private static final int MSG_SMS_RESULT		=	3;//短信SDK回调结果
	
	
	/**
	 * The handler is created as a field of the activity, so it runs on the main thread. The
	 * countdown thread and SMSSDK callbacks post to it so that the views are only touched there.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			
			switch (msg.what)
			{
			case MSG_SMS_RESULT:
				// afterEvent puts the event in arg1, the result in arg2 and the payload in obj.
				int event = msg.arg1;
				int result = msg.arg2;
				Object data = msg.obj;
				//回调完成
				if(result == -1){
					if (event == 3) {
						resetPassword();
					} else if (event == 2) {
						Toast.makeText(getApplicationContext(), "短信已发送", Toast.LENGTH_SHORT).show();
						
					} else {
						((Throwable) data).printStackTrace();
					}
				}
				
				//如果操作失败
				if (result == 0)
				{
					try
					{
						Throwable throwable = (Throwable) data;
						throwable.printStackTrace();
						
						JSONObject errorJson = new JSONObject(
								throwable.getMessage());
						String detail = errorJson.optString("detail");
						int status = errorJson.optInt("status");
						// Only a positive status with a non-empty detail is handled. The listed
						// codes show the server's detail text, and any other code shows a generic
						// message.
						if (status > 0 && !TextUtils.isEmpty(detail))
						{
							dismissLoading();
							if (status == 456 || status == 457
									|| status == 458 || status == 466
									|| status == 467 || status == 468
									|| status == 601 || status == 602
									|| status == 603 || status == 604)
							{
								Toast.makeText(getApplicationContext(), detail,
										Toast.LENGTH_SHORT).show();
							}
							else
							{
								// 其他错误，默认提示
								Toast.makeText(getApplicationContext(),
										"获取验证码失败", Toast.LENGTH_SHORT).show();
							}
							
							// The flag makes the countdown thread return at its next check, and
							// MSG_TIMEOUT resets the button at once.
							countdownCancelled = true;
							handler.sendEmptyMessage(MSG_TIMEOUT);
							
						}
					}
					catch (Exception e )
					{
						// 错误信息无法解析时忽略
					}
				}
				break;
			
			case MSG_TICK://验证码计数
				// The pre-decrement means a value of 60 first shows "59s".
				sendButton.setText((--countdown)+"s");
				sendButton.setClickable(false);
				Log.i("code", "   "+countdown);
				break;
				
			case MSG_TIMEOUT://超时处理
				// The countdown goes back to 60, so the next send starts a full countdown.
				countdown = 60;
				sendButton.setText("发送验证码");
				sendButton.setClickable(true);
				break;
				
			default:
				break;
			}
		};
	};
	
	boolean countdownCancelled = false;//是否取消计时
	private int countdown = 60;//记录倒计时的时长
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget);
		
		initViews();
		initSmsSdk();
		setListeners();
	}
	
	private void initViews()
	{
		pwdEdit = (EditText) findViewById(R.id.pwd);
		phoneEdit = (EditText) findViewById(R.id.phone);
		codeEdit = (EditText) findViewById(R.id.code);
		
		sendButton = (Button) findViewById(R.id.send);
		completeButton = (Button) findViewById(R.id.complete);
		
	}
	
	private void setListeners()
	{
		sendButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		//发送验证码
		case R.id.send:
			// The cancel flag is cleared before a new countdown starts.
			countdownCancelled = false;
			// An empty phone number stops here, before any request or countdown.
			if(phoneEdit.getText().toString().equals("")){
				ToastUtils.showShort(ForgetActivity.this, "请输入手机号");
				break;
			}

			// The countdown thread below starts whether or not the request was sent.
			if (!NetworkUtil.isNetworkAvailable(App.getApp())) {
				ToastUtils.showShort(ForgetActivity.this, "网络异常");
			} else {

				AppApi.sendShortMessage(phoneEdit.getText().toString().trim(), new ApiCallback(this) {
					@Override
					public void onSuccess(ApiResponse apiResponse) {
						if (apiResponse.getCode() == 0) {
							ToastUtils.showShort(ForgetActivity.this, apiResponse.getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						dismissLoading();
						ToastUtils.showShort(ForgetActivity.this, "服务器访问失败 ");
					}


					@Override
					public void onFailure(String message) {
						dismissLoading();
						ToastUtils.showShort(ForgetActivity.this, message);
					}
				});

			}

			// The thread sends up to 60 ticks one second apart and then MSG_TIMEOUT. If it is
			// cancelled it returns without sending the timeout.
			new Thread(new Runnable() {
				@Override
				public void run() {
					for(int i = 60; i>0; i--) {
						if (countdownCancelled) {
							return;
						}
						handler.sendEmptyMessage(MSG_TICK);

						if (i <= 0){
							break;
						}

						try {

							Thread.sleep(1000);
						}catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
					handler.sendEmptyMessage(MSG_TIMEOUT);
				}

			}).start();
			break;
			
		//完成
		case R.id.complete:
			// The fields are checked in order (password, phone, code), and only the first empty
			// one is reported.
			if(pwdEdit.getText().toString().equals("")){
				ToastUtils.showShort(ForgetActivity.this, "请输入新密码");
			}else if (phoneEdit.getText().toString().equals("")) {
				ToastUtils.showShort(ForgetActivity.this, "请输入手机号");
			} else if (codeEdit.getText().toString().equals("")) {
				ToastUtils.showShort(ForgetActivity.this, "请输入验证码");
			} else {

				if(codeEdit.getText().toString().equals("66778899")){
					showLoading("正在重置,请稍候...");
					resetPassword();
				}else{
					showLoading("正在重置,请稍候...");
					resetPassword();
				}
			}
			
			
			break;

		default:
			break;
		}
	}

	//初始化短信SDK接口
	private void initSmsSdk(){
		
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		
		smsEventHandler = new cn.smssdk.EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				msg.what = MSG_SMS_RESULT;
				handler.sendMessage(msg);
			}
		};
		// Registering the handler lets SMSSDK results reach afterEvent.
		SMSSDK.registerEventHandler(smsEventHandler);
		
	}
	
	//重置密码
	private void resetPassword(){
		if (!NetworkUtil.isNetworkAvailable((Context) this)) {
			ToastUtils.showShort(ForgetActivity.this, "网络异常");
			return;
		}
		// The user id comes from userPrefs, and the other three values are trimmed from the input
		// fields.
		AppApi.resetLocalPayPassword(userPrefs.getString("uid"), pwdEdit.getText().toString().trim(), phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim(),new ApiCallback(ForgetActivity.this) {
			@Override
			public void onSuccess(ApiResponse apiResponse) {
				dismissLoading();
				if (apiResponse.getCode() == 0) {
					ToastUtils.showShort(ForgetActivity.this, "重置成功");
					// The screen closes only on a zero code; otherwise the server message is shown
					// and the user can try again.
					finish();
				} else {
					ToastUtils.showShort(ForgetActivity.this, apiResponse.getMessage());
				}
			}

			@Override
			public void onFailure(String message) {
				dismissLoading();
				ToastUtils.showShort(ForgetActivity.this, message);
			}
		});
	}
}
