/*
 * Runs the personal-centre tab: it binds a grid of entries, routes each tap to a screen or to a
 * server check, and keeps the header (avatar, account number, nickname) filled from the user-info
 * API. onCreateView registers with EventBus before binding views and setting listeners, and the
 * registration lasts until onDestroy. onResume refetches the profile only while UserPrefs reports
 * a login, and EventBus messages either swap the avatar directly or trigger the same refetch. The
 * certification and shop entries query the server first and pick the next screen from the returned
 * verify status. Every request reads the user id from the "uid" preference.
 */
package com.melritix.benchengsite.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melritix.benchengsite.MainActivity;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.FirstEvent;
import com.melritix.benchengsite.bean.PersonalInformationBean;
import com.melritix.benchengsite.bean.StoreBeen;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ShareUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.ui.information.CarWebActvity;
import com.melritix.benchengsite.ui.personal.ApproveActivity;
import com.melritix.benchengsite.ui.personal.ChooseMessageActivity;
import com.melritix.benchengsite.ui.personal.DDManageActivity;
import com.melritix.benchengsite.ui.personal.IntegralActivity;
import com.melritix.benchengsite.ui.personal.IntegralListActivity;
import com.melritix.benchengsite.ui.personal.ManagePublishActivity;
import com.melritix.benchengsite.ui.personal.ManageShopActivity;
import com.melritix.benchengsite.ui.personal.MyCollectActivity;
import com.melritix.benchengsite.ui.personal.MyQRCodeActivity;
import com.melritix.benchengsite.ui.personal.MyWalletActivity;
import com.melritix.benchengsite.ui.personal.PersonalActivity;
import com.melritix.benchengsite.ui.personal.PublishJMActivity;
import com.melritix.benchengsite.ui.personal.PublishShopDetielActivity;
import com.melritix.benchengsite.ui.personal.ResumeManageActivity;
import com.melritix.benchengsite.ui.personal.SettingActivity;
import com.melritix.benchengsite.ui.shop.MyCartActivity;
import com.melritix.benchengsite.view.RoundedImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WoDeFragment extends BaseFragment implements View.OnClickListener {
	private View rootview;
	private ImageView qrCodeIcon, settingIcon,integralIcon;
	private LinearLayout publishMessageLayout, publishTradeLayout, publishManageLayout, integralLayout,
			certifyLayout, myCollectLayout, myMoneyLayout,publishInternLayout;
	private LinearLayout storeLayout, myCarLayout, orderLayout, resumeLayout,cooperationLayout,shareLayout;
	private TextView titleText;
	private UserPrefs prefs;
	private RoundedImageView headImage;
	private TextView mobileText, nicknameText;
	/**
	 * Size in pixels of the bitmap built by createQrBitmap; 450 × 450 gives a pixel array of
	 * 202,500 entries.
	 */
	private int qrWidth = 450;
	private int qrHeight = 450;


	private MainActivity.TouchListener touchListener= new MainActivity.TouchListener() {
		@Override
		public void onTouch(MotionEvent event, int position) {

		}
	};
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
	                         @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.wode1, null);
		// Registered before the views are bound, so onEventMainThread checks headImage for null;
		// unregistration happens in onDestroy, not when the view is destroyed.
		EventBus.getDefault().register(this);
		// initViews must run before setListeners, which calls setOnClickListener on the fields it
		// assigns.
		initViews();
		setListeners();
		return rootview;
	}

	private void initViews(){
		((MainActivity)getActivity()).addTouchListener(touchListener);
		// prefs is set here and read in onResume, which the lifecycle calls after onCreateView.
		prefs = UserPrefs.getInstance(getActivity());
		publishMessageLayout = (LinearLayout) rootview.findViewById(R.id.publish_message);
		publishTradeLayout = (LinearLayout) rootview.findViewById(R.id.publish_jiaomai);
		publishManageLayout = (LinearLayout) rootview.findViewById(R.id.publish_guanli);
		integralLayout = (LinearLayout) rootview.findViewById(R.id.jifen);
		myCollectLayout = (LinearLayout) rootview.findViewById(R.id.my_collect);
		certifyLayout = (LinearLayout) rootview.findViewById(R.id.renzheng);
		settingIcon = (ImageView) rootview.findViewById(R.id.setting);
		integralIcon=(ImageView)rootview.findViewById(R.id.iv_jifen);
		qrCodeIcon = (ImageView) rootview.findViewById(R.id.iv_erweima);
		myMoneyLayout = (LinearLayout) rootview.findViewById(R.id.my_money);
		publishInternLayout = (LinearLayout) rootview.findViewById(R.id.publish_shixun);

		storeLayout = (LinearLayout) rootview.findViewById(R.id.store);
		myCarLayout = (LinearLayout) rootview.findViewById(R.id.my_car);
		orderLayout = (LinearLayout) rootview.findViewById(R.id.dingdan);
		resumeLayout = (LinearLayout) rootview.findViewById(R.id.jianli);
		cooperationLayout=(LinearLayout)rootview.findViewById(R.id.ll_swhz);
		shareLayout=(LinearLayout)rootview.findViewById(R.id.layout_share);
		mobileText = (TextView) rootview.findViewById(R.id.tv_zh);
		nicknameText = (TextView) rootview.findViewById(R.id.tv_nc);
		headImage = (RoundedImageView) rootview.findViewById(R.id.riv_wode_headsmall);
	}

	@Override
	public void onResume() {
		super.onResume();
		//如果登录了
		if (prefs.isLogin()) {
			loadPersonalInfo();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FirstEvent firstEvent){
		// A "headsmall" event carries the new avatar source in its code field and is shown without
		// a server round-trip; "upDate" refetches the whole profile instead; any other message is
		// ignored.
		if (firstEvent.getMsg().equals("headsmall")){
			if (headImage!=null){
				Glide.with(getActivity()).load(firstEvent.getCode()).into(headImage);
			}
		}else if (firstEvent.getMsg().equals("upDate")){
			loadPersonalInfo();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

private void setListeners(){
	publishMessageLayout.setOnClickListener(this);
	publishTradeLayout.setOnClickListener(this);
	publishManageLayout.setOnClickListener(this);
	integralLayout.setOnClickListener(this);
	integralIcon.setOnClickListener(this);
	myCollectLayout.setOnClickListener(this);
	certifyLayout.setOnClickListener(this);
	settingIcon.setOnClickListener(this);
	qrCodeIcon.setOnClickListener(this);
	headImage.setOnClickListener(this);
	myMoneyLayout.setOnClickListener(this);
	publishInternLayout.setOnClickListener(this);
	storeLayout.setOnClickListener(this);
	myCarLayout.setOnClickListener(this);
	orderLayout.setOnClickListener(this);
	resumeLayout.setOnClickListener(this);
	cooperationLayout.setOnClickListener(this);
	shareLayout.setOnClickListener(this);
}

	@Override
	public void onClick(View v) {
		// One handler serves every view registered in setListeners and dispatches by view id; an
		// id without a case does nothing.
		switch (v.getId()) {
			case R.id.jifen://积分
				startActivity(new Intent(getActivity(), IntegralActivity.class));
				break;
			case R.id.renzheng://认证
				checkCertify();
				break;
			case R.id.store:
				checkShop();
				break;
			case R.id.riv_wode_headsmall://头像
				startActivity(new Intent(getActivity(), PersonalActivity.class));
				break;
			case R.id.publish_message://发布信息
				startActivity(new Intent(getActivity(), ChooseMessageActivity.class));
				break;
			case R.id.publish_jiaomai://发布交易
				startActivity(new Intent(getActivity(), PublishJMActivity.class));
				break;
			case R.id.publish_shixun:
			 // The internship entry opens nothing and only shows a short toast saying the feature
			 // is still being developed.
			 ToastUtils.showShort(getActivity(),"正在开发,切莫着急");
				break;
			case R.id.publish_guanli://发布管理
				startActivity(new Intent(getActivity(), ManagePublishActivity.class));
				break;
			case R.id.jianli://简历
				startActivity(new Intent(getActivity(), ResumeManageActivity.class));
				break;
			case R.id.dingdan://订单管理
				startActivity(new Intent(getActivity(), DDManageActivity.class));
				break;
			case R.id.ll_swhz://商务合作
				Intent intent = new Intent(getActivity(), CarWebActvity.class);
				// Opens the business-cooperation page in the web activity, passing type "3" and a
				// fixed page address.
				intent.putExtra("type", "3");
				intent.putExtra("URL", "http://app.localhub.example/public/business_cooperation/index.html");
				startActivity(intent);
				break;
			case R.id.my_collect://我的收藏
				startActivity(new Intent(getActivity(), MyCollectActivity.class));
				break;
			case R.id.my_car://我的购物车
				startActivity(new Intent(getActivity(), MyCartActivity.class));
				break;
			case R.id.my_money:
				// Comparing with the constant first also treats a missing is_set_pwd value as
				// unset, so the wallet opens only when the stored flag is exactly "1"; otherwise
				// MainActivity prompts for a pay password.
				if (!"1".equals(prefs.getString("is_set_pwd"))) {
					((MainActivity) getActivity()).promptSetPayPassword();
				} else {
					startActivity(new Intent(getActivity(), MyWalletActivity.class));
				}
				break;
			case R.id.setting://设置
				startActivity(new Intent(getActivity(), SettingActivity.class));
				break;
			case R.id.iv_erweima://我的二维码
				startActivity(new Intent(getActivity(), MyQRCodeActivity.class));
				break;
			case R.id.iv_jifen://积分列表
				startActivity(new Intent(getActivity(),IntegralListActivity.class));
				break;
			case R.id.layout_share:
				showShare(getActivity());
				break;
		}
	}
	//友盟分享
	private void showShare(Activity activity){
		// Builds a web-link share card with a title, a description and a logo thumbnail, then
		// opens the Umeng share panel limited to QQ, Qzone, WeChat and WeChat Moments.
		UMWeb web=new UMWeb
				("http://www.localhub.example/");
		web.setTitle("本地汇");
		web.setDescription("咱们定州人都在使用的生活购物APP,快来下载体验吧！");
		web.setThumb(new UMImage(activity, R.drawable.logo2));
		new ShareAction(activity).withMedia(web)
				 .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
				 .setCallback(new UMShareListener() {
					 // The four share callbacks have empty bodies, so the outcome of a share is
					 // not reported to the user.
					 @Override
					 public void onStart(SHARE_MEDIA share_media) {
					 }

					 @Override
					 public void onResult(SHARE_MEDIA share_media) {
					 }

					 @Override
					 public void onError(SHARE_MEDIA share_media, Throwable throwable) {
					 }

					 @Override
					 public void onCancel(SHARE_MEDIA share_media) {
					 }
				 })
				 .open();
	}

	private void checkCertify() {
		// When offline, the check stops with a "no network" toast and sends no request.
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			ToastUtils.showShort(getActivity(), "无网络");
			return;
		}
		AppApi.verifyUser(prefs.getString("uid"), new ApiCallback(getActivity()) {
			@Override
			public void onSuccess(ApiResponse response) {
				// Code 0 means the data field holds a StoreBeen; any other code shows the server's
				// message.
				if (response.getCode() == 0){
					StoreBeen bean = JSON.parseObject(response.getData(), StoreBeen.class);
					if (bean!=null){
						// Verify status mapping: "1" (under review) and "2" (certified) only show
						// a toast; "0" (uncertified) and any other value (shown as failed) also
						// open ApproveActivity to submit again. A null bean shows nothing.
						if (bean.getVerify().equals("1")) {
							ToastUtils.showShort(getActivity(), "认证中");
						}else if (bean.getVerify().equals("2")){
							ToastUtils.showShort(getActivity(), "通过认证");
						}else if(bean.getVerify().equals("0")){
							ToastUtils.showShort(getActivity(), "未认证");
							startActivity(new Intent(getActivity(), ApproveActivity.class));
						}else{
							ToastUtils.showShort(getActivity(), "认证失败");
							startActivity(new Intent(getActivity(), ApproveActivity.class));
						}
					}
				}else{
					ToastUtils.showShort(getActivity(), response.getMessage());
				}
			}
			@Override
			public void onFailure(String errorMsg) {
				ToastUtils.showShort(getActivity(), errorMsg);
			}
		});
	}

	private void checkShop() {
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			ToastUtils.showShort(getActivity(), "网络异常");
			return;
		}
		AppApi.getUserStore(prefs.getString("uid"), new ApiCallback(getActivity()) {
			@Override
			public void onSuccess(ApiResponse response) {
				// Parsed before the code check; a non-zero code or a null bean ends with the
				// server's message.
				StoreBeen bean=JSON.parseObject(response.getData(), StoreBeen.class);
				if (response.getCode() != 0 || bean == null) {
					ToastUtils.showShort(getActivity(), response.getMessage());
					return;
				}
				String isShopService = bean.getIs_shop_service();
				// An empty is_shop_service leaves the stored shop-service flag unchanged;
				// otherwise parseInt needs numeric text, e.g. "1" is saved as the int 1.
				if (!TextUtils.isEmpty(isShopService)){
					prefs.setShopService(Integer.parseInt(isShopService));
				}
				// Only certified users (verify "2") reach the shop screens: have_shop "0" opens
				// shop creation, and any other value opens ManageShopActivity with type 1 and the
				// user id. Status "0" or "3" goes to ApproveActivity, and other values such as "1"
				// only show the server message.
				if(bean.getVerify().equals("2")){
					if (bean.getHave_shop().equals("0")) {
						startActivity(new Intent(getActivity(), PublishShopDetielActivity.class));
					} else {
						startActivity(new Intent(getActivity(), ManageShopActivity.class).putExtra("type", 1).putExtra("uid", prefs.getString("uid")));
					}
				}else if (bean.getVerify().equals("0") || bean.getVerify().equals("3")) {
					startActivity(new Intent(getActivity(), ApproveActivity.class));
				}else{
					ToastUtils.showShort(getActivity(), response.getMessage());
				}
			}
			@Override
			public void onFailure(String errorMsg) {
				ToastUtils.showShort(getActivity(), errorMsg);
				}
		});
	}
	//请求个人信息
	private void loadPersonalInfo() {
		// With no network the method returns silently, leaving whatever header values are already
		// shown.
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {

		}else {
			AppApi.getUserInfo(prefs.getString("uid"), new ApiCallback(getActivity()){
				@Override
				public void onSuccess(ApiResponse response) {
					if (response.getCode() == 0) {
						PersonalInformationBean bean = JSON.parseObject(response.getData(), PersonalInformationBean.class);
						// An empty headsmall URL falls back to the bundled default head image, so
						// a previous avatar does not linger.
						if (!TextUtils.isEmpty(bean.getHeadsmall())) {
							ImageLoader.getInstance().displayImage(bean.getHeadsmall(), headImage);
						}else{
							headImage.setImageResource(R.mipmap.head);
						}
						// The mobile number is shown after an "账号:" (account) prefix.
						mobileText.setText("账号:" + bean.getMobile());//手机号码
						nicknameText.setText(bean.getUser_nicename());//昵称
					} else {
						ToastUtils.showShort(getActivity(),response.getMessage());
					}
				}

				@Override
				public void onFailure(String errorMsg) {
					ToastUtils.showShort(getActivity(),errorMsg);
				}
			});
		}
	}


	private Bitmap createQrBitmap(String content) {
		try {
			QRCodeWriter writer = new QRCodeWriter();
			// encode returns a qrWidth × qrHeight matrix in which true marks a dark module.
			BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, qrWidth, qrHeight);
			int[] pixels = new int[qrWidth*qrHeight];
			for (int y = 0; y < qrHeight; y++) {
				for (int x = 0; x < qrWidth; x++) {
					if (matrix.get(x, y)) {
						// Row-major layout: index = y * qrWidth + x, so (x 10, y 2) lands at 2 *
						// 450 + 10 = 910; dark modules become opaque black and the rest opaque
						// white.
						pixels[y * qrWidth + x] = 0xff000000;
					} else {
						pixels[y * qrWidth + x] = 0xffffffff;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
			// A stride of qrWidth matches the row-major fill above, so each matrix row maps to one
			// bitmap row.
			bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
			return bitmap;
		} catch (Exception e) {
			// Any encoding or bitmap failure is logged and the method returns null, so callers
			// must handle a null bitmap.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with result code 1 (Activity.RESULT_FIRST_USER, not RESULT_OK) and
		// non-null data triggers the share, using the img, name and url extras.
		if (requestCode == 1 && resultCode == 1 && data != null) {
			ShareUtil.share(getActivity(), data.getStringExtra("img"), data.getStringExtra("name"), data.getStringExtra("url"));
		}
	}
}
