/*
 * Shows car listings in two tabs, loading pages from getInformationList with the user's uid and
 * location plus the service id and area from the launching intent. Choosing a tab changes the type
 * code and reloads page 1, and so do pull-to-refresh and returning from another screen. Load-more
 * asks for the next page after a delay. When the request is sent, page 1 clears the list whether
 * it succeeds or fails. The second floating button opens the publish screen for logged-in users,
 * and a result code of 1 from it shares the returned image, name and link.
 */
package com.melritix.benchengsite.ui.information;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melnykov.fab.FloatingActionButton;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.CarListAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.InformationByTypeBean;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.ui.login.LoginsActivity;
import com.melritix.benchengsite.ui.personal.CarPublishActivity;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ShareUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.view.AutoSwipRefreshLayout;
import com.melritix.benchengsite.view.LoadMoreListview;

import java.util.ArrayList;
import java.util.List;

/**
 * The View.OnClickListener method is empty, so all click handling sits in the anonymous listeners.
 */
public class CarActivity extends BaseActivity implements View.OnClickListener,
		LoadMoreListview.OnLoadMoreListener {
	// 主界面标题信息
	private String title;
	// tablayout
	private TabLayout tabLayout;
	// 标题
	private TextView titleView;
	// 标题栏右侧按钮
	private ImageView titleRightButton;
	// 显示列表
	private LoadMoreListview listView;
	private FloatingActionButton fab;
	// 发布信息的按钮
	private FloatingActionButton fabSecond;
	// 下拉刷新的view
	private AutoSwipRefreshLayout refreshLayout;
	private Handler handler;
	// 页码
	private int page = 1;
	/**
	 * Items from every page loaded so far, backing the adapter. Item clicks index into it by
	 * position.
	 */
	private List<InformationByTypeBean> infos;
	// tab的标题
	private String[] tabTitles = { "好车", "二手车" };
	//当前选择的tab显示的位置
	private int tabIndex;
	// 显示列表的适配器
	private CarListAdapter adapter;
	// 网络请求信息的类型
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_layout);
		initViews();
		// The first page loads at once, using the type from the intent.
		loadData();
	}

	private void initViews() {
		infos = new ArrayList<InformationByTypeBean>();
		handler = new Handler();
		// 获取服务类型这个是网络请求时会用到
		type = this.getIntent().getStringExtra("type");
		// 获取Intent传递过来的参数用于设置页面标题
		title = this.getIntent().getStringExtra("service");
		tabLayout = (TabLayout) findViewById(R.id.tl_car);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleRightButton = (ImageView) findViewById(R.id.iv_titleRight);
		// 设置标题
		titleView.setText(title);
		// 隐藏标题栏右侧按钮
		titleRightButton.setVisibility(View.GONE);
		// 初始化tab
		initTabs();
		listView = (LoadMoreListview) findViewById(R.id.lv_public);
		listView.setPullLoadEnable(false);
		listView.setOnLoadMoreListener(this);
		// 初始化下拉刷新界面
		refreshLayout = (AutoSwipRefreshLayout) findViewById(R.id.layout);
		refreshLayout.setColorSchemeResources(R.color.holo_list_light);
		refreshLayout
				.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						page = 1;
						loadData();
					}
				});
		fab = (FloatingActionButton) findViewById(R.id.fab);
		fabSecond = (FloatingActionButton) findViewById(R.id.fabs);
		// Both floating buttons start hidden, without animation, before being handed to the list.
		fabSecond.hide(false);
		fab.hide(false);
		listView.setFloatingButtons(fab, fabSecond);
		// 生成适配器
		adapter = new CarListAdapter(this, infos);
		// 设置适配器的类型
		adapter.setType(type);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(CarActivity.this,
						CarDetailsActivity.class);
				// Passes the item's id, owner, shop flag, address and coordinates so the details
				// screen can navigate to it.
				intent.putExtra("car", tabIndex);
				intent.putExtra("id", infos.get(position).getId());
				intent.putExtra("uid", infos.get(position).getUid());
				intent.putExtra("is_have_shop", infos.get(position).getIs_hav_shop());
				intent.putExtra("end_place", infos.get(position).getNavig_address());
				intent.putExtra("end_lat", infos.get(position).getLat());
				intent.putExtra("end_lng", infos.get(position).getLng());
				startActivity(intent);
			}
		});
		// 为tablayout添加事件监听
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// A tab change starts over at page 1 and sets the type before loading, so both the
				// request and the adapter use the new tab.
				page=1;
				tabIndex = tab.getPosition();
				// Tab 0 sends type "6" and any other tab sends "5".
				if (tabIndex==0) {
					type="6";
				}else {
					type="5";
				}
				loadData();
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		// 设置悬浮按钮的点击事件，
		fabSecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guests go to the login screen with a prompt. Logged-in users open the publish
				// screen with request code 1, which onActivityResult checks.
				if (!UserPrefs.getInstance(CarActivity.this).isLogin()) {
					startActivity(new Intent(CarActivity.this,
							LoginsActivity.class));
					ToastUtils.showShort(CarActivity.this,
							"请先登录");
				} else {
					startActivityForResult(new Intent(CarActivity.this,
							CarPublishActivity.class), 1);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	private void loadData() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			// Sends the uid and the stored latitude and longitude from prefs, and the service id
			// and area from the launching intent, with the current type and page.
			AppApi.getInformationList(userPrefs.getString("uid"), 
					getIntent().getStringExtra("service_id"), getIntent()
					.getStringExtra("area"), type, page,
					userPrefs.getString("latitude"), userPrefs.getString("longitude"), 
					new ApiCallback(this) {
						@Override
						public void onSuccess(ApiResponse response) {
							if (response.getCode() == 0) {
								if (page == 1) {
									infos.clear();
								}
								List<InformationByTypeBean> data = JSON
										.parseArray(response.getData(),
												InformationByTypeBean.class);
								infos.addAll(data);
								// Paging uses this page's size; fewer than 10 items marks the last
								// page.
								if (data.size() < 10) {
									listView.setPullLoadEnable(false);
								} else {
									listView.setPullLoadEnable(true);
								}
								adapter.setType(type);
								adapter.notifyDataSetChanged();
								refreshLayout.setRefreshing(false);
							} else {
								// Even on an error, page 1 is cleared so a failed tab switch does
								// not leave the previous tab's items on screen.
								if (page == 1) {
									infos.clear();
								}
								adapter.setType(type);
								adapter.notifyDataSetChanged();
								refreshLayout.setRefreshing(false);
								listView.setPullLoadEnable(false);
								ToastUtils.showShort(CarActivity.this,
										response.getMessage());
							}
						};

						@Override
						public void onFailure(String errorinfo) {
							// A failure on page 1 also empties the list, for the same reason.
							if (page == 1) {
								infos.clear();
							}
							adapter.setType(type);
							adapter.notifyDataSetChanged();
							listView.setPullLoadEnable(false);
							refreshLayout.setRefreshing(false);
							ToastUtils.showShort(CarActivity.this, errorinfo);
						};
					});
		} else {
			// When offline, the current items stay and only the spinner and paging are stopped.
			listView.setPullLoadEnable(false);
			refreshLayout.setRefreshing(false);

			ToastUtils.showShort(this, "网络异常");
		}
	}
	
	/**
	 * 初始化tabs
	 * Initialize tab
	 */
	private void initTabs() {
		// Unselected tab text is gray and the selected tab is red.
		tabLayout.setTabTextColors(Color.parseColor("#666666"),  
                Color.parseColor("#E5383B"));
		for (int i = 0; i < tabTitles.length; i++) {
			TabLayout.Tab tab = tabLayout.newTab();
			tab.setText(tabTitles[i]);
			tabLayout.addTab(tab);
		}
	}

	@Override
	public void onLoadMore() {
		// The next page is requested two seconds after the load-more gesture, with paging disabled
		// meanwhile.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				listView.setPullLoadEnable(false);
				loadData();
				stopLoadMore();
			}
		}, 2000);
	}

	private void stopLoadMore() {
		listView.stopLoadMore();
	}

	public void titleRight(View view) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning screen reloads page 1, whatever the request or result code.
		page = 1;
		loadData();
		if (requestCode == 1) {
			// Only a result code of 1 from the publish screen, with data, triggers the share.
			if (resultCode == 1) {
				if (null != data) {
					ShareUtil.share(CarActivity.this,
							data.getStringExtra("img"),
							data.getStringExtra("name"),
							data.getStringExtra("url"));
				}
			}
		}

	}

}
