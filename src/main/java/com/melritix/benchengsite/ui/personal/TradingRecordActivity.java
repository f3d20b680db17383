/*
 * Shows the signed-in user's transaction records under four tabs, each fetched from getTransRecord
 * with a type string. currentType is the shared state: a tab selection or a pull-to-refresh clears
 * the rows and requests that type, and each response is dropped unless its type still equals
 * currentType. The adapter is created on the first handled response; it wraps the records list,
 * which is always cleared and refilled in place.
 */
package com.melritix.benchengsite.ui.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.TradingRecordAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.TradingRecordBeen;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.view.AutoSwipRefreshLayout;
import com.melritix.benchengsite.view.LoadMoreListview;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录
 *
 */
public class TradingRecordActivity extends BaseActivity implements View.OnClickListener {
	private TabLayout tabLayout;
	/**
	 * Tab index i maps to type string i+1, so index 0 requests "1" and index 3 requests "4".
	 */
	private String[] tabTitles = new String[]{"充值", "收入记录", "支付记录", "提现记录"};
	private LoadMoreListview recordListView;
	private AutoSwipRefreshLayout refreshLayout;
	private List<TradingRecordBeen> records = new ArrayList<>();
	private TradingRecordAdapter recordAdapter;
	/**
	 * The type being shown; it starts at "1" to match the first tab.
	 */
	private String currentType = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trading_record_layout);
		initViews();
	}

	private void initViews() {
		tabLayout = (TabLayout) findViewById(R.id.tl_tab_layout);
		recordListView = (LoadMoreListview) findViewById(R.id.listView_tra);
		refreshLayout = (AutoSwipRefreshLayout) findViewById(R.id.layout);
		tabLayout.setTabTextColors(Color.parseColor("#454545"), Color.parseColor("#25bfa0"));
		initTabs();
		refreshLayout.setColorSchemeResources(R.color.holo_list_light);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Clearing before the request means old rows are not shown while the refresh is in
				// flight.
				records.clear();
				if (recordAdapter != null) {
					recordAdapter.notifyDataSetChanged();//清空了也要通知列表
				}
				loadRecords(userPrefs.getString("uid"), currentType);
			}
		});
	}

	private void initTabs() {
		if (tabLayout != null) {
			// Tabs are removed first so that a repeat call does not add duplicates.
			tabLayout.removeAllTabs();
			for (int i = 0; i < tabTitles.length; i++) {
				TabLayout.Tab tab = tabLayout.newTab().setText(tabTitles[i]);
				tabLayout.addTab(tab);
				// The initial load happens once, for the first tab. The selection listener is set
				// only after all tabs are added, so adding them does not start a second load.
				if (i == 0) {
					loadRecords(userPrefs.getString("uid"), currentType);
				}
			}
		}
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				records.clear();
				if (recordAdapter != null) {
					recordAdapter.notifyDataSetChanged();//清空了也要通知列表
				}
				if (tab.getPosition() == 0) {
					currentType = "1";
					loadRecords(userPrefs.getString("uid"), "1");
				} else if (tab.getPosition() == 1) {
					loadRecords(userPrefs.getString("uid"), "2");
					currentType = "2";
				} else if (tab.getPosition() == 2) {
					loadRecords(userPrefs.getString("uid"), "3");
					currentType = "3";
				} else {
					loadRecords(userPrefs.getString("uid"), "4");
					currentType = "4";
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 获取交易记录
	 */
	private void loadRecords(String uid, final String type) {
		if (NetworkUtil.isNetworkAvailable(this)) {
			AppApi.getTransRecord(uid, type, new ApiCallback(this) {
				@Override
				public void onSuccess(ApiResponse response) {
					// For example, if the user taps the second tab and then the third, a late
					// reply for "2" arrives while currentType is "3" and is discarded.
					if (!type.equals(currentType)) {
						return; // 已换了标签, 丢掉旧标签的记录
					}
					if (response.getCode() == 0) {
						// A data body equal to the text "null" is treated as no records: the list
						// is emptied, the adapter is told the type, and a toast is shown.
						if (response.getData().equals("null")) {
							records.clear();
							if (recordAdapter == null) {
								recordAdapter = new TradingRecordAdapter(TradingRecordActivity.this, records);
								recordAdapter.setType(type);
								recordListView.setAdapter(recordAdapter);
							} else {
								recordAdapter.setType(type);
								recordAdapter.notifyDataSetChanged();
							}
							ToastUtils.showShort(TradingRecordActivity.this, "没有记录");
							return;
						}
						List<TradingRecordBeen> recordBeenList = JSON.parseArray(response.getData(), TradingRecordBeen.class);
						// Clearing first means two replies for the same tab replace each other
						// rather than append.
						records.clear();//同一标签先后两次的回复不重复接上
						records.addAll(recordBeenList);
						if (recordAdapter == null) {
							recordAdapter = new TradingRecordAdapter(TradingRecordActivity.this, records);
							recordAdapter.setType(type);
							recordListView.setAdapter(recordAdapter);
						} else {
							recordAdapter.setType(type);
							recordAdapter.notifyDataSetChanged();
						}

						// Fewer than 10 rows is taken as the last page. For example, 7 rows turn
						// off pull-to-load and show "no more records"; 10 or more leave it
						// unchanged.
						if (recordBeenList.size() < 10) {
							ToastUtils.showShort(TradingRecordActivity.this, "没有更多记录");
							refreshLayout.setRefreshing(false);
							recordListView.setPullLoadEnable(false);
							return;
						}
					} else if (response.getCode() == -2) {
						records.clear();
						if (recordAdapter == null) {
							recordAdapter = new TradingRecordAdapter(TradingRecordActivity.this, records);
							recordAdapter.setType(type);
							recordListView.setAdapter(recordAdapter);
						} else {
							recordAdapter.setType(type);
							recordAdapter.notifyDataSetChanged();
						}
						recordListView.setPullLoadEnable(false);
						ToastUtils.showShort(TradingRecordActivity.this, "没有记录");
					} else {
						records.clear();
						if (recordAdapter == null) {
							recordAdapter = new TradingRecordAdapter(TradingRecordActivity.this, records);
							recordAdapter.setType(type);
							recordListView.setAdapter(recordAdapter);
						} else {
							recordAdapter.setType(type);
							recordAdapter.notifyDataSetChanged();
						}
						recordListView.setPullLoadEnable(false);
						ToastUtils.showShort(TradingRecordActivity.this, response.getMessage());
					}
					// Stops the refresh spinner for the branches that did not return early.
					refreshLayout.setRefreshing(false);
				}

				@Override
				public void onFailure(String error) {
					refreshLayout.setRefreshing(false);
					ToastUtils.showShort(TradingRecordActivity.this, error);
				}
			});
		} else {
			// Without a network no request is sent, so the spinner is stopped here.
			refreshLayout.setRefreshing(false);
			ToastUtils.showShort(this, "网络异常");
		}
	}
}
