/*
 * Shows search results for one keyword and area. onCreate reads both from the launching intent,
 * initList binds an empty list to the adapter, and loadData fetches matches and refills that same
 * list in place. A tap on a row opens a detail screen chosen by the row's in_id and passes the
 * row's fields along. initList must run before loadData, because the load callback writes into the
 * list and adapter that initList creates.
 */
package com.melritix.benchengsite.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.HomeListAdapter;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.bean.NewBean;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.ui.personal.PublicDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchPageActivity extends BaseActivity implements View.OnClickListener{
	private String keyword;
	private ListView listView;
	/**
	 * 需要用 HomeListAdapter
	 */
	private HomeListAdapter adapter;
	private String area;
	private List<NewBean> results;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchnews_item);
		// The keys match those SearchActivity1 puts; the area is either a stored place name or the
		// label text as it stood.
		keyword=getIntent().getStringExtra("searchcontent");
		area=getIntent().getStringExtra("Area");
		initList();
		loadData();
	}

	private void initList() {
		listView=(ListView)findViewById(R.id.iv_list);
		// The adapter keeps this list object, so later loads clear and refill it instead of
		// replacing it.
		results=new ArrayList<NewBean>();
		adapter = new HomeListAdapter(this, results);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String in_id = results.get(position).getIn_id();
				Intent intent=new Intent();
				// in_id values 1 to 4 pick the talent, recruit, house and car screens; any other
				// value opens PublicDetailsActivity with the link, collect flag, nickname and uid.
				// For a car, car is 1 when the sort is 二手车 and 0 otherwise.
				if (in_id.equals("1")){
					intent.setClass(SearchPageActivity.this, TalentsDetailsActivity.class);
				}else if (in_id.equals("2")){
					intent.setClass(SearchPageActivity.this, RecruitDtailesActivity.class);
				}else if (in_id.equals("3")){
					intent.setClass(SearchPageActivity.this, HousesDetailesActivity.class);
				}else if (in_id.equals("4")){
					intent.setClass(SearchPageActivity.this, CarDetailsActivity.class);
					if (results.get(position).getSort().equals("二手车")){
						intent.putExtra("car",1);
					}else {
						intent.putExtra("car",0);
					}
				}else {
					intent.setClass(SearchPageActivity.this, PublicDetailsActivity.class);
					intent.putExtra("direct_url",results.get(position).getDirect_url());
					intent.putExtra("is_collect",results.get(position).getIs_collect());
					intent.putExtra("nickname",results.get(position).getUser_nickname());
					intent.putExtra("uid",results.get(position).getUid());
				}
				// These extras are sent whichever screen was chosen.
				intent.putExtra("id",results.get(position).getId());
				intent.putExtra("iphone",results.get(position).getMobile());
				intent.putExtra("title",results.get(position).getTitle());
				intent.putExtra("describe",results.get(position).getDescribe());
				startActivity(intent);
			}
		});

	}

	private void loadData() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			AppApi.searchInformation(keyword,0,area, new ApiCallback(this) {
				@Override
				public void onSuccess(ApiResponse response) {
					// Only code 0 replaces the rows; on any other code the old rows stay, and the
					// adapter is refreshed either way.
					if (response.getCode() == 0) {
						List<NewBean> items = JSON.parseArray(response.getData(), NewBean.class);
						results.clear();
						results.addAll(items);
					}
					adapter.notifyDataSetChanged();
				}

				@Override
				public void onFailure(String message) {
					ToastUtils.show(SearchPageActivity.this, message.toString(), Toast.LENGTH_SHORT);
				}

			});
		}else{
			// Without a network no request is made and the list stays as it was.
			ToastUtils.showShort(this, "请检查网络!");
		}
	}

	@Override
	public void onClick(View v) {

	}
}
