/*
 * Lets the user pick a category and hands its id and name back to the calling screen as the
 * activity result. When the stored "is_hav_shop" flag is "1" the list shows the shop categories
 * fetched for uid and type, and the screen also offers an add button and a long-press delete. Both
 * of those are limited to the user whose stored uid equals the uid extra. Otherwise the list shows
 * the general selling categories. Both loaders refill the same categoryNames list that the adapter
 * wraps, and onResume reloads it every time the screen returns to the foreground.
 */
package com.melritix.benchengsite.ui.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.CategoryAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.ShopCartBeen;
import com.melritix.benchengsite.bean.ShopSortBean;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分类
 */
public class ShopCatActivity extends BaseActivity {

	/**
	 * Comes from the "uid" intent extra; it is sent with the category requests and compared with
	 * the stored "uid" to decide whether the viewer owns the shop.
	 */
	private String uid;
	private ListView listView;
	/**
	 * Holds the shop categories in shop mode; its order matches the rows, because categoryNames is
	 * built from it entry by entry.
	 */
	private List<ShopCartBeen> shopCartList = new ArrayList<>();
	private CategoryAdapter categoryAdapter;
	private List<String> categoryNames = new ArrayList<>();
	/**
	 * Read from the "type" extra (default 0) and passed both to getShopCategory and to
	 * ChangeShopCatActivity.
	 */
	private int type = 0;
	/**
	 * Holds the selling categories used when the user has no shop.
	 */
	private List<ShopSortBean.Sort> sortList = new ArrayList<>();
	private int position;
	private LinearLayout addCategoryLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent()!=null) {
			uid = getIntent().getStringExtra("uid");
			type = getIntent().getIntExtra("type", 0);
			setContentView(R.layout.sc_layout);
			listView = (ListView) findViewById(R.id.lv_public);
			addCategoryLayout = (LinearLayout) findViewById(R.id.ll_new_add);
			// A value of exactly "1" selects shop mode; the same test in onItemClick and onResume
			// keeps the shown list and the list read on click in step.
			if ("1".equals(userPrefs.getString("is_hav_shop"))) {
				addCategoryLayout.setVisibility(View.VISIBLE);
				addCategoryLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the owner may open the add screen; anyone else gets a toast.
						if (uid.equals(userPrefs.getString("uid"))) {
							startActivity(new Intent(ShopCatActivity.this,ChangeShopCatActivity.class).putExtra("type",type));
						}else {
							ToastUtils.showShort(ShopCatActivity.this,"您不是店主,不能添加分类");
						}
					}
				});
			}else {
				addCategoryLayout.setVisibility(View.GONE);
			}

			if ("1".equals(userPrefs.getString("is_hav_shop"))){
				listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
						if (uid.equals(userPrefs.getString("uid"))) {
							AlertDialog.Builder builder = new AlertDialog.Builder(ShopCatActivity.this);
							builder.setTitle("提示");
							builder.setMessage("是否确认删除?");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The row index selects the same entry in shopCartList, since
									// categoryNames was filled from it in order; shop_id and
									// term_id come from that entry.
									deleteShopCart(uid,shopCartList.get(position).getShop_id(),shopCartList.get(position).getTerm_id());
									dialog.dismiss();
								}
							});
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builder.create().show();
						}else {
							ToastUtils.showShort(ShopCatActivity.this,"您不是店主,不能删除分类");
						}
						// Returning true consumes the long press, so the ordinary item click that
						// would return a result does not also fire.
						return true;
					}
				});
			}

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String term_id;
					String name;
					// Picks the source list by the same flag that chose which loader filled the
					// rows.
					if ("1".equals(userPrefs.getString("is_hav_shop"))){
						 term_id = shopCartList.get(position).getTerm_id();
						 name = shopCartList.get(position).getName();
					}else {
						 term_id = sortList.get(position).getTerm_id();
						 name = sortList.get(position).getName();
					}
					Intent intent = new Intent();
					intent.putExtra("item_id",term_id);
					intent.putExtra("item_name",name);
					// The caller receives RESULT_OK with "item_id" and "item_name", and the screen
					// closes.
					setResult(Activity.RESULT_OK,intent);
					finish();
				}
			});

			// The adapter keeps this list instance, so the loaders clear and refill it in place
			// and then notify the adapter.
			categoryNames = new ArrayList<>();
			categoryAdapter = new CategoryAdapter(categoryNames,this);
			listView.setAdapter(categoryAdapter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so categories added on the ChangeShopCatActivity screen appear as
		// soon as the user comes back.
		if ("1".equals(userPrefs.getString("is_hav_shop"))) {
			loadShopCarts(uid);
		}else {
			loadSortList();
		}
	}

	private void loadSortList() {
		AppApi.getSellingClassify(new ApiCallback(this){
			@Override
			public void onSuccess(ApiResponse response) {
				// A non-zero code is ignored here, and a null parse result or list leaves the
				// previous rows showing.
				if (response.getCode()==0) {
					ShopSortBean shopSortBean = JSON.parseObject(response.getData(), ShopSortBean.class);
					if (shopSortBean!=null&&shopSortBean.getList()!=null) {
						sortList.clear();
						sortList.addAll(shopSortBean.getList());
						categoryNames.clear();
						for (ShopSortBean.Sort sort : sortList ) {
							categoryNames.add(sort.getName());
						}
						categoryAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	private void loadShopCarts(String uid){
		if (NetworkUtil.isNetworkAvailable(this)) {
			AppApi.getShopCategory(uid,type,new ApiCallback(this) {
				@Override
				public void onSuccess(ApiResponse response) {
					if (response.getCode()==0) {
						// Cleared before parsing, so a null array from the server leaves an empty
						// list rather than the old rows.
						shopCartList.clear();
						List<ShopCartBeen> shopCartBeens = JSON.parseArray(response.getData(), ShopCartBeen.class);
						if (shopCartBeens!=null) {
							shopCartList.addAll(shopCartBeens);
						}
						categoryNames.clear();
						for (ShopCartBeen shopCartBeen : shopCartList) {
							categoryNames.add(shopCartBeen.getName());
						}
						categoryAdapter.notifyDataSetChanged();
					}else {
						ToastUtils.showShort(ShopCatActivity.this, response.getMessage());
					}
				}
			});
		} else {
			ToastUtils.showShort(this, "网络异常");
		}
	}

	//删除店铺分类
	public void deleteShopCart(String uid,String shop_id,String term_id ){
		if (NetworkUtil.isNetworkAvailable(this)) {
			AppApi.deleteShopCategory(uid,shop_id,term_id,new ApiCallback(this){
				@Override
				public void onSuccess(ApiResponse response) {
					if (response.getCode()==0) {
						ToastUtils.showShort(ShopCatActivity.this,response.getMessage());
						// After a delete succeeds the list is reloaded with the activity's uid
						// field, so the removed row disappears.
						loadShopCarts(ShopCatActivity.this.uid);
					}else {
						ToastUtils.showShort(ShopCatActivity.this,response.getMessage());
					}
				}
			});
		}else {
			// When the network check fails, nothing is sent and only a toast is shown.
			ToastUtils.showShort(ShopCatActivity.this,"网络不可用");
		}
	}
}
