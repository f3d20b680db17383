/*
 * Shows two lists of IntegralListBeen records for the user whose uid is stored in userPrefs, one
 * loaded by getPointsListMyShop and one by getPointsListClient, and switches between them with a
 * two-tab TabLayout. Each list has its own refresh layout, adapter and backing list, and only one
 * refresh layout is visible at a time. Selecting a tab or pulling to refresh re-fetches that tab's
 * list. Results are parsed with fastjson into the backing list, and the adapter reads that same
 * list. Tapping a row opens a detail screen keyed by that row's shop uid or mobile number.
 */
package com.melritix.benchengsite.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.IntegralListAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.IntegralListBeen;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.view.AutoSwipRefreshLayout;
import com.melritix.benchengsite.view.LoadMoreListview;

import java.util.ArrayList;
import java.util.List;

public class IntegralListActivity extends BaseActivity implements View.OnClickListener, LoadMoreListview.OnLoadMoreListener {

	private Handler uiHandler;
	private TextView titleView;
	private LoadMoreListview myListView, customerListView;
	private AutoSwipRefreshLayout myRefreshLayout, customerRefreshLayout;
	private IntegralListAdapter customerAdapter;
	private IntegralListAdapter myAdapter;
	private String title;
	private TabLayout tabLayout;
	/**
	 * Tab position from onTabSelected, where 0 is the first entry of tabTitles and 1 is the
	 * second.
	 */
	private int selectedTab; // 当前选中的TAB

	private String[] tabTitles = { "我的积分", "客户积分" };
	
	
	/**
	 * The adapters are built on these exact list instances, so they are only cleared and refilled
	 * in place and never reassigned, or the adapters would keep showing the old list.
	 */
	private List<IntegralListBeen> myItems = new ArrayList<IntegralListBeen>();
	private List<IntegralListBeen> customerItems = new ArrayList<IntegralListBeen>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_list_layout);
		initViews();
		// Only the first list is fetched here. The tab listener is attached after addTabs, so the
		// automatic selection of the first added tab does not fire onTabSelected. The second list
		// is first fetched when its tab is selected.
		loadMyList();

	}
	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("积分");
		uiHandler = new Handler();
		myListView = (LoadMoreListview) findViewById(R.id.lv_public);
		customerListView = (LoadMoreListview) findViewById(R.id.listView_jm);
		myListView.setOnLoadMoreListener(this);
		myRefreshLayout = (AutoSwipRefreshLayout) findViewById(R.id.layout);

		customerRefreshLayout = (AutoSwipRefreshLayout) findViewById(R.id.layout1);
		myRefreshLayout.setColorSchemeResources(R.color.holo_list_light);
		myRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				loadMyList();
			}

		});


		customerRefreshLayout.setColorSchemeResources(R.color.holo_list_light);
		customerRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				loadCustomerList();
			}

		});
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		addTabs();

		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				selectedTab = tab.getPosition();


				// Tab positions follow the order of tabTitles in addTabs, so position 0 is the
				// first list and every other position is the customer list.
				if (selectedTab == 0) {
					myRefreshLayout.setVisibility(View.VISIBLE);
					customerRefreshLayout.setVisibility(View.GONE);
					loadMyList();
				} else {
					myRefreshLayout.setVisibility(View.GONE);
					customerRefreshLayout.setVisibility(View.VISIBLE);
					loadCustomerList();
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		// This starting visibility matches tab 0, which TabLayout selects when the first tab is
		// added.
		myRefreshLayout.setVisibility(View.VISIBLE);
		customerRefreshLayout.setVisibility(View.GONE);
		// Pull-to-load-more is turned off on both lists, so each request fetches the whole list.
		myListView.setPullLoadEnable(false);
		customerListView.setPullLoadEnable(false);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(IntegralListActivity.this,ManageShopActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("isMy", 1);
				// The clicked position is used directly as an index into myItems, the list the
				// adapter shows.
				intent.putExtra("uid", myItems.get(position).getShop_uid());
				startActivity(intent);

			}
		});
		customerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(IntegralListActivity.this, IntegralActivity.class);
				intent.putExtra("phone", customerItems.get(position).getMobile());
				startActivity(intent);

			}
		});

		
	}

	private void addTabs() {
		for (int i = 0; i < tabTitles.length; i++) {
			TabLayout.Tab tab = tabLayout.newTab();
			tab.setText(tabTitles[i]);

			tabLayout.addTab(tab);
		}
	}

	@Override
	public void onClick(View v) {

	}



	private void loadMyList(){
		if (NetworkUtil.isNetworkAvailable(this)) {
	     
			AppApi.getPointsListMyShop(userPrefs.getString("uid"),new ApiCallback(IntegralListActivity.this) {
		
				@Override
				public void onSuccess(ApiResponse apiResponse) {
					// The list is cleared before the code is checked, so a nonzero code leaves an
					// empty list rather than stale rows. Example: a code 0 response with 3 records
					// gives 3 rows; a later refresh with code 1 gives 0 rows plus a toast of the
					// message.
					myItems.clear();
					if (apiResponse.getCode() == 0) {
						myItems.addAll(JSON.parseArray(apiResponse.getData(),IntegralListBeen.class));
					}
					if (apiResponse.getCode() == 0) {
						// The adapter is created and attached on the first response. Later
						// responses only notify it, since it already holds myItems.
						if (myAdapter == null) {
							myAdapter = new IntegralListAdapter(IntegralListActivity.this, myItems);
							myListView.setAdapter(myAdapter);
						} else {
							myAdapter.notifyDataSetChanged();
						}
					} else {
						if (myAdapter == null) {
							myAdapter = new IntegralListAdapter(IntegralListActivity.this, myItems);
							myListView.setAdapter(myAdapter);
						} else {
							myAdapter.notifyDataSetChanged();
						}
						ToastUtils.showShort(IntegralListActivity.this, apiResponse.getMessage());
					}
					// The refresh spinner is stopped on both success branches.
					myRefreshLayout.setRefreshing(false);
				}

				@Override
				public void onFailure(String message) {
					// On failure the list is not cleared, so earlier rows stay on screen while the
					// message is toasted.
					myRefreshLayout.setRefreshing(false);
				 ToastUtils.showShort(IntegralListActivity.this, message);


				}
			});
		} else {
			// When offline no request is sent; the spinner is stopped and the list is left as it
			// was.
			myRefreshLayout.setRefreshing(false);
			ToastUtils.showShort(this, "网络异常");
		}

	
	}
	/**
	 * Works the same way as loadMyList, but for the customer list, its adapter and
	 * customerRefreshLayout, with rows opening IntegralActivity by mobile number.
	 */
	private void loadCustomerList(){
		if (NetworkUtil.isNetworkAvailable(this)) {
			AppApi.getPointsListClient(userPrefs.getString("uid"),new ApiCallback(IntegralListActivity.this) {
				
				@Override
				public void onSuccess(ApiResponse apiResponse) {
					// As in loadMyList, clearing first means a nonzero code empties the customer
					// list before the message is toasted.
					customerItems.clear();
					if (apiResponse.getCode() == 0) {
						customerItems.addAll(JSON.parseArray(apiResponse.getData(),IntegralListBeen.class));
					}
					if (apiResponse.getCode() == 0) {
						if (customerAdapter == null) {
							customerAdapter = new IntegralListAdapter(IntegralListActivity.this, customerItems);
							customerListView.setAdapter(customerAdapter);
						} else {
							customerAdapter.notifyDataSetChanged();
                       }
					} else {
						if (customerAdapter == null) {
							customerAdapter = new IntegralListAdapter(IntegralListActivity.this, customerItems);
							customerListView.setAdapter(customerAdapter);
						} else {
							customerAdapter.notifyDataSetChanged();
                       }
						ToastUtils.showShort(IntegralListActivity.this, apiResponse.getMessage());
					}
					customerRefreshLayout.setRefreshing(false);
				}

				@Override
				public void onFailure(String message) {
					customerRefreshLayout.setRefreshing(false);
			     ToastUtils.showShort(IntegralListActivity.this, message);


				}
			});
		} else {
			customerRefreshLayout.setRefreshing(false);
			ToastUtils.showShort(this, "网络异常");
		}

	}
	@Override
	public void onLoadMore() {

	}


}
