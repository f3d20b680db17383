/*
 * Hosts a three-tab search screen with three parts: a query box that hands the typed text and a
 * chosen area to SearchPageActivity, a tab strip that swaps one of three search fragments into the
 * frame container, and an area label that CityListActivity can change. The area starts from the
 * stored location (district, else city). SearchEvent posts received on the main thread through
 * EventBus later replace it; each one forces the middle tab and rebuilds its news fragment for the
 * picked area. The tab listener, the filter launch and the event handler all share the province,
 * city and district fields, so each reads whatever the last event left there.
 */
package com.melritix.benchengsite.ui.information;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.util.DensityUtil;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.HomeListAdapter;
import com.melritix.benchengsite.bean.NewBean;
import com.melritix.benchengsite.bean.SearchEvent;
import com.melritix.benchengsite.bean.VideoListBean;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.fragment.SearchNewFragment;
import com.melritix.benchengsite.fragment.SearchNewsFragment;
import com.melritix.benchengsite.fragment.SearchVdioFragment;
import com.melritix.benchengsite.photoview.util.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity1 extends BaseActivity implements View.OnClickListener{
	private LinearLayout filtrateLayout,pageBack;
	private TabLayout.Tab tab;
	private TabLayout tabLayout;
	private String[] tabTitles = new String[]{"视讯","信息","便民"};
	private EditText queryEdit;
	private ListView listView;
	private TextView searchButton,filtrateText;
	private ImageButton clearButton;
	private HomeListAdapter adapter;
	private int pageNumber = 1;
	private List<VideoListBean> videoList;
	private List<NewBean> newsList;
	private FrameLayout fragmentContainer;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private SearchNewsFragment newsFragment;
	private SearchVdioFragment videoFragment;
	private SearchNewFragment newFragment;
	private String province="";
	private String city="";
	private String district="";
	private ImageView moreImage;
	private View divider;
	private PopupWindow filterPopup=null;
	private boolean eventSelecting;//地区事件选中信息标签时, 列表由事件来建
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The registration stays until onDestroy, so a SearchEvent posted while another activity
		// such as CityListActivity is in front still reaches this screen.
		EventBus.getDefault().register(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
		// The stored location seeds the three area fields; each SearchEvent overwrites them.
		province=userPrefs.getString("Province");
		city=userPrefs.getString("LocationAddress");
		district=userPrefs.getString("District");
		setContentView(R.layout.search_layout);
		initViews();
		setupTabs();
	}
	private void initViews() {
		fragmentManager=getSupportFragmentManager();
		// The news fragment for the stored district goes in first, matching the middle tab that
		// setupTabs selects; this path passes the district as it is, even when empty, unlike the
		// tab listener which falls back to the city.
		transaction=fragmentManager.beginTransaction();
		transaction.replace(R.id.fm_frameLayout, SearchNewsFragment.newInstance(district));
		transaction.commit();
		pageBack = (LinearLayout)findViewById(R.id.page_back);
		filtrateLayout = (LinearLayout)findViewById(R.id.ll_filtrate);
		tabLayout = (TabLayout)findViewById(R.id.tl_tab_layout);
		queryEdit = (EditText)findViewById(R.id.et_query);
		clearButton = (ImageButton)findViewById(R.id.ib_search_clear);
		searchButton=(TextView)findViewById(R.id.tv_search);
		filtrateText=(TextView)findViewById(R.id.tv_filtrate);
		fragmentContainer=(FrameLayout)findViewById(R.id.fm_frameLayout);
		pageBack.setOnClickListener(this);
		filtrateLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryEdit.getText().clear();
				hideSoftKeyboard();
			}
		});
		moreImage=(ImageView)findViewById(R.id.image_more);
		divider=findViewById(R.id.view_line);
		moreImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is built lazily and rebuilt after every dismiss, because the dismiss
				// listener sets filterPopup back to null.
				if (filterPopup==null){
					initPopup();
				}
				filterPopup.showAsDropDown(divider);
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
				// The clear button is visible only while the box holds at least one character.
				if (s.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.GONE);
				}
			}
		});
		// The label shows the district when there is one, otherwise the city; onClick later sends
		// this label text as the search area.
		if (!StringUtil.isEmpty(district)){
			filtrateText.setText(district);
		}else {
			filtrateText.setText(city);
		}

	}
	private void setupTabs() {
		tabLayout.setTabTextColors(Color.parseColor("#333333"),Color.parseColor("#E02E24"));
		// Index 1 is selected inside the loop before any listener is attached, so it only
		// highlights the tab and does not replace the fragment that initViews committed.
		for (int i = 0; i < tabTitles.length; i++){
			tab = tabLayout.newTab();
			tab.setText(tabTitles[i]);
			tabLayout.addTab(tab);
			if (i == 1) {
				tab.select();
			}
		}
		//添加Tab选择监听
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Skips the swap while onEventMainThread forces the middle tab, since that handler
				// commits its own fragment for the new area.
				if (eventSelecting) return;
				if (tab.getPosition()==0){
					// Each selection builds a fresh fragment and replaces the current one, so a
					// tab's previous results are not kept.
					FragmentTransaction transaction=fragmentManager.beginTransaction();
					SearchVdioFragment fragment=new SearchVdioFragment();
					transaction.replace(R.id.fm_frameLayout,fragment);
					transaction.commit();
				}else if (tab.getPosition()==1){
					FragmentTransaction transaction=fragmentManager.beginTransaction();
					// Same district-then-city choice as the label: with an empty district and a
					// set city, the fragment is built for the city.
					if (!StringUtil.isEmpty(district)){
						transaction.replace(R.id.fm_frameLayout, SearchNewsFragment.newInstance(district));
					}else {
						transaction.replace(R.id.fm_frameLayout, SearchNewsFragment.newInstance(city));
					}
					transaction.commit();
				}else if (tab.getPosition()==2){
					FragmentTransaction transaction=fragmentManager.beginTransaction();
					SearchNewFragment fragment=new SearchNewFragment();
					transaction.replace(R.id.fm_frameLayout,fragment);
					transaction.commit();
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
		switch (v.getId()){
			case R.id.page_back:
				finish();
				break;
			case R.id.tv_search:
				// An empty query only shows a toast and starts nothing.
				if (StringUtil.isEmpty(queryEdit.getText().toString())) {
					ToastUtils.show(SearchActivity1.this,"搜索内容不能为空",Toast.LENGTH_SHORT);
				}else {
					Intent intent=new Intent();
					intent.setClass(SearchActivity1.this,SearchPageActivity.class);
					intent.putExtra("searchcontent",queryEdit.getText().toString());
					//本城、本市、本省发定位所在地的名称
					String area=filtrateText.getText().toString();
					// Only the three keywords are mapped to stored location names; any other label
					// text, such as a picked district or 全国, is sent unchanged.
					if (area.equals("本城")){
						area=userPrefs.getString("District");
					}else if (area.equals("本市")){
						area=userPrefs.getString("LocationAddress");
					}else if (area.equals("本省")){
						area=userPrefs.getString("Province");
					}
					intent.putExtra("Area", area);
					startActivity(intent);
				}
				break;
			case R.id.ll_filtrate:
				// The current fields and label text go to the city list. It is started without a
				// result request, so this screen takes a new area only through onEventMainThread.
				Intent intent=new Intent(SearchActivity1.this,CityListActivity.class);
				intent.putExtra("type",0);
				intent.putExtra("Province",province);
				intent.putExtra("City",city);
				intent.putExtra("Area",district);
				intent.putExtra("filtrate",filtrateText.getText().toString());
				startActivity(intent);
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SearchEvent event) {
		province = event.getProvince();
		city = event.getCity();
		district=event.getArea();
		eventSelecting = true;
		// Raising eventSelecting around select() keeps the tab listener from committing a second
		// fragment; select() calls the listener before it returns, so the flag can be cleared
		// right after.
		tabLayout.getTabAt(1).select();
		eventSelecting = false;
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (!StringUtil.isEmpty(district)){
			// For the keyword choices, the fragment gets the matching stored name while the label
			// keeps the keyword. The three fields are then reset to the stored location, so the
			// next city-list launch starts from the user's own place. For example, 本市 gives a
			// fragment for LocationAddress and the label 本市.
			if (district.equals("本城")){
				transaction.replace(R.id.fm_frameLayout, SearchNewsFragment.newInstance(userPrefs.getString("District")));
				filtrateText.setText(district);
				province=userPrefs.getString("Province");
				city=userPrefs.getString("LocationAddress");
				district=userPrefs.getString("District");
			}else if (district.equals("本市")) {
				transaction.replace(R.id.fm_frameLayout, SearchNewsFragment.newInstance(userPrefs.getString("LocationAddress")));
				filtrateText.setText(district);
				province=userPrefs.getString("Province");
				city=userPrefs.getString("LocationAddress");
				district=userPrefs.getString("District");
			}else if (district.equals("本省")){
				transaction.replace(R.id.fm_frameLayout, SearchNewsFragment.newInstance(userPrefs.getString("Province")));
				filtrateText.setText(district);
				province=userPrefs.getString("Province");
				city=userPrefs.getString("LocationAddress");
				district=userPrefs.getString("District");
			}else if (district.equals("全国")){
				// 全国 passes an empty area to the fragment, and the label still shows 全国.
				transaction.replace(R.id.fm_frameLayout, SearchNewsFragment.newInstance(""));
				filtrateText.setText(district);
				province=userPrefs.getString("Province");
				city=userPrefs.getString("LocationAddress");
				district=userPrefs.getString("District");
			}else {
				transaction.replace(R.id.fm_frameLayout, SearchNewsFragment.newInstance(district));
				filtrateText.setText(district);
			}
		}else {
			// An event with an empty area falls back to the event's city for both the fragment and
			// the label.
			transaction.replace(R.id.fm_frameLayout, SearchNewsFragment.newInstance(city));
			filtrateText.setText(city);
		}
		// The event can arrive after onSaveInstanceState while another activity covers this one; a
		// plain commit throws in that state, so state loss is allowed here.
		transaction.commitAllowingStateLoss();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops event delivery to an activity whose views are gone.
		EventBus.getDefault().unregister(this);
	}

	private void initPopup() {
		View view = LayoutInflater.from(SearchActivity1.this).inflate(R.layout.layout_pop_near_search, null);
		// Tapping the popup's own content closes it as well.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (filterPopup!=null&&filterPopup.isShowing()){
					filterPopup.dismiss();
				}
			}
		});
		// The popup spans the full width and is 50 dp tall, converted to pixels for the screen
		// density.
		filterPopup = new PopupWindow(view, LinearLayoutCompat.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(SearchActivity1.this,50));
		filterPopup.setFocusable(true);
		filterPopup.setTouchable(true);
		filterPopup.setOutsideTouchable(true);
		// The empty background drawable, together with outside touch being enabled, lets a tap
		// outside the popup close it.
		filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				filterPopup=null;
			}
		});
	}
}
