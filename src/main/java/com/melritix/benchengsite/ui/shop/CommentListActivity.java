/*
 * Shows a paged list of comments for the target id and comment type passed in the intent.
 * loadComments fetches one page with the stored user id, replacing the list on page 1 and
 * appending otherwise. Pull-to-refresh reloads page 1. Scrolling to the bottom and stopping shows
 * the footer and loads the next page after one second. A floating button appears once the list
 * scrolls past its first rows and jumps back to the top.
 */
package com.melritix.benchengsite.ui.shop;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ScrollDirectionListener;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.CommentAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.CommentListBean;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.chat.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */
public class CommentListActivity extends BaseActivity
{
	private ListView					listView;			//ListView
	private View						footerView;			//底部
	private List<CommentListBean>			commentList;		//评论帖子列表
	private CommentAdapter				adapter;			//适配器
	private SwipeRefreshLayout			refreshLayout;		//刷新控件
	private FloatingActionButton		fab;				//滚动飞出按钮
	/**
	 * The page number is advanced by the scroll listener before it loads, not by the response, and
	 * refresh resets it to 1.
	 */
	private int							pageIndex = 1;		//页码
	private Handler						handler;
	private String targetId;
	private String commentType;							//评价类型
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commnt_list);
		initViews();
		// The first page loads before the listeners are attached.
		loadComments(pageIndex);
		setListeners();
	}
	
	private void initViews()
	{
		commentList = new ArrayList<CommentListBean>();
		handler = new Handler();
		targetId = getIntent().getStringExtra("id");
		commentType = getIntent().getStringExtra("type");
		// The footer is inflated with no parent and is shown only while a bottom load is pending.
		footerView = LayoutInflater.from(this).inflate(R.layout.layout_progress, null);
		listView = (ListView) findViewById(R.id.listView);
		fab = (FloatingActionButton) findViewById(R.id.fab);
		// The button starts hidden with no animation, and the scroll listeners show it later.
		fab.hide(false);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
		refreshLayout .setColorSchemeResources(R.color.holo_list_light);
		listView.addFooterView(footerView);
		adapter = new CommentAdapter(this, commentList);
		listView.setAdapter(adapter);
	}
	
	private void loadComments(final int page)
	{
		// With no network, the footer and spinner are cleared and no request is sent.
		if (!NetworkUtil.isNetworkAvailable(this))
		{
			footerView.setVisibility(View.GONE); 
            refreshLayout.setRefreshing(false);
            ToastUtils.showShort(this, "网络异常");
			return;
		}
		AppApi.getCommentsList(userPrefs.getString("uid"),targetId,commentType,page, new ApiCallback(this)
		{
			@Override
			public void onSuccess(ApiResponse apiResponse)
			{
				// The spinner stops on every response the server returns, whether or not it
				// succeeded.
				refreshLayout.setRefreshing(false); 
				if (apiResponse.getCode() == 0)
				{
						// Page 1 replaces the old comments, and any other page is appended to
						// them.
						if (page == 1)
						{
							commentList.clear();
						}
						List<CommentListBean> items = JSON.parseArray(apiResponse.getData(), CommentListBean.class);
						commentList.addAll(items);
					adapter.notifyDataSetChanged();
				}
				else
				{
					// An error code on page 1 leaves the list empty, while on later pages the
					// loaded comments stay.
					if(page == 1){
						commentList.clear();
					}
					adapter.notifyDataSetChanged();
				}
				footerView.setVisibility(View.GONE);
			}
			
			@Override
			public void onFailure(String message)
			{
				refreshLayout.setRefreshing(false); 
				footerView.setVisibility(View.GONE); 
			}
		});
	}

	private void setListeners()
	{
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				pageIndex = 1;
				loadComments(pageIndex);
			}
		});
		fab.attachToListView(listView, new ScrollDirectionListener()
		{
			@Override
			public void onScrollDown()
			{
				fab.hide();
			}
			
			@Override
			public void onScrollUp()
			{
				fab.show();
			}
		});
		fab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// smoothScrollToPosition starts the animation, and setSelection then jumps
				// straight to row 0.
				listView.smoothScrollToPosition(0);
				listView.setSelection(0);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// getCount includes the footer, so this fires when the footer row is visible. For
				// example, 20 comments plus the footer gives a count of 21, and it fires when the
				// last visible position is 20.
				if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && (view.getLastVisiblePosition() == view.getCount() - 1))
				{
					footerView.setVisibility(View.VISIBLE);
					handler.postDelayed(new Runnable()
					{
						public void run()
						{
							footerView.setVisibility(View.GONE);
							// With no comments loaded it asks for page 1 again instead of moving
							// to the next page.
							if(commentList.size()==0) {
								pageIndex = 1;
							}else {
								pageIndex++;
							}
							loadComments(pageIndex);
						}
					}, 1000L);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// The button shows once the first visible index is above 3, that is from the fifth
				// row on.
				if (firstVisibleItem > 3)
				{
					fab.show();
				}
				else
				{
					fab.hide();
				}
			}
		});
	}
}
