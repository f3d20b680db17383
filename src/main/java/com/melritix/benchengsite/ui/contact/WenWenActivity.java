/*
 * Shows a paged list of forum questions for the current user, with swipe-to-refresh, a load-more
 * footer and a button that opens the ask screen. The page field is shared state: refresh and
 * onResume reset it to 1, onLoadMore increments it, and loadQuestions reads it when it sends the
 * request. A successful first page replaces the list and later pages append to it. The footer is
 * enabled only after a success that leaves at least 10 items loaded, and every failure path turns
 * it off and stops the refresh spinner.
 */
package com.melritix.benchengsite.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.QuestionAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.Questions;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.view.AutoSwipRefreshLayout;
import com.melritix.benchengsite.view.LoadMoreListview;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

public class WenWenActivity extends BaseActivity implements LoadMoreListview.OnLoadMoreListener {

	private LoadMoreListview listView;
	/**
	 * One-based page number that loadQuestions requests next.
	 */
	private int page = 1;
	/**
	 * Created on the main thread in onCreate, so delayed load-more work runs on the UI thread.
	 */
	private Handler handler;
	private AutoSwipRefreshLayout refreshLayout;
	private Button askButton;
	private UserPrefs prefs;
	/**
	 * Backing list shared with the adapter; item clicks index into it by position.
	 */
	private List<Questions> questions;
	private QuestionAdapter adapter;
	private TextView totalCountView;
	private RelativeLayout bottomBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wenwen);
		initViews();
	}

	private void initViews() {
		prefs = UserPrefs.getInstance(this);
		questions = new ArrayList<Questions>();
		handler = new Handler();
		listView = (LoadMoreListview) findViewById(R.id.listView);
		// The footer stays off until a successful load shows enough items.
		listView.setPullLoadEnable(false);
		listView.setOnLoadMoreListener(this);
		totalCountView = (TextView) findViewById(R.id.total_count);
		askButton = (Button) findViewById(R.id.ask);
		bottomBar = (RelativeLayout) findViewById(R.id.bottom);
		refreshLayout = (AutoSwipRefreshLayout) findViewById(R.id.layout);
		refreshLayout.setColorSchemeResources(R.color.holo_list_light);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Restarting at page 1 makes the successful response clear the list instead of
				// appending to it.
				page = 1;
				loadQuestions();
			}
		});
		adapter = new QuestionAdapter(this, questions);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(WenWenActivity.this,
						WenWenContentActivity.class);
				// The tapped question's id is passed as the "id" extra.
				intent.putExtra("id", questions.get(position).getId());
				startActivity(intent);
			}
		});
		askButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WenWenActivity.this,
						MyAskActivity.class);
				startActivity(intent);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// hide the bottom bar while the list is scrolling
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					bottomBar.setVisibility(View.VISIBLE);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					bottomBar.setVisibility(View.GONE);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					bottomBar.setVisibility(View.GONE);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the first page on every resume, including the first one after onCreate and
		// any return from the ask screen.
		page = 1;
		loadQuestions();
	}

	private void loadQuestions() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			// page is read when the call is made, so an increment in onLoadMore takes effect here.
			AppApi.getForumInList(prefs.getString("uid"), page, new ApiCallback(this) {

				@Override
				public void onFailure(String message) {
					refreshLayout.setRefreshing(false);
					// Disabling load-more on failure means the footer cannot request again until a
					// later success turns it back on.
					listView.setPullLoadEnable(false);
					ToastUtils.showShort(WenWenActivity.this, message);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONArray errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					refreshLayout.setRefreshing(false);
					listView.setPullLoadEnable(false);
					ToastUtils.showShort(WenWenActivity.this,
							"请求超时");
				}

				@Override
				public void onSuccess(ApiResponse response) {
					if (response.getCode() == 0) {
						// Page 1 replaces the current items; later pages append.
						if (page == 1) {
							questions.clear();
						}
						List<Questions> list = JSON.parseArray(response.getData(),
								Questions.class);
						questions.addAll(list);
						// The check uses the accumulated size: a first page of 10 enables the
						// footer and a first page of 7 disables it; after page 2 adds 3 to 10, the
						// size of 13 keeps it enabled.
						if (questions.size() >= 10 && questions.size() != 0) {
							listView.setPullLoadEnable(true);
						} else {
							listView.setPullLoadEnable(false);
						}
						adapter.notifyDataSetChanged();
						// The count reflects the items loaded so far, not a server-side total.
						totalCountView.setText("共有" + questions.size() + "个相关问题");
						refreshLayout.setRefreshing(false);
					} else {
						listView.setPullLoadEnable(false);
						refreshLayout.setRefreshing(false);
						ToastUtils.showShort(WenWenActivity.this, response.getMessage());
					}
				}
			});
		} else {
			refreshLayout.setRefreshing(false);
			listView.setPullLoadEnable(false);
			ToastUtils.showShort(this, "网络异常");
		}
	}

	@Override
	public void onLoadMore() {
		// The next page is requested after a 2000 ms delay on the main-thread handler.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// page is advanced before the request, and the footer is disabled until the
				// response decides whether to enable it again.
				page++;
				listView.setPullLoadEnable(false);
				loadQuestions();
				// stopLoadMore runs right after the request is sent, not when the response
				// arrives.
				stopLoadMore();
			}
		}, 2000);
	}

	private void stopLoadMore() {
		listView.stopLoadMore();
	}
}
