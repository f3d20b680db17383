/*
 * Shows a shop home screen: a row of category tabs, a list of goods that loads more pages as the
 * user scrolls, advert items, and a search box with a type picker. loadSorts fetches the
 * categories and builds the tab bar, loadGoods fetches one page of goods for the current category,
 * and loadPushNews fetches the adverts; all three write into dataHolder, which the list adapter
 * reads from. Picking a tab, a category returned from the grid screen, pulling to refresh, or a
 * "refresh" broadcast resets pageIndex to 1 and calls loadGoods again. categoryId, pageIndex and
 * the last page response (recommendBean or sortGoods) are shared across these callbacks, and they
 * decide which endpoint is called and whether the next scroll-triggered load moves on a page.
 */
package com.melritix.benchengsite.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ScrollDirectionListener;
import com.melritix.benchengsite.MainActivity;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.RecommendBean;
import com.melritix.benchengsite.bean.ShopSortBean;
import com.melritix.benchengsite.bean.SortGoodsBean;
import com.melritix.benchengsite.fragment.shop.ShopAdvert;
import com.melritix.benchengsite.ui.shop.GoodsSearchAtivity;
import com.melritix.benchengsite.ui.shop.ShopTitleActivity;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.view.AutoSwipRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopFragment extends BaseFragment {
    /**
     * Header containers: shopGridLayout and errorLayout are shown one at a time, with errorLayout
     * shown whenever a load finds no network or fails.
     */
    private LinearLayout titleLayout,searchLayout,shopGridLayout,errorLayout,placeholderLayout;
    private RecyclerView recyclerView;
    private FloatingActionButton fab;
    private LinearLayoutManager layoutManager;
    /**
     * Tab entries in display order; index 0 is a locally built entry with an empty term_id, and
     * the server categories follow it.
     */
    private List<ShopSortBean.Sort> sorts;
    private AutoSwipRefreshLayout swipeRefreshLayout;
    private View rootView,popupView;
    private PopupWindow popupWindow;
    private TextView babyTab,storeTab,serviceTab ,searchTitle;
    private MagicIndicator magicIndicator;
    private EditText searchEdit;
    /**
     * Created in initNavigator, so it stays null until the first successful category load; both
     * tab taps and onActivityResult call it.
     */
    net.lucode.hackware.magicindicator.FragmentContainerHelper indicatorHelper;
    /**
     * Last parsed page from the recommend endpoint, or null after an error or a tab switch; the
     * scroll listener checks it to decide whether to advance pageIndex.
     */
    private RecommendBean recommendBean;
    /**
     * Last parsed page from the category endpoint, with the same role as recommendBean for
     * non-empty categoryId.
     */
    private List<SortGoodsBean> sortGoods;
    /**为空时为推荐;否则为分类的term_id*/
    private String categoryId,shopType="1";
    /**
     * One-based page number sent with every goods request; a value of 1 makes the success handler
     * clear the existing goods before adding new ones.
     */
    private int pageIndex=1;
    private UserPrefs prefs;
    /**
     * Shared model that the adapter renders from; every loader fills it and then calls
     * notifyDataSetChanged.
     */
    private ShopFragmentData dataHolder =new ShopFragmentData();
    /**
     * Listens for the "refresh" action. It is registered in initViews and unregistered in
     * onDestroy.
     */
    private MyBroadcastReceiver receiver;
    private ShopHomeAdapter adapter;
    /**
     * Registered with MainActivity in initViews; its onTouch does nothing.
     */
    private MainActivity.TouchListener touchListener = new MainActivity.TouchListener() {
        @Override
        public void onTouch(MotionEvent ev, int position) {

        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run before the two loads, because they use prefs, swipeRefreshLayout,
        // adapter and the layouts that initViews looks up. categoryId is still null here, so the
        // first loadGoods goes to the recommend endpoint.
        rootView= inflater.inflate(R.layout.shop,null);
        initViews();
        loadSorts(); //加载一级分类
        loadGoods(categoryId); //加载商品信息
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The adapter is created in initViews, but this check keeps the call from running on a
        // null adapter if the view was never built.
        if (null != adapter) {
            adapter.startAdvertFlipping();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != adapter) {
            adapter.stopAdvertFlipping();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initViews.
        getActivity().unregisterReceiver(receiver);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called when a fragment transaction hides or shows this fragment, which onPause/onResume
        // do not cover, so advert flipping is stopped and started here as well.
        super.onHiddenChanged(hidden);
        if (null != adapter) {
            if (hidden) {
                adapter.stopAdvertFlipping();
            } else {
                adapter.startAdvertFlipping();
            }
        }
    }


    /**
     * Looks up every view, wires each listener, and creates the adapter. It also starts the advert
     * load, so the adverts are requested before the categories and goods that onCreateView loads
     * next.
     */
    private void initViews(){
        magicIndicator= (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
        receiver = new MyBroadcastReceiver();
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh");
        getActivity().registerReceiver(receiver,filter);
        sorts=new ArrayList<>();
        prefs=UserPrefs.getInstance(getActivity());

        ((MainActivity)getActivity()).addTouchListener(touchListener);
        fab=(FloatingActionButton)rootView.findViewById(R.id.fab);
        popupView= LayoutInflater.from(getActivity()).inflate(R.layout.shop_title_pop,null);
        recyclerView=(RecyclerView)rootView.findViewById(R.id.recycler_view);
        layoutManager= new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //滚动自动隐藏和显示float button
        fab.hide(false);
        fab.attachToRecyclerView(recyclerView, new ScrollDirectionListener() {
            @Override
            public void onScrollDown() {
                fab.hide();
            }

            @Override
            public void onScrollUp() {
                fab.show();

            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first item without animation, then hides the button
                // because the list is back at the top.
                layoutManager.scrollToPositionWithOffset(0,0);
                layoutManager.setStackFromEnd(true);
                fab.hide();
            }
        });

        adapter=new ShopHomeAdapter(getActivity(),dataHolder);
        recyclerView.setAdapter(adapter);
        loadPushNews();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // getScrollOffset reads child 0, so it cannot run while the list has no laid-out
                // rows.
                if (recyclerView.getChildCount() == 0) return; // 列表还没有条目

                int scrollOffset=getScrollOffset();

                // The button appears only once the estimated offset reaches 4000 pixels; the
                // direction callbacks above can still hide or show it in between.
                if (scrollOffset < 4000) {
                    fab.hide();
                } else {
                    fab.setVisibility(View.VISIBLE);
                    fab.show();
                }
                //正在加载或已没有更多时不再加载
                if (!recyclerView.canScrollVertically(1) && adapter.progressHolder.progressView.getVisibility() != View.VISIBLE
                        && adapter.noMoreHolder.noMoreView.getVisibility() != View.VISIBLE) {
                    //设置加载更多为可见
                    adapter.progressHolder.progressView.setVisibility(View.VISIBLE);
                    // The page only advances when the previous reply returned data. If the last
                    // reply was an error, that field is null, and the same pageIndex is requested
                    // again.
                    if (recommendBean != null && recommendBean.getGoods().size() > 0) {
                        pageIndex++;
                    }
                    if (sortGoods != null && sortGoods.size() > 0) {
                        pageIndex++;
                    }
                    loadGoods(categoryId);
                }
            }


        });

        shopGridLayout=(LinearLayout)rootView.findViewById(R.id.ll_shop_grid);
        shopGridLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is matched in onActivityResult, where the selected category name
                // comes back.
                startActivityForResult(new Intent(getActivity(), ShopTitleActivity.class), 1);
            }
        });
        errorLayout=(LinearLayout)rootView.findViewById(R.id.ll_loading_error);
        titleLayout=(LinearLayout)rootView.findViewById(R.id.shop_title);
        searchLayout=(LinearLayout)rootView.findViewById(R.id.search);
        searchTitle=(TextView)rootView.findViewById(R.id.search_title);
        searchEdit=(EditText)rootView.findViewById(R.id.edit);
        swipeRefreshLayout= (AutoSwipRefreshLayout)rootView.findViewById(R.id.shop_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_list_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads the adverts and the first page of the current
                // category. It does not reload the category tabs.
                pageIndex=1;
                loadPushNews();
                loadGoods(categoryId);
            }
        });
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortPopup();
            }
        });
        babyTab=(TextView)popupView.findViewById(R.id.baby);
        storeTab=(TextView)popupView.findViewById(R.id.store);
        serviceTab=(TextView)popupView.findViewById(R.id.service);
        // The three type tabs set shopType to "1", "2" or "3" and change the label. The value is
        // passed to the search screen as the "type" extra.
        babyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTitle.setText("宝贝");
                shopType="1";
                // popupWindow refers to the window built by the latest showSortPopup call, and
                // these views live inside it.
                popupWindow.dismiss();
            }
        });
        storeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTitle.setText("店铺");
                shopType="2";
                popupWindow.dismiss();
            }
        });
        serviceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTitle.setText("服务");
                shopType="3";
                popupWindow.dismiss();
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed first, so input made only of spaces counts as empty and only
                // shows a toast.
                if(TextUtils.isEmpty(searchEdit.getText().toString().trim())){
                    ToastUtils.showShort(getActivity(),"请输入查询内容");
                }else {
                    startActivity(new Intent(getActivity(),GoodsSearchAtivity.class).putExtra("search",searchEdit.getText().toString().trim()).putExtra("type",shopType));
                }
            }
        });
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries both the category and goods loads together, because either failure shows
                // this same error layout.
                if(NetworkUtil.isNetworkAvailable(getActivity())){
                    loadSorts();
                    loadGoods(categoryId);
                }else {
                    ToastUtils.showShort(getActivity(),"当前无网络");
                }
            }
        });

    }
    /**
     * 初始化指示器
     */
    private void initNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return sorts == null ? 0 : sorts.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#454545"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#FF5740"));
                colorTransitionPagerTitleView.setTextSize(16);
                // index comes from getCount, which is sorts.size(), so it stays within sorts as
                // long as sorts is not changed between the navigator refresh and this call.
                colorTransitionPagerTitleView.setText(sorts.get(index).getName());
                Log.d("===", "index-->"+sorts.get(index).getName());
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Moves the indicator to the tapped tab, then selectSort marks the entry
                        // selected in dataHolder and reloads goods for that category.
                        indicatorHelper.handlePageSelected(index, false);
                        selectSort(index);
                        dataHolder.getSorts().get(index).setSelected(true);
                        Log.d("===","index="+index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setBackgroundColor(Color.WHITE);
                // The line height is given in dp and converted, so 1 dp becomes 3 px on a screen
                // with density 3.
                indicator.setLineHeight(dpToPx(1));
                indicator.setColors(Color.parseColor("#FF0000"));
                indicator.setMode(1);
                return indicator;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        indicatorHelper = new net.lucode.hackware.magicindicator.FragmentContainerHelper(magicIndicator);

    }

    /**
     * Exactly one entry in dataHolder's sorts ends up selected, using the same index as sorts;
     * this relies on loadSorts filling both lists in the same order. It clears both page responses
     * and resets pageIndex, so the first reply for the new category replaces the list. Index 0
     * gives an empty categoryId, which sends loadGoods to the recommend endpoint.
     */
    private void selectSort(int position){
        for(int i=0;i<dataHolder.getSorts().size();i++){
            if(i==position){
                dataHolder.getSorts().get(i).setSelected(true);
            }else {
                dataHolder.getSorts().get(i).setSelected(false);
            }
        }
        pageIndex=1;
        sortGoods = null;
        recommendBean = null;
        categoryId=sorts.get(position).getTerm_id();
        loadGoods(categoryId);
        // Hides a progress footer left visible by a scroll-triggered load for the previous
        // category, so the scroll listener can trigger again.
        if(null!=adapter && null!=adapter.progressHolder && null!=adapter.progressHolder.progressView) {
            adapter.progressHolder.progressView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载商品分类
     */
    private void loadSorts(){
        if(NetworkUtil.isNetworkAvailable(getActivity())){
            AppApi.getSellingClassify(new ApiCallback(getActivity()) {
                @Override
                public void onSuccess(ApiResponse response) {
                    if(response.getCode()==0){
                        shopGridLayout.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                        // All three lists are cleared before refilling, so a retry or a repeat
                        // success does not add the entries twice.
                        sorts.clear();
                        dataHolder.getServices().clear();
                        dataHolder.getSorts().clear();
                        ShopSortBean shopSortBean=new ShopSortBean();
                        // Sort is an inner class, so it needs a ShopSortBean instance to be
                        // created. The empty term_id makes this first tab map to the recommend
                        // branch of loadGoods.
                        ShopSortBean.Sort sort=shopSortBean.new Sort();
                        sort.setName("推荐");
                        sort.setTerm_id("");
                        sorts.add(sort);
                        ShopSortBean bean=JSON.parseObject(response.getData(),ShopSortBean.class);
                        sorts.addAll(bean.getTerms());
                        dataHolder.addSorts(sorts);
                        // Index 0 is the locally added tab, so after a reload the selection goes
                        // back to it. categoryId itself is left unchanged.
                        dataHolder.getSorts().get(0).setSelected(true);
                        dataHolder.addServices(bean.getList());
                        initNavigator();
                        // Stops the spinner here too, since a pull-to-refresh retry can end on
                        // this request.
                        swipeRefreshLayout.setRefreshing(false);
                    }else {
                        shopGridLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    swipeRefreshLayout.setRefreshing(false);
                    shopGridLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(String resultMsg) {
                    swipeRefreshLayout.setRefreshing(false);
                    shopGridLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            });
        }else {
            swipeRefreshLayout.setRefreshing(false);
            shopGridLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载商品信息
     */
    private void loadGoods(String categoryId){
        if(!NetworkUtil.isNetworkAvailable(getActivity())){
            swipeRefreshLayout.setRefreshing(false);
            ToastUtils.showShort(getActivity(),"网络异常");
            shopGridLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }else {
            if(TextUtils.isEmpty(categoryId)){
                AppApi.getSellingHome(prefs.getString("area"), pageIndex, new ApiCallback(getActivity()) {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        if(response.getCode()==0){
                            shopGridLayout.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);
                            // getGoods on the parsed bean is what gets appended; on page 1 the old
                            // goods are cleared first, so a refresh or tab switch replaces the
                            // list.
                            recommendBean=JSON.parseObject(response.getData(),RecommendBean.class);
                            if(pageIndex==1){
                                dataHolder.getGoods().clear();
                            }
                            dataHolder.addGoods(recommendBean.getGoods());
                            swipeRefreshLayout.setRefreshing(false);
                            // The progress footer is hidden after a 500 ms delay rather than at
                            // once, so the scroll listener's visibility check keeps blocking new
                            // loads during that window.
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //设置加载更多不可见
                                    if(null!=adapter && null!=adapter.progressHolder && null!=adapter.progressHolder.progressView) {
                                        adapter.progressHolder.progressView.setVisibility(View.GONE);
                                    }
                                }
                            },500);
                        }else{
                            // A non-zero code is treated as the end of the data. The bean is
                            // cleared so the next trigger does not advance the page, and after the
                            // delay the "no more" footer is shown, which stops further
                            // scroll-triggered loads.
                            recommendBean=null;
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //设置加载更多不可见
                                    if(null!=adapter && null!=adapter.progressHolder && null!=adapter.progressHolder.progressView){
                                        adapter.progressHolder.progressView.setVisibility(View.GONE);
                                    }
                                    // 显示无更多数据
                                    if (null != adapter && null != adapter.noMoreHolder && null != adapter.noMoreHolder.noMoreView) {
                                        adapter.noMoreHolder.noMoreView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, 500);
                            // On page 1 an error reply leaves an empty list, for example when a
                            // category has no goods.
                            if(pageIndex==1){
                                dataHolder.getGoods().clear();
                            }
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String resultMsg) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }else {
                AppApi.getGoodsList(categoryId, prefs.getString("area"), pageIndex, new ApiCallback(getActivity()) {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        if(response.getCode()==0){
                            shopGridLayout.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);
                            // This endpoint returns a JSON array, so it is parsed as a list
                            // instead of a wrapper bean as in the recommend branch.
                            sortGoods= JSON.parseArray(response.getData(),SortGoodsBean.class);
                            if(pageIndex==1){
                                dataHolder.getGoods().clear();
                            }
                            dataHolder.addGoods(sortGoods);
                            swipeRefreshLayout.setRefreshing(false);
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //设置加载更多不可见
                                    if(null!=adapter && null!=adapter.progressHolder && null!=adapter.progressHolder.progressView) {
                                        adapter.progressHolder.progressView.setVisibility(View.GONE);
                                    }
                                }
                            },500);
                        }else{
                            // Same end-of-data handling as the recommend branch: it stops page
                            // advancing and shows the "no more" footer after 500 ms.
                            sortGoods=null;
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //设置加载更多不可见
                                    if(null!=adapter && null!=adapter.progressHolder && null!=adapter.progressHolder.progressView){
                                        adapter.progressHolder.progressView.setVisibility(View.GONE);
                                    }
                                    // 显示无更多数据
                                    if (null != adapter && null != adapter.noMoreHolder && null != adapter.noMoreHolder.noMoreView) {
                                        adapter.noMoreHolder.noMoreView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, 500);

                            if(pageIndex==1){
                                dataHolder.getGoods().clear();
                            }
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String resultMsg) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode 1 matches the grid screen launch, and only result code 2 with data counts as
        // a pick.
        if(resultCode==2 && requestCode==1){
            if(data!=null){
                //按名称找到分类: 选中它并加载它的商品
                for(int i=0;i<sorts.size();i++){
                    if(TextUtils.equals(sorts.get(i).getName(),data.getStringExtra("title"))){
                        indicatorHelper.handlePageSelected(i,false);
                        selectSort(i);
                        break;
                    }
                }
            }
        }
    }
    /**
     * 首页广告
     */
    private void loadPushNews(){
        // Unlike the goods and category loads, this does not check the network first and overrides
        // no failure callback.
        AppApi.getPushList(prefs.getString("area"), new ApiCallback(getActivity()) {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    if(response.getCode()==0){
                        Log.d("===","pushNews-->"+response.getData());
                        JSONArray jsonArray=new JSONArray(response.getData());
                        if(jsonArray!=null && jsonArray.length()!=0){
                            // The old adverts are cleared only once a non-empty array has arrived;
                            // an empty array clears them in the else branch below.
                            dataHolder.getAdverts().clear();
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                ShopAdvert advert=new ShopAdvert();
                                advert.setId(jsonObject.optString("id")+"");
                                advert.setUid(jsonObject.optString("uid")+"");
                                advert.setTitle(jsonObject.optString("title")+"");
                                advert.setLogoUrl(jsonObject.optString("logo_url")+"");
                                advert.setUrl(jsonObject.optString("url")+"");
                                advert.setAdType(jsonObject.getInt("ad_type"));
                                advert.setShopId(jsonObject.optString("shop_id")+"");
                                advert.setCreateTime(jsonObject.optString("create_time")+"");
                                advert.setUserMobile(jsonObject.optString("usermobile")+"");
                                dataHolder.getAdverts().add(advert);
                            }
                            for(int i=0;i<dataHolder.getAdverts().size();i++){
                                ShopAdvert advert=dataHolder.getAdverts().get(i);
                                Log.d("===","title="+advert.getTitle());
                                Log.d("===","logo="+advert.getLogoUrl());
                                Log.d("===","type="+advert.getAdType());
                                Log.d("===","url="+advert.getUrl());

                            }
                            adapter.notifyDataSetChanged();

                        }else {
                            dataHolder.getAdverts().clear();
                            adapter.notifyDataSetChanged();
                        }
                    }else {
                        // A non-zero code keeps the current adverts and shows the server message.
                        ToastUtils.showShort(getActivity(),response.getMessage());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 下拉弹框
     */
    private void showSortPopup(){
        popupWindow=new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // A background drawable is set so that outside touches reach the window and can dismiss
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //点击空白区域消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        togglePopup(titleLayout,popupWindow);
    }
    private void togglePopup(View anchor , PopupWindow popup) {
        if (popup.isShowing()) popup.dismiss();
        else popup.showAsDropDown(anchor);
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Estimates how far the list has scrolled, in pixels, by treating every row as the height of
     * the first visible one. For example, with first visible position 3, height 500 and decorated
     * bottom 200, the result is (3+1)*500-200 = 1800. Rows of other heights above it make this an
     * estimate only.
     */
    private int getScrollOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = recyclerView.getChildAt(0);
        int itemHeight = firstVisibleChildView.getHeight();
        return (firstItemPosition + 1) * itemHeight - layoutManager.getDecoratedBottom(firstVisibleChildView);
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            pageIndex = 1;
            loadGoods(categoryId);
        }
    }
}
