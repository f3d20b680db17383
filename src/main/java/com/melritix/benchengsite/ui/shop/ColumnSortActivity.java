/*
 * Lists the local-service entries of one category, with the category id taken from the intent
 * extra "id" and the title from "type". On creation it sets up the Baidu location client and asks
 * for location permissions. If they are granted, the first location fix stores the coordinates,
 * loads the list and stops locating; if they are denied, the list loads without coordinates.
 * loadData sends the category, page, stored area, coordinates and keyword to
 * AppApi.getServiceList. Page 1 replaces the list and later pages append to it. Pull-to-refresh
 * and search both restart at page 1, and load-more moves to the next page after a two-second
 * delay.
 */
package com.melritix.benchengsite.ui.shop;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.ShopServerAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.ShopServerBean;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.sortlistview.ClearEditText;
import com.melritix.benchengsite.ui.login.LoginsActivity;
import com.melritix.benchengsite.ui.personal.PublishServerActivity;
import com.melritix.benchengsite.view.AutoSwipRefreshLayout;
import com.melritix.benchengsite.view.LoadMoreListview;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地服务
 */
public class ColumnSortActivity extends BaseActivity implements LoadMoreListview.OnLoadMoreListener
{
	private LoadMoreListview	listView;								//列表
	private AutoSwipRefreshLayout			refreshLayout;	//下拉刷新
	private TextView			titleView,								//顶部标题

								searchView;								//搜索
	
	private ClearEditText		queryEdit;								//搜索输入框
	private ShopServerAdapter	adapter;								//适配器
	private List<ShopServerBean>	serverList;						//数据
	/**
	 * The page number is 1-based. Refresh and search reset it to 1, so the success handler clears
	 * serverList instead of appending to it.
	 */
	private int					pageIndex			= 1;				//页码
	
	private ImageView			backView;								//返回
	private Handler				handler;

	/**
	 * Stays null until a search or refresh sets it, and is passed unchanged to getServiceList.
	 */
	private String				keyword;								//搜索关键字
	
	//定位权限请求码
	public static final int	REQUEST_LOCATION_PERMISSION	=	11;
	//定位
	LocationClient locationClient = null;
	LocationReceiver locationListener = null;
	private String[] permissions = new String[]{
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION
	};
	/**
	 * Stays empty until the first location fix, so a load made after permission is denied sends
	 * empty coordinates.
	 */
	private String								latitude			=		"";		//纬度
	private String								longitude			=		"";		//经度

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.column_sort);
		initViews();
		// The client, listener and options are set up before permissions are requested, because
		// the grant callback calls locationClient.start().
		locationClient = new LocationClient(this);
		locationListener = new LocationReceiver();
		initLocation();
		locationClient.registerLocationListener(locationListener);
		// No load starts here; the first load comes from the location listener or the denied
		// callback.
		MPermissions.requestPermissions(this,REQUEST_LOCATION_PERMISSION,permissions);
	}

	//定位权限授予后回调
	@PermissionGrant(value = REQUEST_LOCATION_PERMISSION)
	public void startLocation(){
		//启动定位
		locationClient.start();
	}
	//授权拒绝提示
	@PermissionDenied(value = REQUEST_LOCATION_PERMISSION)
	public void showPermissionDenied(){
		Toast.makeText(this,"权限被禁止，请您开启！", Toast.LENGTH_SHORT).show();
		//没有定位也加载列表, 只是没有距离
		loadData();
	}

	private void initViews()
	{
		serverList = new ArrayList<ShopServerBean>();
		handler = new Handler();
		titleView = (TextView) findViewById(R.id.title);
		
		backView = (ImageView) findViewById(R.id.iv_goback);
		// The title comes from the "type" extra, while loadData uses the "id" extra.
		titleView.setText(getIntent().getStringExtra("type"));
		listView = (LoadMoreListview) findViewById(R.id.listView);
		
		queryEdit = (ClearEditText) findViewById(R.id.query);
		searchView = (TextView) findViewById(R.id.search);
		// Load-more stays off until a page of at least 10 items arrives.
		listView.setPullLoadEnable(false);
		listView.setOnLoadMoreListener(this);
		refreshLayout = (AutoSwipRefreshLayout) findViewById(R.id.layout);
		refreshLayout.setColorSchemeResources(R.color.holo_list_light);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Refresh also clears the keyword, so it goes back to the unfiltered list.
				pageIndex = 1;
				keyword	=	"";
				loadData();
			}
		});
		adapter = new ShopServerAdapter(this, serverList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
			{
				Intent	intent	=	new Intent(ColumnSortActivity.this, ColumnContentActivity.class);
				// The clicked position indexes serverList directly, and its service id is passed
				// on to ColumnContentActivity.
				intent.putExtra("id", serverList.get(position).getService_id());
				startActivity(intent);
			}
		});
		findViewById(R.id.publish).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Publishing needs a login; a logged-out user is sent to the login screen instead.
				if(!UserPrefs.getInstance(ColumnSortActivity.this).isLogin()){
					startActivity(new Intent(ColumnSortActivity.this, LoginsActivity.class));
					ToastUtils.showShort(ColumnSortActivity.this, "请先登录");
				}else{
					startActivity(new Intent(ColumnSortActivity.this, PublishServerActivity.class));
				}
			}
		});
		backView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		searchView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Blank input only shows a toast; otherwise the trimmed text becomes the keyword
				// and paging restarts.
				if(TextUtils.isEmpty(queryEdit.getText().toString().trim())){
					ToastUtils.showShort(ColumnSortActivity.this,"请输入搜索内容");
				}else{
					keyword	=	queryEdit.getText().toString().trim();
					pageIndex = 1;
					loadData();
				}
			}
		});
	}
	
	private void loadData()
	{
		// With no network, the spinners stop and the current list stays as it is.
		if (!NetworkUtil.isNetworkAvailable(this))
		{
			listView.setPullLoadEnable(false);
			refreshLayout.setRefreshing(false);
			ToastUtils.showShort(this, "网络异常");
			return;
		}
		// The area comes from the shared userPrefs, and latitude and longitude may still be empty
		// strings.
		AppApi.getServiceList(getIntent().getStringExtra("id"), pageIndex, userPrefs.getString("area"), latitude, longitude, keyword,new ApiCallback(this)
		{
			@Override
			public void onSuccess(ApiResponse apiResponse)
			{
				
				if (apiResponse.getCode() == 0)
				{
					Log.i("查看数据", "apiResponse。。"+apiResponse);
					
					List<ShopServerBean> items = JSON.parseArray(apiResponse.getData(), ShopServerBean.class);
					// Page 1 replaces the old rows, and any later page is appended to them.
					if (pageIndex == 1)
					{
						serverList.clear();
					}
					serverList.addAll(items);
					// A page with fewer than 10 items counts as the last one. For example, 7 items
					// turns load-more off, while 10 items keeps it on.
					if(items.size() < 10) {
						listView.setPullLoadEnable(false);
					}else {
						listView.setPullLoadEnable(true);
					}
					adapter.notifyDataSetChanged();
					refreshLayout.setRefreshing(false);
				}
				else
				{
					// On a non-zero code the rows already shown are kept, but load-more is turned
					// off.
					listView.setPullLoadEnable(false);
					refreshLayout.setRefreshing(false);
					adapter.notifyDataSetChanged();
					ToastUtils.showShort(ColumnSortActivity.this, apiResponse.getMessage());
				}
			}
			
			@Override
			public void onFailure(String message)
			{
				listView.setPullLoadEnable(false);
				refreshLayout.setRefreshing(false);
				ToastUtils.showShort(ColumnSortActivity.this, message);
			}
		});
	}
	
	//权限结果交给 MPermissions
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// MPermissions sends the result to the method annotated for this request code, either
		// startLocation or showPermissionDenied.
		MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onLoadMore()
	{
		// The next page is fetched after a 2000 ms delay.
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				pageIndex++;
				// Load-more is turned off while the request runs; the success handler turns it
				// back on if a full page returns.
				listView.setPullLoadEnable(false);
				loadData();
				// stopLoadMore runs right after the request is sent, not when its response
				// arrives.
				finishLoadMore();
			}
		}, 2000);
	}
	
	private void finishLoadMore()
	{
		listView.stopLoadMore();
	}

	private class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {

			if (bdLocation != null) {

				// The coordinates are stored as decimal strings built by string concatenation.
				latitude	=	bdLocation.getLatitude()+"";
				longitude	=	bdLocation.getLongitude()+"";

				loadData();
				// With a scan span of 1000 ms the client keeps reporting fixes, so it is stopped
				// after the first fix to avoid loading again every second.
				locationClient.stop();

			}
		}
	}
	//配置定位SDK参数
	private void initLocation(){
		LocationClientOption option = new LocationClientOption();
		//设置定位模式为高精度
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 设置发起连续定位请求的间隔（毫秒）
		option.setScanSpan(1000);
		// 设置需要地址信息
		option.setIsNeedAddress(true);
		// 设置使用gps
		option.setOpenGps(true);
		// 设置GPS有效时输出GPS结果
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		locationClient.setLocOption(option);
	}
}
