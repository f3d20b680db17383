/*
 * Shows a paged list of the newest listings for the saved user, area and coordinates, and opens a
 * detail screen chosen by each row's in_id. loadNews fills the shared beans list that the adapter
 * displays. A swipe refresh sets page to 1 and replaces the list, while each load-more raises page
 * by one and appends. A short page of results turns load-more off. Collect-state events from
 * EventBus update beans by position, from the register in initViews until the unregister in
 * onDestroy.
 */
package com.melritix.benchengsite.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melnykov.fab.FloatingActionButton;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.HomeListAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.FirstEvent;
import com.melritix.benchengsite.bean.NewBean;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.ui.personal.PublicDetailsActivity;
import com.melritix.benchengsite.view.AutoSwipRefreshLayout;
import com.melritix.benchengsite.view.LoadMoreListview;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewActivity extends BaseActivity implements View.OnClickListener, LoadMoreListview.OnLoadMoreListener {

	private HomeListAdapter adapter;
	private LoadMoreListview listView;
	private List<NewBean> beans;
	private AutoSwipRefreshLayout refreshLayout;
	/**
	 * Page number sent to the server; it starts at 1, is reset to 1 by a refresh and is
	 * incremented by onLoadMore.
	 */
	private int page = 1;
	private Handler handler;
	private FloatingActionButton fab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_layout);
		initViews();
		loadNews();

	}

	private void initViews() {
		// Registered here and unregistered in onDestroy, so the subscriber below receives events
		// only while the activity exists.
		EventBus.getDefault().register(this);// 注册EventBus
		handler = new Handler();
		refreshLayout = (AutoSwipRefreshLayout) findViewById(R.id.layout);
		refreshLayout.setColorSchemeResources(R.color.holo_list_light);
		// Shows the spinner at once because onCreate calls loadNews right after this, and every
		// branch of loadNews turns it off.
		refreshLayout.setRefreshing(true);

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				loadNews();
			}
		});

		listView = (LoadMoreListview) findViewById(R.id.new_listView);
		beans = new ArrayList<>();
		// Load-more stays off until a returned page holds at least 10 items.
		listView.setPullLoadEnable(false);
		listView.setOnLoadMoreListener(this);

		fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.hide(false);
		listView.setFloatingButtons(fab, null);

		adapter = new HomeListAdapter(this, beans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes beans directly; in_id values "1" to "4" pick a category screen,
				// and any other value falls through to the general detail screen.
				String in_id = beans.get(position).getIn_id();

				Intent intent = new Intent();
				if (in_id.equals("1")) {
					intent.setClass(NewActivity.this, TalentsDetailsActivity.class);
				} else if (in_id.equals("2")) {
					intent.setClass(NewActivity.this, RecruitDtailesActivity.class);
				} else if (in_id.equals("3")) {
					intent.setClass(NewActivity.this, HousesDetailesActivity.class);
					intent.putExtra("uid", beans.get(position).getUid());
				} else if (in_id.equals("4")) {
					intent.setClass(NewActivity.this, CarDetailsActivity.class);
					// The car extra is 1 when the sort equals this literal and 0 otherwise.
					if (beans.get(position).getSort().equals("二手车")) {
						intent.putExtra("car", 1);
					} else {
						intent.putExtra("car", 0);
					}
					intent.putExtra("uid", beans.get(position).getUid());
				} else {
					// 通用详情
					intent.setClass(NewActivity.this, PublicDetailsActivity.class);
					intent.putExtra("direct_url", beans.get(position).getDirect_url());
					intent.putExtra("nickname", beans.get(position).getUser_nickname());
					intent.putExtra("uid", beans.get(position).getUid());
				}
				/** 公共部分 */
				intent.putExtra("is_have_shop", beans.get(position).getIs_hav_shop());
				// The extras from here on are added for every category, including the list
				// position, which is the same index that onEventMainThread uses.
				intent.putExtra("is_collect", beans.get(position).getIs_collect());
				intent.putExtra("id", beans.get(position).getId());
				intent.putExtra("position", position);
				intent.putExtra("iphone", beans.get(position).getMobile());
				intent.putExtra("title", beans.get(position).getTitle());
				intent.putExtra("describe", beans.get(position).getDescribe());
				intent.putExtra("end_place", beans.get(position).getNavig_address());
				intent.putExtra("end_lat", beans.get(position).getLat());
				intent.putExtra("end_lng", beans.get(position).getLng());
				startActivity(intent);
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FirstEvent event) {
		// Only events carrying this exact message are handled; their position must be a valid
		// index into beans, or get throws.
		if ("判断收藏".equals(event.getMsg())) {
			beans.get(event.getPosition()).setIs_collect(event.getIs_collect());

		}

	}

	@Override
	public void onClick(View v) {
	}

	private void loadNews() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			AppApi.getNewestInfo(userPrefs.getString("uid"), page, userPrefs.getString("area"),
					userPrefs.getString("latitude"), userPrefs.getString("longitude"), new ApiCallback(this) {

						@Override
						public void onSuccess(ApiResponse apiResponse) {
							Log.i("最新接口", "apiResponse..." + apiResponse.toString());
							if (apiResponse.getCode() == 0) {
								List<NewBean> list = JSON.parseArray(apiResponse.getData(), NewBean.class);
								// Page 1 replaces the list; later pages append to it.
								if (page == 1) {
									beans.clear();
								}
								beans.addAll(list);

								// Fewer than 10 items is taken as the last page: for example, 7
								// returned items disable load-more, while 10 leave it on so the
								// next page can be requested.
								if (list.size() < 10) {
									listView.setPullLoadEnable(false);
								} else {
									listView.setPullLoadEnable(true);
								}

								adapter.notifyDataSetChanged();
								refreshLayout.setRefreshing(false);
							} else {

								// A non-zero code on page 1 empties the list; on later pages the
								// items already loaded stay.
								if (page == 1) {
									beans.clear();
								}
								adapter.notifyDataSetChanged();

								listView.setPullLoadEnable(false);
								refreshLayout.setRefreshing(false);
								ToastUtils.showShort(NewActivity.this, apiResponse.getMessage());
							}

						}

						@Override
						public void onFailure(String error) {
							listView.setPullLoadEnable(false);
							ToastUtils.show(NewActivity.this, error.toString(), Toast.LENGTH_SHORT);
							refreshLayout.setRefreshing(false);
						}
					});
		} else {
			// Without a network no request is made, so page keeps whatever value onLoadMore gave
			// it.
			refreshLayout.setRefreshing(false);
			ToastUtils.showShort(this, "请检查网络!");
		}

	}

	@Override
	public void onLoadMore() {

		// After a 2000 ms delay the next page is requested; load-more is switched off first so it
		// cannot fire again before the response decides whether to re-enable it.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				listView.setPullLoadEnable(false);
				loadNews();
				// stopLoadMore runs right after the request is sent, not when its response
				// arrives.
				stopLoading();
			}

		}, 2000);

	}

	private void stopLoading() {
		listView.stopLoadMore();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this); // 注销eventbus
	}
}
