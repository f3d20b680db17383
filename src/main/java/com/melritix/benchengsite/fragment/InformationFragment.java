/*
 * Drives the information home screen: a pull-to-refresh list of posts whose header holds a
 * rotating image banner, two grids of category titles with popup grids for extra titles, and a
 * city selector. onCreateView builds the views in a fixed order and registers for location results
 * and EventBus events, while onResume starts the location client and reloads the banner. A
 * location fix or a city-change event sets locationCity and selectedArea, stores the chosen area
 * in UserPrefs and requests page 1 of the list. Later pages are appended when the list is scrolled
 * to its footer. Shared state includes pageNumber, the four title lists behind the grid adapters,
 * and the cityPicked and cityChanged flags, which stop later location fixes from replacing the
 * shown city.
 */
package com.melritix.benchengsite.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.hyphenate.util.DensityUtil;
import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ScrollDirectionListener;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.MoreHelpTitleAdapter;
import com.melritix.benchengsite.adapter.MoreInfoTitleAdapter;
import com.melritix.benchengsite.adapter.InformationAdapter;
import com.melritix.benchengsite.adapter.HotItemAdapter;
import com.melritix.benchengsite.adapter.HotTitleAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.InformationByTypeBean;
import com.melritix.benchengsite.bean.InformationEvent;
import com.melritix.benchengsite.bean.InformationTitleBean;
import com.melritix.benchengsite.bean.InformationTypeBean;
import com.melritix.benchengsite.bean.LunBoBean;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.photoview.util.StringUtil;
import com.melritix.benchengsite.ui.contact.AddFriendsActivity;
import com.melritix.benchengsite.ui.contact.GroupsActivity;
import com.melritix.benchengsite.ui.information.CarActivity;
import com.melritix.benchengsite.ui.information.CarDetailsActivity;
import com.melritix.benchengsite.ui.information.CityListActivity;
import com.melritix.benchengsite.ui.information.HousesActivity;
import com.melritix.benchengsite.ui.information.HousesDetailesActivity;
import com.melritix.benchengsite.ui.information.MaintainActivity;
import com.melritix.benchengsite.ui.information.MoreTitleActivity;
import com.melritix.benchengsite.ui.information.NewActivity;
import com.melritix.benchengsite.ui.information.NewsActivity;
import com.melritix.benchengsite.ui.information.PublicActivity;
import com.melritix.benchengsite.ui.information.RecruitActivity;
import com.melritix.benchengsite.ui.information.RecruitDtailesActivity;
import com.melritix.benchengsite.ui.information.SearchActivity1;
import com.melritix.benchengsite.ui.information.TalentsActivity;
import com.melritix.benchengsite.ui.information.TalentsDetailsActivity;
import com.melritix.benchengsite.ui.information.VideoActivity;
import com.melritix.benchengsite.ui.login.LoginsActivity;
import com.melritix.benchengsite.ui.personal.HelpCenterActivity;
import com.melritix.benchengsite.ui.personal.IntegralActivity;
import com.melritix.benchengsite.ui.personal.ManageShopActivity;
import com.melritix.benchengsite.ui.personal.MyWalletActivity;
import com.melritix.benchengsite.ui.personal.PublicDetailsActivity;
import com.melritix.benchengsite.ui.shop.ColumnContentActivity;
import com.melritix.benchengsite.ui.shop.ShopContentActivity;
import com.melritix.benchengsite.view.MyGridView;
import com.melritix.benchengsite.view.NetworkImageHolderView;
import com.melritix.benchengsite.zxing.android.CaptureActivity;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资讯主页
 */
public class InformationFragment extends BaseFragment implements View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;
    private FloatingActionButton fab;
    private ImageView searchIcon, moreIcon, infoArrow, helpArrow;
    private TextView integralText, newText, videoText, newsText, cityText;
    private String[] permissions;
    private UserPrefs preferences;
    /**
     * Created in onCreateView and started and stopped in onResume and onPause; the null checks
     * cover a lifecycle call that arrives before creation.
     */
    private LocationClient locationClient = null;
    private double latitude = 0;  //维度
    private double longitude = 0;   //经度
    /**
     * City name from the latest location fix or from a city-change event. loadInformation uses it
     * as the request address only when selectedArea is empty.
     */
    private String locationCity;   //城市名称
    /**
     * District or area from a location fix or a city-change event. It is preferred over
     * locationCity both for the request address and for the text in cityText.
     */
    private String selectedArea; // 区域
    private String cityName;

    private ListView listView;
    private InformationAdapter listAdapter;
    private List<InformationByTypeBean> listItems;
    /**
     * Current list page, starting at 1. A refresh and every successful page-1 load reset it to 1,
     * and each scroll to the footer advances it before the next request.
     */
    private int pageNumber = 1;
    private View rootView;  // fragmentView
    private final int pageSize = 1;
    private boolean arrowExpanded = false;  // 箭头是否展开，用来标示popupWindow是否打开
    private LinearLayout cityLayout;
    private Dialog cityDialog;
    /**
     * Set to true once an InformationEvent arrives and never cleared in this class. From then on,
     * location fixes still update the stored coordinates but no longer change the city or reload
     * the list.
     */
    private boolean cityChanged = false;  // 城市切换成功
    /**
     * Set to true when the service check for the located area returns a non-zero code and the
     * city-service dialog is shown. It blocks the same location handling as cityChanged and is
     * cleared by a city-change event.
     */
    private boolean cityPicked;

    // header
    private View listHeader;

    private ConvenientBanner banner;
    private MyGridView infoGrid, helpGrid, moreInfoGrid, moreHelpGrid;
    private List<InformationTypeBean> typeList = new ArrayList<>();
    private List<InformationTypeBean> otherTypeList = new ArrayList<>();
    /**
     * Natural size of helpPopupContent, measured once in initHeader. togglePopup uses it to centre
     * a popup above its icon.
     */
    private int popupHeight, popupWidth;
    private PopupWindow infoPopup, helpPopup, addPopup;
    private View moreInfoView, helpPopupContent, addPopupContent;

    private InformationTitleBean titleData;
    /**
     * The four title lists are filled by loadTitles. The display lists back the inline grids, and
     * the hidden lists back the popup grids and are passed to MoreTitleActivity. These exact list
     * objects are handed to the adapters' constructors, so they are refilled in place rather than
     * replaced.
     */
    private List<InformationTitleBean.HelpListData.InformationTitle> helpDisplayTitles = new ArrayList<>();
    private List<InformationTitleBean.HelpListData.InformationTitle> helpHiddenTitles = new ArrayList<>();
    private List<InformationTitleBean.InfoistData.InformationTitle> infoDisplayTitles = new ArrayList<>();
    private List<InformationTitleBean.InfoistData.InformationTitle> infoHiddenTitles = new ArrayList<>();
    private MoreInfoTitleAdapter moreInfoAdapter;
    private MoreHelpTitleAdapter moreHelpAdapter;
    private HotTitleAdapter infoGridAdapter;
    private HotItemAdapter helpGridAdapter;
    /**
     * Two of the three children stacked in the list footer. Their visibility is set only through
     * setFooterState.
     */
    private View loadingView, noMoreView;
    private int tabIndex;
    private Animation rotateAnimation;
    private String[] tabTitles;
    /**
     * Carousel entries from the last successful banner response. The banner click handler indexes
     * into this list with the clicked page index.
     */
    private List<LunBoBean> bannerList;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroy. Events are then delivered to
        // onEventMainThread.
        EventBus.getDefault().register(this);
        preferences = UserPrefs.getInstance(getActivity());
        rootView = inflater.inflate(R.layout.infomation, container, false);
        // Camera permission that the scan entry in the add popup requests through MPermissions
        // with request code 1.
        permissions = new String[]{Manifest.permission.CAMERA};
        // Order matters here. initTopViews finds listView, which initListView needs. initListView
        // calls initHeader, which finds the grids, cityText and cityLayout and creates the popups
        // and addPopupContent that initAdapters and setClickListeners then use.
        initTopViews();
        initListView();
        initAdapters();
        setClickListeners();

        // Options are set before the listener is registered. Locating does not begin until
        // onResume calls start.
        locationClient = new LocationClient(getActivity());
        configureLocation();
        locationClient.registerLocationListener(locationListener);
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // configureLocation sets a scan span of 0, so each start yields one fix. That means a new
        // fix arrives on every resume.
        if (locationClient != null) {
            locationClient.start();
        }
        // Auto-turns the banner every 5 seconds; onPause stops it.
        banner.startTurning(5 * 1000);

        // Reloads the carousel on every resume, using the area currently stored in UserPrefs.
        loadBanner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        // Stops locating and banner turning while the fragment is not in the foreground. onResume
        // restarts both.
        super.onPause();
        if (locationClient != null) {
            locationClient.stop();
        }
        banner.stopTurning();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        infoPopup.setAnimationStyle(R.anim.slide_top_in);
        infoPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        infoPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        infoPopup.setContentView(moreInfoView);
        // Touchable, outside-touchable and focusable together with a background drawable, even one
        // that wraps no bitmap, is the usual setup that lets a touch outside a PopupWindow dismiss
        // it.
        infoPopup.setTouchable(true);
        infoPopup.setOutsideTouchable(true);
        infoPopup.setFocusable(true);
        infoPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        infoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // togglePopup stops the banner while a title popup is shown. This listener
                // restarts it and rotates the arrow back however the popup is closed.
                banner.startTurning(5 * 1000);
                animateArrowClose(infoArrow);
            }
        });

        helpPopup.setAnimationStyle(R.anim.slide_top_in);
        helpPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        helpPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        helpPopup.setContentView(helpPopupContent);
        helpPopup.setTouchable(true);
        helpPopup.setOutsideTouchable(true);
        helpPopup.setFocusable(true);
        helpPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        helpPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                banner.startTurning(5 * 1000);
                animateArrowClose(helpArrow);
            }
        });

        addPopup.setAnimationStyle(R.anim.slide_top_in);
        // Unlike the two title popups, this one only wraps its content. onClick anchors it under
        // moreIcon.
        addPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        addPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        addPopup.setContentView(addPopupContent);
        addPopup.setTouchable(true);
        addPopup.setOutsideTouchable(true);
        addPopup.setFocusable(true);
        addPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }

    /**
     * Requests high-accuracy mode with GPS, a single result per start, and address, district,
     * location description and POI data. The listener reads the city and district from the
     * address.
     */
    private void configureLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setScanSpan(0);   //设置返回结果的周期,0表示返回一次
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
    }

    /**
     * Registered with locationClient in onCreateView.
     */
    private BDLocationListener locationListener = new LocationReceiver();

    /**
     * Handles each fix in two stages. It first stores the province, city, district and coordinates
     * in UserPrefs; the coordinates are stored as strings that loadInformation reads back. Then,
     * only while no city has been picked or changed, it updates the shown city. For example, a
     * city A with district B shows B, stores B as area and checks B's service. With an empty
     * district it shows A. With both empty the text is cleared and no area or check is made.
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            preferences.putString("Province", location.getAddress().province);
            preferences.putString("LocationAddress", location.getAddress().city);
            preferences.putString("District", location.getAddress().district);
            preferences.putString("latitude", location.getLatitude() + "");
            preferences.putString("longitude", location.getLongitude() + "");
            // The district is stored under the location_city key through a fresh UserPrefs lookup.
            UserPrefs.getInstance(getActivity()).putString("location_city", location.getDistrict());
            if (!cityPicked && !cityChanged) {
                locationCity = location.getCity();
                selectedArea = location.getDistrict();
                if (StringUtil.isEmpty(locationCity) && StringUtil.isEmpty(selectedArea)) {
                    cityText.setText("");
                } else {
                    cityText.setText(locationCity + "  " + selectedArea);
                    // The district takes priority over the city for the label, for the stored area
                    // used by loadBanner, and for the service check.
                    if (!StringUtil.isEmpty(selectedArea)) {
                        cityText.setText(selectedArea);
                        preferences.putString("area", selectedArea);
                        showCityServicePopup(selectedArea);
                    } else {
                        cityText.setText(locationCity);
                        preferences.putString("area", locationCity);
                        showCityServicePopup(locationCity);
                    }
                }

                // Runs even when both names are empty. In that case loadInformation sends a null
                // address.
                loadInformation(1);
            }
        }
    }

    /**
     * Binds the display-title adapters to the inline grids, then fetches the titles. The grids are
     * found in initHeader, so this must run after initListView.
     */
    private void initAdapters() {
        infoGridAdapter = new HotTitleAdapter(infoDisplayTitles, getActivity());
        helpGridAdapter = new HotItemAdapter(helpDisplayTitles, getActivity());
        infoGrid.setAdapter(infoGridAdapter);
        helpGrid.setAdapter(helpGridAdapter);
        loadTitles();
    }

    private void initTopViews() {
        // One dialog is created here and reused by showCityServicePopup. Touches outside it do not
        // cancel it.
        cityDialog = new Dialog(getActivity(), R.style.loading_dialog);
        cityDialog.setCanceledOnTouchOutside(false);
        integralText = (TextView) rootView.findViewById(R.id.tv01);
        newText = (TextView) rootView.findViewById(R.id.tv02);
        videoText = (TextView) rootView.findViewById(R.id.tv03);
        newsText = (TextView) rootView.findViewById(R.id.tv04);
        searchIcon = (ImageView) rootView.findViewById(R.id.iv_search);
        moreIcon = (ImageView) rootView.findViewById(R.id.iv_more);
        listView = (ListView) rootView.findViewById(R.id.listView);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        // Starts hidden without animation. After that, scroll direction and the scroll listener in
        // initListView decide when it shows.
        fab.hide(false);
        fab.attachToListView(listView, new ScrollDirectionListener() {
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
                // Smooth-scrolls toward the top, then selects the first row after the header view.
                listView.smoothScrollToPosition(0);
                listView.setSelectionAfterHeaderView();
            }
        });
    }

    private void initHeader(View view) {
        cityLayout = (LinearLayout) view.findViewById(R.id.ll_cut_city);
        banner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        // The banner height is screen width × 0.53125. For example, a 1080-pixel-wide screen gives
        // 573.75, and the int cast truncates it to 573 px.
        int bannerHeight = (int) ((getScreenWidth(getActivity())) * 0.53125);
        Log.e("--------", "bannerHeight=" + bannerHeight + "");
        //设置轮播图高度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
        banner.setLayoutParams(params);
        infoGrid = (MyGridView) view.findViewById(R.id.gv_information);
        helpGrid = (MyGridView) view.findViewById(R.id.gv_help);
        cityText = (TextView) view.findViewById(R.id.tv_city);
        // The popups are only created here; onViewCreated sets their size, content and dismiss
        // behaviour.
        infoPopup = new PopupWindow();
        helpPopup = new PopupWindow();
        addPopup = new PopupWindow();
        moreInfoView = LayoutInflater.from(getActivity()).inflate(R.layout.infor_gv_more_layout, null);
        moreInfoGrid = (MyGridView) moreInfoView.findViewById(R.id.more_info_gridView);
        moreInfoAdapter = new MoreInfoTitleAdapter(getActivity(), infoHiddenTitles);
        moreHelpAdapter = new MoreHelpTitleAdapter(getActivity(), helpHiddenTitles);
        moreInfoGrid.setAdapter(moreInfoAdapter);

        helpPopupContent = LayoutInflater.from(getActivity()).inflate(R.layout.infor_gv_help_layout, null);
        moreHelpGrid = (MyGridView) helpPopupContent.findViewById(R.id.more_help_gridView);
        moreHelpGrid.setAdapter(moreHelpAdapter);
        addPopupContent = LayoutInflater.from(getActivity()).inflate(R.layout.add_pw_layout, null);
        // Measuring with 0 specs, which is UNSPECIFIED mode, gives the content's natural size
        // before it is attached to any window.
        helpPopupContent.measure(0, 0);
        popupWidth = helpPopupContent.getMeasuredWidth();
        popupHeight = helpPopupContent.getMeasuredHeight();
        // Popup grids have no header, so position indexes the hidden list directly. Both popups
        // are closed, and PublicActivity receives the title's name and term id plus the area
        // currently shown in cityText.
        moreInfoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                helpPopup.dismiss();
                infoPopup.dismiss();
                Intent intent = new Intent(getActivity(), PublicActivity.class);
                intent.putExtra("service", infoHiddenTitles.get(position).getName());
                intent.putExtra("service_id", infoHiddenTitles.get(position).getTerm_id());
                intent.putExtra("area", cityText.getText().toString().trim());
                startActivity(intent);
            }
        });
        // Same routing as the info popup grid, but over the hidden help titles.
        moreHelpGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                helpPopup.dismiss();
                infoPopup.dismiss();
                Intent intent = new Intent(getActivity(), PublicActivity.class);
                intent.putExtra("service", helpHiddenTitles.get(position).getName());
                intent.putExtra("service_id", helpHiddenTitles.get(position).getTerm_id());
                intent.putExtra("area", cityText.getText().toString().trim());
                startActivity(intent);
            }
        });
    }

    private void initListView() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.holo_list_light);
        listItems = new ArrayList<>();
        listAdapter = new InformationAdapter(getActivity(), listItems);
        listHeader = LayoutInflater.from(getActivity()).inflate(R.layout.layout_information_listview_header, null);
        // The header is added before setAdapter, which older platform releases require, and
        // initHeader then wires the views inside it.
        listView.addHeaderView(listHeader);
        initHeader(listHeader);
        // The footer is a FrameLayout, so its children overlap. The 35 dp white gap keeps the
        // footer at least that tall even when both state views are gone.
        View gap = new View(getActivity());
        gap.setBackgroundColor(getResources().getColor(R.color.white));
        gap.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 35)));
        // loading more footer view
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_progress, null);
        loadingView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(getActivity(), 35)));

        // no more data footer view
        noMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_no_more2, null);
        noMoreView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(getActivity(), 35)));
        // Both state views start hidden.
        setFooterState(STATE_DONE);

        // The footer uses AbsListView layout params because it becomes a direct child of the
        // ListView.
        FrameLayout footerView = new FrameLayout(getActivity());
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footerView.addView(gap);
        footerView.addView(loadingView);
        footerView.addView(noMoreView);
        listView.addFooterView(footerView);
        listView.setAdapter(listAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Loads more only when scrolling settles, the last visible position is the list's
                // last index, and the no-more view is hidden. The count includes the header and
                // footer. For example, with 10 items the count is 12 and index 11 is the footer,
                // so seeing the footer triggers a load.
                if (scrollState == SCROLL_STATE_IDLE) {
                    // bottom, 没有更多时不再加载
                    if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && noMoreView.getVisibility() != View.VISIBLE) {
                        setFooterState(STATE_LOADING);
                        // Shows the loading view for 1 second, hides it, then picks the page: 1 if
                        // the list is empty, otherwise pageNumber + 1.
                        loadingView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setFooterState(STATE_DONE);
                                if (listItems.size() == 0) {
                                    pageNumber = 1;
                                } else {
                                    pageNumber++;
                                }
                                loadInformation(pageNumber);
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Any scroll callback closes an open title popup, because the popups are anchored
                // to views in the header.
                if (infoPopup!=null){
                    if (infoPopup.isShowing()) {
                        infoPopup.dismiss();
                    }
                }

                if (helpPopup!=null){
                    if (helpPopup.isShowing()) {
                        helpPopup.dismiss();
                    }
                }

                // Shows the button only once more than three rows have scrolled past the top. This
                // works alongside the direction listener set in initTopViews.
                if (firstVisibleItem > 3) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listItems != null) {
                    // position 0 is the list header
                    if (position >= 1 && position - 1 < listItems.size()) {
                        //招聘
                        Intent intent = new Intent(getActivity(), RecruitDtailesActivity.class);
                        intent.putExtra("id", listItems.get(position - 1).getId());
                        intent.putExtra("verify ", listItems.get(position - 1).getVerify());
                        startActivity(intent);
                    }
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging and reloads titles, banner and page 1. The refresh spinner is
                // cleared by whichever of the titles or list callbacks returns first; the banner
                // callbacks do not touch it.
                pageNumber = 1;
                loadTitles();
                loadBanner();
                loadInformation(pageNumber);
            }
        });
    }

    /**
     * Maps the three footer states to the visibility of the two views; any other value changes
     * nothing. A visible no-more view blocks further loads in the scroll listener, so
     * STATE_NO_MORE stays in force until a page-1 success resets the footer to STATE_DONE.
     */
    private void setFooterState(int state) {
        if (state == STATE_DONE) {
            loadingView.setVisibility(View.GONE);
            noMoreView.setVisibility(View.GONE);
        } else if (state == STATE_LOADING) {
            loadingView.setVisibility(View.VISIBLE);
            noMoreView.setVisibility(View.GONE);
        } else if (state == STATE_NO_MORE) {
            loadingView.setVisibility(View.GONE);
            noMoreView.setVisibility(View.VISIBLE);
        }
    }

    private void loadTitles() {
        // Without a network only a toast is shown, and the refresh spinner is stopped so it does
        // not spin forever.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            AppApi.getInformationIndex(new ApiCallback(getActivity()) {
                @Override
                public void onSuccess(ApiResponse response) {
                    refreshLayout.setRefreshing(false);
                    // Code 0 means success. On any other code the previous titles stay in place.
                    if (response.getCode() == 0) {
                        titleData = JSON.parseObject(response.getData(), InformationTitleBean.class);
                        // All four lists are cleared before refilling, so a repeated load replaces
                        // entries rather than duplicating them. The four adapters are then
                        // notified.
                        helpDisplayTitles.clear();
                        helpHiddenTitles.clear();
                        infoDisplayTitles.clear();
                        infoHiddenTitles.clear();

                        helpDisplayTitles.addAll(titleData.getHelp_list().getDisplay_lists());
                        helpHiddenTitles.addAll(titleData.getHelp_list().getHidden_lists());
                        infoDisplayTitles.addAll(titleData.getInfo_list().getDisplay_lists());
                        infoHiddenTitles.addAll(titleData.getInfo_list().getHidden_lists());

                        infoGridAdapter.notifyDataSetChanged();
                        moreInfoAdapter.notifyDataSetChanged();
                        helpGridAdapter.notifyDataSetChanged();
                        moreHelpAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(String message) {
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            refreshLayout.setRefreshing(false);
            ToastUtils.showShort(getActivity(), "网络异常");
        }
    }

    /**
     * Footer states accepted by setFooterState.
     */
    private static final int STATE_DONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_NO_MORE = 2;


    /**
     * Fetches one page of posts. The address is selectedArea if non-empty, else locationCity, else
     * null, and it is sent with the uid and the coordinates stored in UserPrefs. pageIndex is
     * final because the callback reads it to tell a first page from a later one.
     */
    private void loadInformation(final int pageIndex) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            String address = null;
            // 判断区域
            if (!TextUtils.isEmpty(selectedArea)) address = selectedArea;
            else if (!TextUtils.isEmpty(locationCity)) address = locationCity;
            AppApi.getInformationList(preferences.getString("uid"), "2", address, "", pageIndex,
                    preferences.getString("latitude"), preferences.getString("longitude"),
                    new ApiCallback(getActivity()) {
                        @Override
                        public void onSuccess(ApiResponse response) {
                            refreshLayout.setRefreshing(false);
                            if (response.getCode() == 0) {
                                // A successful page 1 replaces the list, resets paging and clears
                                // any no-more latch.
                                if (pageIndex == 1) {
                                    listItems.clear();
                                    pageNumber = 1;
                                    setFooterState(STATE_DONE);
                                }
                                List<InformationByTypeBean> pageItems = JSON.parseArray(response.getData(), InformationByTypeBean.class);
                                // An empty or missing page sets the no-more latch. For example, if
                                // page 3 returns an empty array, pageNumber stays 3 and further
                                // scrolls load nothing until a refresh or another page-1 load.
                                if (pageItems == null || pageItems.size() == 0) {
                                    setFooterState(STATE_NO_MORE);
                                }
                                if (pageItems != null) {
                                    listItems.addAll(pageItems);
                                }
                                listAdapter.notifyDataSetChanged();
                            } else {
                                // A non-zero code also sets the no-more latch. Page 1 clears the
                                // list so old results are not left shown for a new area.
                                setFooterState(STATE_NO_MORE);
                                if (pageIndex == 1) {
                                    listItems.clear();
                                }
                                listAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            refreshLayout.setRefreshing(false);
                            // On failure the list is kept, but the latch blocks paging. pageNumber
                            // keeps the value it was advanced to.
                            setFooterState(STATE_NO_MORE);
                        }
                    });
        } else {
            refreshLayout.setRefreshing(false);
            ToastUtils.showShort(getActivity(), "网络异常");
        }
    }

    private void loadBanner() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // An empty uid is sent as an empty string. The area is the one the location listener
            // or a city-change event last stored.
            String uid = preferences.getString("uid");

            AppApi.getCarousel(TextUtils.isEmpty(uid) ? "" : uid, preferences.getString("area"), new ApiCallback(getActivity()) {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.getCode() == 0) {
                        // Image URLs are built by prefixing a fixed upload path to each entry's
                        // photo name. A null parse result gives an empty page set.
                        bannerList = JSON.parseArray(response.getData(), LunBoBean.class);
                        onBannerLoaded();
                        List<String> networkImages = new ArrayList<>();
                        if (bannerList != null) {
                            for (LunBoBean item : bannerList) {
                                networkImages.add("http://app.portal.example/data/upload/" + item.getPhoto());
                            }
                        }

                        // The creator returns a new NetworkImageHolderView for each page. The
                        // pages are paired with two indicator drawables and set to auto-turn every
                        // 5 seconds.
                        banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
                            @Override
                            public Object createHolder() {
                                return createHolderView();
                            }

                            public NetworkImageHolderView createHolderView() {
                                return new NetworkImageHolderView();
                            }
                        }, networkImages)
                                .setPageIndicator(new int[]{R.mipmap.lunbo_nomal, R.mipmap.lunbo_selec})
                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                //设置自动切换（同时设置了切换时间间隔）
                                .startTurning(5 * 1000)
                                .setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int index) {
                                        // Routes on return_type and then info_return_type. For
                                        // type "1", info type 2 opens the shop screen with type 0,
                                        // and info type 1 picks a detail screen by in_id from "1"
                                        // to "4", with PublicDetailsActivity for any other in_id.
                                        // Types "2" and "4" open the shop with type 1 for info
                                        // type 2, and goods or column content for info type 1.
                                        // Type "3" always opens the shop. Any other return_type
                                        // does nothing.
                                        LunBoBean lunBoBean = bannerList.get(index);
                                        Log.i("", lunBoBean.toString());
                                        if ("1".equals(lunBoBean.getReturn_type())) {
                                            if (lunBoBean.getInfo_return_type() == 2) {
                                                startActivity(new Intent(getActivity(), ManageShopActivity.class)
                                                        .putExtra("uid", lunBoBean.getUid())
                                                        .putExtra("type", 0));
                                            } else if (lunBoBean.getInfo_return_type() == 1) {
                                                if ("1".equals(lunBoBean.getIn_id())) {
                                                    startActivity(new Intent(getActivity(), TalentsDetailsActivity.class)
                                                            .putExtra("id", lunBoBean.getInfo_id()));

                                                } else if ("2".equals(lunBoBean.getIn_id())) {
                                                    startActivity(new Intent(getActivity(), RecruitDtailesActivity.class)
                                                            .putExtra("id", lunBoBean.getInfo_id()));

                                                } else if ("3".equals(lunBoBean.getIn_id())) {
                                                    startActivity(new Intent(getActivity(), HousesDetailesActivity.class)
                                                            .putExtra("id", lunBoBean.getInfo_id()));

                                                } else if ("4".equals(lunBoBean.getIn_id())) {
                                                    // For vehicle entries the car extra is 1 when the
                                                    // entry's type is "5" and 0 otherwise.
                                                    if (lunBoBean.getType().equals("5")) {
                                                        startActivity(new Intent(getActivity(), CarDetailsActivity.class)
                                                                .putExtra("id", lunBoBean.getInfo_id())
                                                                .putExtra("car", 1).putExtra("uid", lunBoBean.getUid()));
                                                    } else {
                                                        startActivity(new Intent(getActivity(), CarDetailsActivity.class)
                                                                .putExtra("id", lunBoBean.getInfo_id())
                                                                .putExtra("car", 0).putExtra("uid", lunBoBean.getUid()));
                                                    }
                                                } else {
                                                    startActivity(new Intent(getActivity(), PublicDetailsActivity.class)
                                                            .putExtra("id", lunBoBean.getInfo_id())
                                                            .putExtra("uid", lunBoBean.getUid())
                                                            .putExtra("is_collect", lunBoBean.getIs_collect())
                                                            .putExtra("nickname", lunBoBean.getNikename())
                                                            .putExtra("position", lunBoBean.getPosition())
                                                            .putExtra("is_have_shop", lunBoBean.getIs_have_shop())
                                                            .putExtra("iphone", lunBoBean.getMobile())
                                                            .putExtra("title", lunBoBean.getTitle())
                                                            .putExtra("describe", lunBoBean.getDescribe())
                                                            .putExtra("direct_url", lunBoBean.getDirect_url())

                                                    );
                                                }
                                            }
                                        } else if ("2".equals(lunBoBean.getReturn_type())) {
                                            if (lunBoBean.getInfo_return_type() == 2) {
                                                startActivity(new Intent(getActivity(), ManageShopActivity.class)
                                                        .putExtra("uid", lunBoBean.getUid())
                                                        .putExtra("type", 1));
                                            } else if (lunBoBean.getInfo_return_type() == 1) {
                                                startActivity(new Intent(getActivity(), ShopContentActivity.class)
                                                        .putExtra("goods_id", lunBoBean.getGoods_id())
                                                        .putExtra("uid", lunBoBean.getUid()));
                                            }
                                        } else if ("3".equals(lunBoBean.getReturn_type())) {
                                            // Info type 1 maps to shop type 0 and info type 2 maps
                                            // to shop type 1. Any other value keeps the default of
                                            // 0.
                                            int shopType = 0;
                                            if (lunBoBean.getInfo_return_type() == 1) {
                                                shopType = 0;
                                            } else if (lunBoBean.getInfo_return_type() == 2) {
                                                shopType = 1;
                                            }
                                            startActivity(new Intent(getActivity(), ManageShopActivity.class)
                                                    .putExtra("uid", lunBoBean.getUid())
                                                    .putExtra("type", shopType));
                                        } else if ("4".equals(lunBoBean.getReturn_type())) {
                                            if (lunBoBean.getInfo_return_type() == 2) {
                                                startActivity(new Intent(getActivity(), ManageShopActivity.class)
                                                        .putExtra("uid", lunBoBean.getUid())
                                                        .putExtra("type", 1));
                                            } else if (lunBoBean.getInfo_return_type() == 1) {
                                                startActivity(new Intent(getActivity(), ColumnContentActivity.class)
                                                        .putExtra("", lunBoBean.getService_id())
                                                        .putExtra("uid", lunBoBean.getUid()));

                                            }
                                        }
                                    }
                                });
                    } else {
                        // A non-zero code shows the server's message and leaves the banner pages
                        // unchanged.
                        ToastUtils.showShort(getActivity(), response.getMessage());
                    }
                }

                @Override
                public void onFailure(String message) {
                    // Unlike the list and title loaders, the banner shows no toast when there is
                    // no network.
                    ToastUtils.showShort(getActivity(), message);
                }
            });
        }
    }

    private void onBannerLoaded() {

    }

    private void setClickListeners() {
        // The top texts, the city selector and the two icons share the switch in onClick.
        integralText.setOnClickListener(this);
        newText.setOnClickListener(this);
        videoText.setOnClickListener(this);
        newsText.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);

        // Adding friends, group chat and scanning all require login. Without it they open the
        // login screen and leave the popup open.
        addPopupContent.findViewById(R.id.tv_add_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!preferences.isLogin()) {
                    startActivity(new Intent(getActivity(), LoginsActivity.class));
                } else {
                    addPopup.dismiss();
                    startActivity(new Intent(getActivity(), AddFriendsActivity.class).putExtra("title", "添加好友"));
                }
            }
        });
        addPopupContent.findViewById(R.id.tv_group_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!preferences.isLogin()) {
                    startActivity(new Intent(getActivity(), LoginsActivity.class));
                } else {
                    addPopup.dismiss();
                    startActivity(new Intent(getActivity(), GroupsActivity.class));
                }
            }
        });
        addPopupContent.findViewById(R.id.tv_onesweep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!preferences.isLogin()) {
                    startActivity(new Intent(getActivity(), LoginsActivity.class));
                } else {
                    addPopup.dismiss();
                    // The result comes back through onRequestPermissionsResult to the methods
                    // annotated with request code 1.
                    MPermissions.requestPermissions(InformationFragment.this, 1, permissions);
                }
            }
        });
        // Wallet and help entries open without a login check.
        addPopupContent.findViewById(R.id.tv_preferential_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPopup.dismiss();
                startActivity(new Intent(getActivity(), MyWalletActivity.class));
            }
        });
        addPopupContent.findViewById(R.id.tv_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPopup.dismiss();
                startActivity(new Intent(getActivity(), HelpCenterActivity.class));
            }
        });

        infoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions equal to the display-title count and one past it are treated as the
                // search cell and the more cell. For example, with 6 titles, position 6 opens
                // search and 7 opens the full list of hidden titles with type 1. Positions 0 to 5
                // route by term id.
                if (position == infoDisplayTitles.size() + 1) {
                    // 更多
                    startActivity(new Intent(getActivity(), MoreTitleActivity.class).putExtra("list", (Serializable) infoHiddenTitles)
                            .putExtra("type", 1).putExtra("area", cityText.getText().toString().trim()));
                } else if (position == infoDisplayTitles.size()) {
                    // 搜索activity
                    startActivity(new Intent(getActivity(), SearchActivity1.class));
                } else if (infoDisplayTitles.get(position).getTerm_id().equals("1")) {
                    // 人才
                    Intent intent = new Intent(getActivity(), TalentsActivity.class);
                    intent.putExtra("service", infoDisplayTitles.get(position).getName());
                    intent.putExtra("service_id", infoDisplayTitles.get(position).getTerm_id());
                    intent.putExtra("area", cityText.getText().toString().trim());
                    startActivity(intent);
                } else if ("2".equals(infoDisplayTitles.get(position).getTerm_id())) {
                    // 招聘
                    Intent intent = new Intent(getActivity(), RecruitActivity.class);
                    intent.putExtra("service", infoDisplayTitles.get(position).getName());
                    intent.putExtra("service_id", infoDisplayTitles.get(position).getTerm_id());
                    intent.putExtra("type", infoDisplayTitles.get(position).getType());
                    intent.putExtra("area", cityText.getText().toString().trim());
                    startActivity(intent);
                } else if ("3".equals(infoDisplayTitles.get(position).getTerm_id())) {
                    // 房产
                    Intent intent = new Intent(getActivity(), HousesActivity.class);
                    // For housing, the type "7" is passed on as 1 and any other type as 0, under
                    // an empty extra key.
                    if ("7".equals(infoDisplayTitles.get(position).getType())) {
                        intent.putExtra("", 1);
                    } else {
                        intent.putExtra("", 0);
                    }
                    intent.putExtra("service", infoDisplayTitles.get(position).getName());
                    intent.putExtra("service_id", infoDisplayTitles.get(position).getTerm_id());
                    intent.putExtra("area", cityText.getText().toString().trim());
                    startActivity(intent);
                } else if ("4".equals(infoDisplayTitles.get(position).getTerm_id())) {
                    // 车辆
                    Intent intent = new Intent(getActivity(), CarActivity.class);
                    intent.putExtra("service", infoDisplayTitles.get(position).getName());
                    intent.putExtra("service_id", infoDisplayTitles.get(position).getTerm_id());
                    intent.putExtra("area", cityText.getText().toString().trim());
                    // Vehicle titles pass the type of the first entry in their type list.
                    intent.putExtra("type", infoDisplayTitles.get(position).getType_list().get(0).getType());
                    startActivity(intent);
                } else if ("7".equals(infoDisplayTitles.get(position).getTerm_id())) {
                    // 报修
                    Intent intent = new Intent(getActivity(), MaintainActivity.class);
                    intent.putExtra("area", cityText.getText().toString().trim());
                    startActivity(intent);
                } else {
                    // 公共的activity
                    Intent intent = new Intent(getActivity(), PublicActivity.class);
                    intent.putExtra("service", infoDisplayTitles.get(position).getName());
                    intent.putExtra("service_id", infoDisplayTitles.get(position).getTerm_id());
                    intent.putExtra("area", cityText.getText().toString().trim());
                    startActivity(intent);
                }
            }
        });
        helpGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions within the help display titles open PublicActivity. Any other position
                // opens the hidden help titles with type 2.
                if (position < helpDisplayTitles.size()) {
                    Intent intent = new Intent(getActivity(), PublicActivity.class);
                    intent.putExtra("service", helpDisplayTitles.get(position).getName());
                    intent.putExtra("service_id", helpDisplayTitles.get(position).getTerm_id());
                    intent.putExtra("area", cityText.getText().toString().trim());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), MoreTitleActivity.class).putExtra("list", (Serializable) helpHiddenTitles).putExtra("type", 2)
                            .putExtra("area", cityText.getText().toString().trim()));
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions dispatches the result to startCapture or showPermissionDenied, the methods
        // annotated with the matching request code.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1)
    public void startCapture() {
        // Runs only after the camera permission is granted and opens the scanner.
        startActivity(new Intent(getActivity(), CaptureActivity.class));
    }

    @PermissionDenied(1)
    public void showPermissionDenied() {
        Toast.makeText(getActivity(), "权限被禁止，请您开启！", Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InformationEvent event) {
        // A picked city stops location fixes from overriding it from now on. cityPicked is cleared
        // because the change supersedes the service dialog.
        cityChanged = true;
        cityPicked = false;
        locationCity = event.getCity();
        selectedArea = event.getArea();
        // The event's area must be non-null. An empty area falls back to the city for both the
        // label and the stored area.
        if (!selectedArea.equals("")) {
            cityText.setText(selectedArea);
            preferences.putString("area", selectedArea);
        } else {
            cityText.setText(locationCity);
            preferences.putString("area", locationCity);
        }
        // Reloads page 1 for the new address and broadcasts a refresh action. The banner picks up
        // the new area on the next resume or pull-to-refresh.
        loadInformation(1);
        Intent intent = new Intent();
        intent.setAction("refresh");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The more icon requires login. When logged in, it drops addPopup below the icon.
            case R.id.iv_more:
                //判断是否登录
                if (!preferences.isLogin()) {
                    startActivity(new Intent(getActivity(), LoginsActivity.class));
                } else {
                    addPopup.showAsDropDown(moreIcon);
                }
                break;
            case R.id.tv01:   //积分
                startActivity(new Intent(getActivity(), IntegralActivity.class));
                break;
            case R.id.tv02:   //上新
                startActivity(new Intent(getActivity(), NewActivity.class));
                break;
            case R.id.tv03:
                startActivity(new Intent(getActivity(), VideoActivity.class));
                break;
            case R.id.tv04:   //头条
                startActivity(new Intent(getActivity(), NewsActivity.class));
                break;
            case R.id.iv_search:
                startActivity(new Intent(getActivity(), SearchActivity1.class));
                break;
            case R.id.ll_cut_city:
                // Opens the city list with type 1 and the current city and area.
                Intent intent = new Intent(getActivity(), CityListActivity.class);
                intent.putExtra("type", 1);
                if (cityChanged) {
                    intent.putExtra("City", locationCity);
                } else {
                    intent.putExtra("City", locationCity);
                }
                intent.putExtra("Area", selectedArea);
                startActivity(intent);
                break;
        }
    }

    /**
     * 展开箭头
     */
    public void expandArrow(ImageView arrow) {
        // The flag records whether the arrow is in its expanded position; the rotation itself is
        // delegated.
        arrowExpanded = true;
        animateArrowOpen(arrow);
    }

    /**
     * 合并箭头
     */
    public void collapseArrow(ImageView arrow) {
        arrowExpanded = false;
        animateArrowClose(arrow);
    }


    /**
     * @param view         所要移动的图标
     * @param isRotate     是否旋转
     * @param type         定义的常量 区分了两种PopupWindow的显示模式  指哪个图标 显示在哪个xy坐标  向上的小箭头还是向下的小箭头
     */
    private void togglePopup(ImageView view, PopupWindow popupWindow, View gridView, boolean isRotate, int type) {
        // Without an icon or a popup there is nothing to toggle.
        if (view == null || popupWindow == null) {
            return;
        }
        // Type 0 drops the popup under the grid, raised by 15 px. Any other type positions it from
        // the icon's screen location.
        if (type == 0) {
            if (isRotate) {
                // The banner is stopped while a popup is shown. The dismiss listeners set in
                // onViewCreated restart it.
                banner.stopTurning();
                popupWindow.showAsDropDown(gridView, 0, -15);
                animateArrowOpen(view);
            } else {
                popupWindow.dismiss();
                animateArrowClose(view);
            }
        } else {
            if (isRotate) {
                banner.stopTurning();
                int[] xy = new int[2];
                view.getLocationOnScreen(xy);
                // This centres the popup horizontally on the icon and places it 15 px above it.
                // For example, an icon at x 100 and 40 px wide with a popup 300 px wide gives x =
                // 100 + 20 − 150 = −30.
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, (xy[0] + view.getWidth() / 2) - popupWidth / 2, xy[1] - popupHeight - 15);
                popupWindow.showAtLocation(gridView, Gravity.TOP, 0, 15);
                animateArrowOpen(view);
            } else {
                popupWindow.dismiss();
                animateArrowClose(view);
            }
        }
    }

    /**
     * 展开动画
     */
    private void animateArrowOpen(ImageView arrow) {
        rotateArrowOpen(arrow);
    }

    /**
     * 关闭动画
     */
    private void animateArrowClose(ImageView arrow) {
        rotateArrowClose(arrow);
    }


    /**
     * 向上箭头旋转
     */
    public static void rotateArrowOpen(ImageView view) {
        // Turns the arrow from 0 to 180 degrees about its centre over 200 ms. fillAfter keeps it
        // flipped until rotateArrowClose turns it back from 180 to 0.
        if (view != null) {
            RotateAnimation rotation = new RotateAnimation(0f, 180f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            rotation.setDuration(200);
            rotation.setFillAfter(true);
            rotation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(rotation);
        }

    }

    /**
     * 向下箭头旋转
     */
    public static void rotateArrowClose(ImageView view) {
        if (view != null) {

            // The mirror of rotateArrowOpen. It starts at 180 degrees so it lines up with the
            // flipped state the open animation left behind.
            RotateAnimation rotation = new RotateAnimation(180f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);

            rotation.setDuration(200);
            rotation.setFillAfter(true);
            rotation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(rotation);
        }

    }

    /**
     * Keeps the screen on while visible; closes the popups when hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (getActivity() != null) {
                getActivity().getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // Only the two title popups are closed; addPopup is left as it is.
                helpPopup.dismiss();
                infoPopup.dismiss();
            }


        } else {
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }


    /**
     * 判断当前城市是否开通全城服务
     *
     * @param area
     */
    private void showCityServicePopup(String area) {
        // Asks the server whether the area has service. A non-zero code means it does not, and
        // that triggers the dialog.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            AppApi.checkServerRegistered(area, new ApiCallback(getActivity()) {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.getCode() != 0) {
                        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.city_service_pop, null);
                        // The dialog is shown before its window content is replaced, so the
                        // inflated layout becomes the visible content.
                        cityDialog.show();
                        WindowManager.LayoutParams params =
                                cityDialog.getWindow().getAttributes();
                        params.gravity = Gravity.CENTER;
                        cityDialog.getWindow().setAttributes(params);
                        cityDialog.getWindow().setContentView(dialogView);
                        dialogView.findViewById(R.id.iv_delect).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cityDialog.dismiss();
                            }
                        });
                        // Closes the dialog and opens the city list with type 1 and the current
                        // area, so the user can choose a served city.
                        dialogView.findViewById(R.id.iv_city).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cityDialog.dismiss();
                                Intent intent = new Intent(getActivity(), CityListActivity.class);
                                intent.putExtra("type", 1);
                                if (cityChanged) {
                                    intent.putExtra("City", cityName);
                                } else {
                                    intent.putExtra("City", locationCity);
                                }
                                intent.putExtra("Area", selectedArea);
                                startActivity(intent);
                            }
                        });
                        final TextView phoneText = (TextView) dialogView.findViewById(R.id.tv_phone);
                        phoneText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_DIAL with a tel: URI opens the dialer with the shown
                                // number filled in but does not place the call.
                                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                                        + phoneText.getText().toString().trim()));
                                startActivity(phoneIntent);
                            }
                        });
                        // Marks the city as handled, so later location fixes neither show the
                        // dialog again nor reload the list.
                        cityPicked = true;
                    }
                }

                @Override
                public void onFailure(String message) {
                    ToastUtils.showShort(getActivity(), message);
                }
            });
        }
    }

    public static int getScreenWidth(Context context) {
        // Reads the default display's metrics and returns its width in pixels; initHeader uses it
        // to size the banner.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }


}
