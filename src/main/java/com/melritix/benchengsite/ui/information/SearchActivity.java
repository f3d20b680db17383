/*
 * Builds a search screen. bindViews wires up the back, filter, search and clear controls and the
 * query field. initList then adds the three tabs and attaches a HomeListAdapter over newsList.
 * Tapping search sends the typed query to SearchPageActivity, the filter row opens
 * CityListActivity, and tapping a list row opens a detail screen chosen by that row's in_id.
 * onCreate must call bindViews before initList, because initList uses the tabLayout and listView
 * fields that bindViews assigns.
 */
package com.melritix.benchengsite.ui.information;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.BaseListAdapter;
import com.melritix.benchengsite.adapter.HomeListAdapter;
import com.melritix.benchengsite.bean.NewBean;
import com.melritix.benchengsite.bean.VideoListBean;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.chat.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout filtrateLayout,pageBack;
	private TabLayout tabLayout;
	private String[] tabTitles = new String[]{"视讯","信息","新闻"};
	private EditText queryEdit;
	private ListView listView;
	private TextView searchButton,filtrateText;
	private ImageButton clearButton;
	private HomeListAdapter adapter;
	private int selectedIndex = -1;
	private BaseListAdapter listAdapter;
	private int pageNumber = 1;
	private List<VideoListBean> videoList;
	private List<NewBean> newsList;
	private boolean loaded;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		bindViews();
		initList();
	}

	private void bindViews() {
		pageBack = (LinearLayout)findViewById(R.id.page_back);
		filtrateLayout = (LinearLayout)findViewById(R.id.ll_filtrate);
		tabLayout = (TabLayout)findViewById(R.id.tl_tab_layout);
		queryEdit = (EditText)findViewById(R.id.et_query);
		clearButton = (ImageButton)findViewById(R.id.ib_search_clear);
		searchButton=(TextView)findViewById(R.id.tv_search);
		filtrateText=(TextView)findViewById(R.id.tv_filtrate);
		listView=(ListView)findViewById(R.id.lv_search);
		pageBack.setOnClickListener(this);
		filtrateLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		// Clearing the text also fires afterTextChanged with an empty Editable, which hides this
		// button again.
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryEdit.getText().clear();
				hideSoftKeyboard();
			}
		});
		queryEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the clear button only while the field holds at least one character.
				if (s.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.GONE);
				}
			}
		});
	}

	public void initList(){
		setupTabs();
		newsList = new ArrayList<NewBean>();
		videoList=new ArrayList<VideoListBean>();
		// The adapter and the item click handler share the same newsList, so a clicked position
		// indexes the row the adapter drew.
		adapter = new HomeListAdapter(this, newsList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// An in_id of "1", "2", "3" or "4" picks the talents, recruit, houses or car
				// detail screen; any other value falls through to GoodsDetailActivity.
				String in_id = newsList.get(position).getIn_id();
				Log.i("进入详情","in_id.."+in_id);
				NewBean bean = newsList.get(position);
				Intent intent=new Intent();
				if (in_id.equals("1")){
					intent.setClass(SearchActivity.this, TalentsDetailsActivity.class);
				}else if (in_id.equals("2")){
					intent.setClass(SearchActivity.this, RecruitDtailesActivity.class);
				}else if (in_id.equals("3")){
					intent.setClass(SearchActivity.this, HousesDetailesActivity.class);
				}else if (in_id.equals("4")){
					intent.setClass(SearchActivity.this, CarDetailsActivity.class);
				}else {
					intent.setClass(SearchActivity.this, GoodsDetailActivity.class);
				}
				// The whole NewBean is passed as a Serializable extra under the key "NewBean" for
				// the chosen detail screen to read.
				Bundle bundle = new Bundle();
				bundle.putSerializable("NewBean",bean);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}
	private void setupTabs() {
		// The first colour is used for unselected tab text and the second for the selected tab.
		tabLayout.setTabTextColors(Color.parseColor("#333333"),Color.parseColor("#25bfa0"));
		for (int i = 0; i < tabTitles.length; i++){
			TabLayout.Tab tab = tabLayout.newTab();
			tab.setText(tabTitles[i]);
			tabLayout.addTab(tab);
			// The tab is selected only after addTab, since it needs its parent layout first; this
			// makes the second title the starting tab.
			if (i == 1) {
				tab.select();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.page_back:
				finish();
				break;
			case R.id.tv_search:
				// TextUtils.isEmpty rejects only a zero-length query, so text made only of spaces
				// still goes through to the search page.
				if (TextUtils.isEmpty(queryEdit.getText())) {
					ToastUtils.show(SearchActivity.this,"搜索内容不能为空",Toast.LENGTH_SHORT);
				}else {
					Intent intent=new Intent();
					intent.setClass(SearchActivity.this,SearchPageActivity.class);
					// The query is passed as a plain String under the "searchcontent" extra.
					intent.putExtra("searchcontent",queryEdit.getText().toString());
					startActivity(intent);
				}
				break;
			case R.id.ll_filtrate:
				Intent intent=new Intent(SearchActivity.this,CityListActivity.class);
				// Passes type 0 to CityListActivity; startActivity is used rather than
				// startActivityForResult, so no chosen city comes back to this screen.
				intent.putExtra("type",0);
				startActivity(intent);
				break;
		}

	}

}
