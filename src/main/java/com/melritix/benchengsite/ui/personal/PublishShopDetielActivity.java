/*
 * Collects a new shop's details in a form and posts them, with an optional photo, through
 * AppApi.addShop. Every resume refetches the shop categories into `categories`, choosing the list
 * by user type. The category wheel dialog reads that list and writes selectedCategory and termId;
 * the manage-type wheel uses the fixed manageTypes array. A photo flows from the picker (request
 * 1) to the crop screen (ImageUtil.REQUEST_CROP) to showPickedPhoto, which sets photoFile. The
 * location screen (request 100) fills the address fields, and the send button validates the form
 * before submitting.
 */
package com.melritix.benchengsite.ui.personal;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.ArrayWheelAdapter;
import com.melritix.benchengsite.adapter.ListWheelAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.ListBeen;
import com.melritix.benchengsite.bean.MainSortBeen;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ImageUtil;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.photoview.widget.FilterImageView;
import com.melritix.benchengsite.ui.map.SelectLocationActivity;
import com.melritix.benchengsite.view.BottomPopupWindow;
import com.melritix.benchengsite.widget.WheelView;
import com.melritix.benchengsite.widget.WheelScrollListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 描述	     发布店铺
 */

public class PublishShopDetielActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout shopCategoryLayout, manageTypeLayout;//店铺经营，经营类型
	private FilterImageView addPicView;//上传图片
	/**
	 * Filled by loadShopCategories, which clears and refills it in place; the category dialog
	 * opens only while it is non-empty.
	 */
	private List<ListBeen> categories = new ArrayList<>();
	private Dialog categoryDialog;//店铺经营选择框
	private Dialog manageTypeDialog;//经营类型选择框
	private WheelView categoryWheel;//轮选择器
	private WheelView manageTypeWheel;//经营类型
	/**
	 * Only the first returned path is ever used, since the picker is started in single mode.
	 */
	private List<String> pickedPaths;//传递图片地址
	private Button sendButton;//确定按钮
	private EditText shopNameEdit;//店铺名称
	private EditText shopIntroEdit;//店铺简介
	private EditText mainProductEdit;//主要产品分类
	private TextView shopCategoryText;//店铺经营
	private TextView manageTypeText;//经营类型
	private TextView addressText;//地址
	/**
	 * Set first to the picked original, then replaced by the cropped or rotated file in
	 * showPickedPhoto; it stays null if no picture was picked and is passed to addShop as is.
	 */
	private File photoFile;//图片文件
	private String selectedCategory;//选择的店铺 经营
	private String selectedManageType;//经营类型
	/**
	 * Written only by the category wheel, so it stays null until the category dialog has been
	 * opened.
	 */
	private String termId;
	private String address = "";
	private String city = "";
	private String province = "";
	private String area = "";
	private String lat = "";
	private String lng="";
	private String extraInfo;
	private TextView telephoneText;//业务电话
	/**
	 * The manage-type wheel index maps straight into this array, so wheel position 0 is the first
	 * entry.
	 */
	private String[] manageTypes = {"个人独立经营", "有限责任公司", "配货站经营", "合伙经营",
			"国企经营", "外资经营", "中外合资", "其他"};
	private BottomPopupWindow bottomPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_shop_detiel_layout);
		initView();
	}

	/**
	 * 实例化控件
	 */
	private void initView() {
		// Both dialogs are built once and reused; each opening inflates a fresh layout and sets it
		// as the dialog's content.
		categoryDialog = new Dialog(this, R.style.loading_dialog);
		manageTypeDialog = new Dialog(this, R.style.loading_dialog);
		shopCategoryLayout =  (LinearLayout) findViewById(R.id.ll_dpjy);
		manageTypeLayout =  (LinearLayout) findViewById(R.id.ll_jylx);
		addPicView = (FilterImageView) findViewById(R.id.post_add_pic);
		sendButton = (Button) findViewById(R.id.post_send);
		mainProductEdit = (EditText) findViewById(R.id.tv_zyfl);
		shopNameEdit = (EditText) findViewById(R.id.tv_dpmc);
		addressText = (TextView) findViewById(R.id.text_address);
		shopIntroEdit = (EditText) findViewById(R.id.tv_dpjs);//店铺简介
		shopCategoryText = (TextView) findViewById(R.id.tv_dpjy);//店铺经营
		manageTypeText = (TextView) findViewById(R.id.et_jylx);//经营类型
		telephoneText = (TextView) findViewById(R.id.tv_telephone);//业务电话
		shopCategoryLayout.setOnClickListener(this);
		manageTypeLayout.setOnClickListener(this);
		addPicView.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		addressText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PublishShopDetielActivity.this, SelectLocationActivity.class);
				// Request code 100 is the one onActivityResult matches to read the chosen
				// location.
				startActivityForResult(intent, 100);
			}
		});
	}

	@Override
	protected void onResume() {
		// Categories are refetched on every resume, including the return from the picker, crop or
		// location screen, so the list is replaced each time.
		super.onResume();
		//获取店铺分类数据
		loadShopCategories();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_dpjy://店铺经营
			// Until categories have loaded, a tap on this row does nothing.
			if (categories != null && categories.size() > 0) {
				View categoryView = LayoutInflater.from(PublishShopDetielActivity.this).inflate(R.layout.glycemic_time_list, null);
				categoryDialog.show();
				WindowManager.LayoutParams params = categoryDialog.getWindow()
						.getAttributes();
				params.gravity = Gravity.BOTTOM;
				params.width = WindowManager.LayoutParams.FILL_PARENT; // 设置为全屏
				categoryDialog.getWindow().setAttributes(params);
				categoryDialog.getWindow().setContentView(categoryView);
				TextView confirmText = (TextView) categoryView
						.findViewById(R.id.queding_gly);
				TextView cancelText = (TextView) categoryView
						.findViewById(R.id.quxiao_gly);
				categoryWheel = (WheelView) categoryView.findViewById(R.id.timer_s);
				categoryWheel.setVisibleItems(5);
				categoryWheel.setAdapter(new ListWheelAdapter(categories));

				// With three categories, index 1 (the second) is preselected; with one, index 0.
				// Name and term id are stored at once, so confirming without scrolling still fills
				// them.
				int defItem = categories.size() > 1 ? 1 : 0;//只有一个分类时选第一个
				selectedCategory = categories.get(defItem).getName();
				termId = categories.get(defItem).getTerm_id();
				categoryWheel.setCurrentItem(defItem);//设置默认选中

				// Both callbacks read the wheel's current item; the start callback sees the item
				// before the scroll, the finish callback sees where it stopped.
				categoryWheel.addScrollingListener(new WheelScrollListener() {

					@Override
					public void onScrollingStarted(WheelView wheel) {
						selectedCategory = categories.get(categoryWheel.getCurrentItem()).getName();
						termId = String.valueOf(categories.get(categoryWheel.getCurrentItem())
								.getTerm_id());
					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						categoryWheel.setCurrentItem(wheel.getCurrentItem());
						selectedCategory = categories.get(categoryWheel.getCurrentItem()).getName();
						termId = String.valueOf(categories.get(categoryWheel.getCurrentItem())
								.getTerm_id());
					}
				});
				confirmText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Only confirm copies the choice to the label; termId is set by the wheel
						// callbacks, not here.
						shopCategoryText.setText(selectedCategory);
						categoryDialog.dismiss();
					}
				});
				cancelText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						categoryDialog.dismiss();
					}
				});
			}

			break;
		case R.id.ll_jylx://经营类型
			View manageTypeView = LayoutInflater.from(PublishShopDetielActivity.this).inflate(R.layout.glycemic_time_list, null);
			manageTypeDialog.show();
			WindowManager.LayoutParams params = manageTypeDialog.getWindow().getAttributes();
			params.gravity = Gravity.BOTTOM;
			params.width = WindowManager.LayoutParams.FILL_PARENT; // 设置为全屏
			manageTypeDialog.getWindow().setAttributes(params);
			manageTypeDialog.getWindow().setContentView(manageTypeView);
			TextView confirmText = (TextView) manageTypeView
					.findViewById(R.id.queding_gly);
			TextView cancelText = (TextView) manageTypeView
					.findViewById(R.id.quxiao_gly);
			manageTypeWheel = (WheelView) manageTypeView.findViewById(R.id.timer_s);
			manageTypeWheel.setVisibleItems(5);
			manageTypeWheel.setAdapter(new ArrayWheelAdapter<String>(manageTypes));

			// Matches setCurrentItem(0), so confirming without scrolling shows the first type.
			selectedManageType = "个人独立经营";
			manageTypeWheel.setCurrentItem(0);//设置默认选中
			manageTypeWheel.addScrollingListener(new WheelScrollListener() {

				@Override
				public void onScrollingStarted(WheelView wheel) {
					selectedManageType = manageTypes[manageTypeWheel.getCurrentItem()];

				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					manageTypeWheel.setCurrentItem(manageTypeWheel.getCurrentItem());
					selectedManageType = manageTypes[manageTypeWheel.getCurrentItem()];
				}
			});
			confirmText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					manageTypeText.setText(selectedManageType);
					manageTypeDialog.dismiss();
				}
			});
			cancelText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					manageTypeDialog.dismiss();
				}
			});
			break;
		case R.id.post_add_pic:
			// Single-image picker with a camera option; the result comes back under request code
			// 1.
			MultiImageSelector.create().showCamera(true).single().start(this, 1);
			break;
		// Fields are checked in order and the first empty one shows a toast and stops. Only the
		// telephone is trimmed, so a name of spaces passes. Main product and category are not
		// checked.
		case R.id.post_send:
			String shopName = shopNameEdit.getText().toString();
			String shopIntro = shopIntroEdit.getText().toString();
			String mainProduct = mainProductEdit.getText().toString();
			String manageType = manageTypeText.getText().toString();
			String telephone = telephoneText.getText().toString().trim();
			if (TextUtils.isEmpty(shopName)) {
				ToastUtils.showShort(this, "店铺名称不能为空");
			} else if (TextUtils.isEmpty(shopIntro)) {
				ToastUtils.showShort(this, "店铺介绍不能为空");
			} else if (TextUtils.isEmpty(manageType)) {
				ToastUtils.showShort(this, "经营类型不能为空");
			} else if (TextUtils.isEmpty(telephone)) {
				ToastUtils.showShort(this, "业务电话不能为空");
			} else {
				//获取新增店铺
				submitShopInfo(userPrefs.getString("uid"),telephone,termId,mainProduct,shopName,shopIntro,province,city,area,address,lat,lng,manageType,photoFile);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, leaving the form as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					if (data != null) {
						pickedPaths = data.getStringArrayListExtra("select_result");
						if (pickedPaths == null || pickedPaths.size() == 0) {
							return;
						}
						Uri picUri = ImageUtil.getImageUri(this, pickedPaths.get(0));
						// Gives submit a file even when cropping later yields nothing.
						photoFile = new File(pickedPaths.get(0));
						// The cropped result comes back under ImageUtil.REQUEST_CROP.
						ImageUtil.cropImage(picUri, this);
					}

					break;
				case ImageUtil.REQUEST_CROP:
					if (data != null) {
						Bundle bundle = data.getExtras();

						// A crop result arrives either as a bitmap under "data" in the extras or,
						// with no extras, as a Uri whose path points to the image.
						if (bundle != null) { // 判断是否有缩略图
							Bitmap bitmap = bundle.getParcelable("data");

							// 如果bitmap不为null，则是点击保存进来的。如果bitmap为null，则是点击返回进来的
							if (bitmap != null && !bundle.getBoolean("is_pressed_cancel")) {//点击保存指定图片地址
								// Saved under a millisecond timestamp name. The bitmap can be
								// recycled afterwards because showPickedPhoto decodes again from
								// the path.
								String path = ImageUtil.saveBitmap(this, bitmap, System.currentTimeMillis() + ".jpg");
								showPickedPhoto(path);
								bitmap.recycle();
							} else {//取消裁剪，回到表单
							}
						} else {
							if (data.getData().getPath() != null) {
								showPickedPhoto(data.getData().getPath());
							}
						}
					}
					break;
				case 100:
					if(data != null){
						// Each extra overwrites its field. An extra the result lacks becomes null
						// rather than the initial empty string.
						province = data.getStringExtra("province");
						city = data.getStringExtra("city");
						area = data.getStringExtra("area");
						address = data.getStringExtra("address");
						lat = data.getStringExtra("lat");
						lng = data.getStringExtra("lng");
						addressText.setText(address+"");
					}
					break;
			}
		}
	}

	/**
	 * When ImageUtil.readPictureDegree reports a positive degree, the image is decoded, rotated
	 * and saved as a new file. For 90, the path becomes the image dir plus "/" plus the current
	 * millis and ".jpg". photoFile then points at the final path, and Glide shows it. On any
	 * exception a toast is shown, and photoFile keeps its earlier value if the failure came before
	 * it was set.
	 */
	private void showPickedPhoto(String path) {
		try {
			int degree = ImageUtil.readPictureDegree(path);
			if (degree > 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(degree);

				Bitmap bitmap = BitmapFactory.decodeFile(path);
				// The matrix rotation is applied while copying, and the last argument turns on
				// filtering.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

				String localPath = ImageUtil.getImageDir(this);
				String fileName = System.currentTimeMillis() + ".jpg";
				ImageUtil.saveBitmapToFile(bitmap, localPath, fileName);
				path = localPath + "/" + fileName;
			}
			photoFile = new File(path);

            Glide.with(this).load(path).into(addPicView);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showShort(this, "上传失败");

		}
	}

	/**
	 * 获取店铺分类,获取经营种类
	 */
	private void loadShopCategories() {
		// Without a network only a toast is shown and the current list is kept.
		if (NetworkUtil.isNetworkAvailable(this)) {
			AppApi.fetchSellingClassify(new ApiCallback(this) {
				@Override
				public void onSuccess(ApiResponse response) {
					if (response.getCode() == 0) {
						MainSortBeen mainSortBeen = JSON.parseObject(response.getData(), MainSortBeen.class);
						// The list is cleared only when the response has terms. User type 1 takes
						// getTerms, type 2 takes getList, and any other type leaves the list
						// empty, so the category dialog will not open.
						if (mainSortBeen != null && mainSortBeen.getTerms().size() > 0) {
							categories.clear();
							if (PublishShopDetielActivity.this.userPrefs.getUserType() == 1) {
								categories.addAll(mainSortBeen.getTerms());
							} else if (PublishShopDetielActivity.this.userPrefs.getUserType() == 2) {
								categories.addAll(mainSortBeen.getList());
							}
						}
					}
				}

				@Override
				public void onFailure(String errormsg) {
					ToastUtils.showShort(PublishShopDetielActivity.this, errormsg);
				}
			});
		} else {
			ToastUtils.showShort(this, "网络异常");
		}
	}

	/**
	 * 提交店铺内容
	 */
	private void submitShopInfo(String userid, String phone, String termid, String main, String name, String intro, String province,
								String city, String area, String address, String lat, String lng, String manage, File file) {
		// On code 0 the server message is shown and the activity finishes. Any other code shows
		// the message and keeps the form open for another try.
		if (NetworkUtil.isNetworkAvailable(this)) {
			AppApi.addShop(userid, phone, termid, main, name, intro, province, city, area, address, lat, lng, manage, file, new ApiCallback(this) {
				@Override
				public void onSuccess(ApiResponse response) {
					if (response.getCode() == 0) {
						ToastUtils.showShort(PublishShopDetielActivity.this, response.getMessage());
						PublishShopDetielActivity.this.finish();
					} else {
						ToastUtils.showShort(PublishShopDetielActivity.this, response.getMessage());
					}
				}

				@Override
				public void onFailure(String errormsg) {
					ToastUtils.showShort(PublishShopDetielActivity.this,errormsg);
				}
			});
		} else {
			ToastUtils.showShort(this, "网络异常");
		}
	}

}
