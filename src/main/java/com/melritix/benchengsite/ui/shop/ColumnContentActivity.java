/*
 * Shows the detail screen for one service listing whose id arrives as the "id" intent extra. The
 * details are fetched once into shopBean, which fills the scrolling header, the image banner and
 * the bottom action bar. A second request then loads the same publisher's other listings into the
 * list under the header. Click handlers, the more-actions dialog and the full-screen photo album
 * all read shopBean after it is set. onCreate must build the views before the detail request
 * starts, because the response callback writes straight into those views.
 */
package com.melritix.benchengsite.ui.shop;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.ShopServerAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.ADInfo;
import com.melritix.benchengsite.bean.ShopServerBean;
import com.melritix.benchengsite.util.BannerViews;
import com.melritix.benchengsite.util.PhoneUtil;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ShareUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.chat.ChatActivity;
import com.melritix.benchengsite.photoview.widget.AlbumViewPager;
import com.melritix.benchengsite.photoview.widget.MatrixImageView;
import com.melritix.benchengsite.ui.login.LoginsActivity;
import com.melritix.benchengsite.ui.map.MapRouteActivity;
import com.melritix.benchengsite.ui.personal.ManageShopActivity;
import com.melritix.benchengsite.view.RefundDialog;
import com.melritix.benchengsite.view.RoundImageView;
import com.melritix.benchengsite.viewpager.CycleViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity for the listing detail; it is the click listener for the album controls, complaint
 * text, comment link and talk button, and the single-tap listener for album photos.
 */
public class ColumnContentActivity extends BaseActivity implements View.OnClickListener, MatrixImageView.OnSingleTapListener {
    /**
     * Banner entries built from the listing's image names, one per name, each with the media host
     * prefix; showAdImages appends to it.
     */
    private List<ADInfo> adInfos = new ArrayList<>();
    /**
     * Views handed to the cycle pager: a copy of the last banner, then each banner in order, then
     * a copy of the first.
     */
    private List<ImageView> adImageViews = new ArrayList<>();
    /**
     * Detail record from the server; it stays null until the detail request succeeds and parses,
     * and almost every action reads it.
     */
    private ShopServerBean shopBean;
    private RoundImageView shopImage;
    private TextView titleText, priceText, rangeText, typeText, scopeText, addressText, descText,
            storeNameText, commentText, complainText;
    private TextView titleLabel;
    private TextView phoneText, callPhoneText, appointText;
    private ImageView collectImage, phoneImage, chatImage, storeImage;
    private RelativeLayout titleBar;
    private ImageView backImage, moreImage;
    private LinearLayout addressLayout;

    /**
     * listContainer and pagerView swap visibility so that only one of the list screen and the
     * photo album shows at a time.
     */
    private View listContainer, pagerView;
    private ListView listView;
    private View headerView;

    private View storeLayout, bottomNav;
    private ShopServerAdapter listAdapter;
    private List<ShopServerBean> shopList;
    private CycleViewPager adPager;
    private AlbumViewPager albumPager;
    /**
     * Image names split from the listing's semicolon-separated image field; the album adapter and
     * the page counter both use this list.
     */
    private List<String> imageUrls;
    private RefundDialog commentDialog;
    private Dialog moreDialog;
    /**
     * Session store that supplies the current uid, login state and the share id and type.
     */
    private UserPrefs userSession;
    private Button talkButton;

    private ImageView photoBackButton;
    private TextView photoCountText;

    /**
     * Views are built first, then the detail request starts, then the listeners are attached; the
     * request callback fills views that must already exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.column_content);
        initViews();
        loadShopDetail();
        initClickListeners();
    }

    /**
     * Finds the activity and header views and adds the header to the list. It also sets up the
     * list's item-click and scroll-fade behaviour and the starting state of the bottom bar.
     */
    private void initViews() {
        userSession = UserPrefs.getInstance(this);
        listView = (ListView) findViewById(R.id.list_view);
        listContainer = findViewById(R.id.ll_Container);
        titleBar = (RelativeLayout) findViewById(R.id.title_relative);
        titleLabel = (TextView) findViewById(R.id.biaoti);
        backImage = (ImageView) findViewById(R.id.iv_goback);
        complainText = (TextView) findViewById(R.id.tv_ts);
        pagerView = findViewById(R.id.pagerview);
        moreImage = (ImageView) findViewById(R.id.iv_more);
        albumPager = (AlbumViewPager) findViewById(R.id.albumviewpager);

        // The header is inflated without a parent and added as the list's first row, so it scrolls
        // with the list and shifts every item position by one.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_column_content_header, null);
        initHeaderViews(headerView);
        // The header is added before setAdapter, which older platform versions require for header
        // views.
        listView.addHeaderView(headerView);

        photoBackButton = (ImageView) findViewById(R.id.header_bar_photo_back);
        photoCountText = (TextView) findViewById(R.id.header_bar_photo_count);
        // Keeps the "current/total" counter in step when the user swipes through album photos.
        albumPager.addOnPageChangeListener(pageChangeListener);
        albumPager.setOnSingleTapListener(this);

        shopList = new ArrayList<>();
        // The adapter keeps this same list object, so loadShopList refills it in place and then
        // notifies the adapter.
        listAdapter = new ShopServerAdapter(this, shopList);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 头部视图不对应列表数据
                if (position < 1) {
                    return;
                }
                //直接就这样跳转了
                Intent intent = new Intent(ColumnContentActivity.this, ColumnContentActivity.class);
                // Subtracts one for the header row: position 3 maps to shopList index 2, and that
                // item's service id opens a new copy of this screen.
                intent.putExtra("id", shopList.get(position - 1).getService_id());
                startActivity(intent);
                // The current detail screen closes, so the new listing replaces it rather than
                // stacking on top of it.
                finish();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                view.getScaleY();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The title bar fades in over the first 400 pixels of scroll and becomes fully
                // opaque and white after that.
                int scrollY = getListScrollOffset();
                if (scrollY < 400) {
                    // Example: a scroll of 200 gives an offset of 0.5, so the bar background alpha
                    // is 127 and the title is half transparent.
                    float offset = (float) scrollY / 400;
                    titleBar.getBackground().setAlpha((int) (offset * 255));
                    titleLabel.setAlpha(offset);
                    // Below the threshold the light back and more icons are used; past it the dark
                    // variants replace them, so they still show on the white bar.
                    backImage.setImageResource(R.mipmap.btn_back);
                    moreImage.setImageResource(R.mipmap.gengduo);
                } else {
                    titleLabel.setAlpha(1);
                    backImage.setImageResource(R.mipmap.back_black);
                    moreImage.setImageResource(R.mipmap.tag1);
                    titleBar.getBackground().setAlpha(255);
                    titleBar.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        });

        bottomNav = findViewById(R.id.layout_bottom_nav);
        collectImage = (ImageView) findViewById(R.id.image_collect);
        chatImage = (ImageView) findViewById(R.id.image_chat);
        // Starting bottom-bar state: chat on white, the phone icon hidden, and the store icon on
        // yellow.
        chatImage.setBackgroundColor(getResources().getColor(R.color.white));
        chatImage.setImageResource(R.mipmap.ic_shop_chat_gray);
        phoneImage = (ImageView) findViewById(R.id.image_phone);
        phoneImage.setVisibility(View.GONE);
        storeImage = (ImageView) findViewById(R.id.image_store);
        storeImage.setBackgroundColor(getResources().getColor(R.color.shop_yellow));
        appointText = (TextView) findViewById(R.id.text_appoint);
        // The appoint and call buttons both start hidden; the detail response shows exactly one of
        // them, depending on whether a price is present.
        appointText.setVisibility(View.GONE);
        callPhoneText = (TextView) findViewById(R.id.text_call_phone);
        callPhoneText.setVisibility(View.GONE);
    }

    /**
     * 获得ListView滑动的距离
     */
    private int getListScrollOffset() {
        // With no visible rows, such as before layout, the offset is zero.
        View topChild = listView.getChildAt(0);
        if (topChild == null) {
            return 0;
        } else {
            int firstVisiblePos = listView.getFirstVisiblePosition();
            int top = -topChild.getTop();
            //获得ListView滑动距离的公式
            return top + firstVisiblePos * topChild.getHeight();
        }
    }

    /**
     * Binds the header's text and image views and attaches the address and phone click handlers.
     */
    private void initHeaderViews(View headerView) {
        // The banner is a fragment looked up through the activity's fragment manager, not inside
        // the inflated header view.
        adPager = (CycleViewPager) getSupportFragmentManager().
                findFragmentById(R.id.fragment_cycle_viewpager_content);
        shopImage = (RoundImageView) headerView.findViewById(R.id.image);
        storeLayout = headerView.findViewById(R.id.layout_store);
        storeNameText = (TextView) headerView.findViewById(R.id.store_name);
        titleText = (TextView) headerView.findViewById(R.id.title);
        priceText = (TextView) headerView.findViewById(R.id.price);
        rangeText = (TextView) headerView.findViewById(R.id.range);
        typeText = (TextView) headerView.findViewById(R.id.type);
        scopeText = (TextView) headerView.findViewById(R.id.fanwei);
        addressText = (TextView) headerView.findViewById(R.id.address);
        descText = (TextView) headerView.findViewById(R.id.desc);
        addressLayout = (LinearLayout) headerView.findViewById(R.id.layout_address);
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map route screen opens only when a position address exists; it receives the
                // address, city and coordinates as the route end point.
                if (shopBean != null && !TextUtils.isEmpty(shopBean.getPosi_address())) {
                    Intent intent = new Intent(ColumnContentActivity.this, MapRouteActivity.class);
                    intent.putExtra("end_place", shopBean.getPosi_address());
                    intent.putExtra("end_city", shopBean.getPosi_city());
                    intent.putExtra("end_lat", shopBean.getLat());
                    intent.putExtra("end_lng", shopBean.getLng());
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(ColumnContentActivity.this, "地址有误，无法加载地图");
                }
            }
        });
        commentText = (TextView) headerView.findViewById(R.id.comment_list);
        talkButton = (Button) headerView.findViewById(R.id.btn_talk);
        phoneText = (TextView) headerView.findViewById(R.id.text_phone);
        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialer with the shop number already filled in, using a tel: URI; the
                // user still has to place the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (shopBean.getShop_mobile())));
                startActivity(dialIntent);
            }
        });
    }

    /**
     * Asks the server for the publisher's other services, excluding or relative to the given
     * service id as the API defines, and shows them under the header.
     */
    private void loadShopList(String uid, String serviceId) {
        AppApi.getOtherServer(uid, serviceId, new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    // The list is cleared even when parsing gives null, so a response with no
                    // items leaves the list empty instead of showing old rows.
                    List<ShopServerBean> tempList = JSON.parseArray(response.getData(), ShopServerBean.class);
                    shopList.clear();
                    if (tempList != null) {
                        shopList.addAll(tempList);
                    }
                    listAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Loads the listing detail when the network is available and fills the screen from it;
     * otherwise it only shows a network toast.
     */
    private void loadShopDetail() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            //网络状态良好的情况下
            String serviceId = getIntent().getStringExtra("id");
            AppApi.getServiceDetails(serviceId, new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.getCode() == 0) {
                        Log.e("-----", response.getData());
                        // When parsing gives null, the screen stays unfilled and no follow-up
                        // request or banner setup runs.
                        shopBean = JSON.parseObject(response.getData(), ShopServerBean.class);
                        if (shopBean != null) {
                            if (!TextUtils.isEmpty(shopBean.getShop_mobile())) {
                                phoneText.setText(shopBean.getShop_mobile());
                            }

                            // The bottom action bar is hidden when the signed-in uid equals the
                            // publisher's uid, so publishers get no collect, chat or appoint
                            // actions on their own listing.
                            if (shopBean.getUid().equals(userSession.getString("uid"))) {
                                bottomNav.setVisibility(View.GONE);
                            } else {
                                bottomNav.setVisibility(View.VISIBLE);
                            }
                            // The related-list request is made only after the detail arrives,
                            // because it needs the publisher uid and service id.
                            loadShopList(shopBean.getUid(), shopBean.getService_id());
                            ImageLoader.getInstance().displayImage(shopBean.getHeadsmall(), shopImage);
                            if (TextUtils.isEmpty(shopBean.getStorename())) {
                                storeLayout.setVisibility(View.GONE);
                            } else {
                                storeLayout.setVisibility(View.VISIBLE);
                                storeNameText.setText(shopBean.getStorename());
                            }
                            titleText.setText(shopBean.getName());
                            // A listing with a price shows the price and the appoint button; one
                            // without a price shows the call button instead.
                            if (!TextUtils.isEmpty(shopBean.getPrice())) {
                                priceText.setText(shopBean.getPrice() + "");
                                appointText.setVisibility(View.VISIBLE);
                            } else {
                                callPhoneText.setVisibility(View.VISIBLE);
                            }
                            rangeText.setText(shopBean.getRange());
                            typeText.setText(shopBean.getTermname());
                            // The scope field shows the same range value as rangeText.
                            scopeText.setText(shopBean.getRange());

                            // The position address is shown when present; otherwise the plain
                            // address is used.
                            if (!TextUtils.isEmpty(shopBean.getPosi_address())) {
                                addressText.setText(shopBean.getPosi_address());
                            } else {
                                addressText.setText(shopBean.getAddress());
                            }
                            descText.setText(shopBean.getDescribe());

                            // The collect icon shows the server's collected flag; only the string
                            // "1" counts as collected.
                            if (shopBean.getIs_collect().equals("1")) {
                                collectImage.setImageResource(R.mipmap.ic_shop_collect_selected);
                            } else {
                                collectImage.setImageResource(R.mipmap.ic_shop_collect_normal);
                            }
                            // The banner is built last, since it reads the image field of the
                            // fully parsed shopBean.
                            showAdImages();
                        }
                    } else {
                        ToastUtils.showShort(ColumnContentActivity.this, response.getMessage());
                    }
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtils.showShort(ColumnContentActivity.this, msg);
                }
            });
        } else {
            ToastUtils.showShort(this, "网络异常");
        }
    }

    /**
     * Splits the image field on ";" and builds banner entries and views with a wrap-around copy at
     * each end for the cycle pager.
     */
    private void showAdImages() {
        imageUrls = Arrays.asList(shopBean.getImg().split(";"));
        //显示轮播图
        for (int i = 0; i < imageUrls.size(); i++) {
            ADInfo info = new ADInfo();
            info.setUrl("http://media.example/" + imageUrls.get(i));
            adInfos.add(info);
        }
        // Example: images a;b;c give adInfos [a, b, c] and adImageViews [c, a, b, c, a], so the
        // pager can wrap in both directions.
        adImageViews.add(BannerViews.displayBannerImage(this, adInfos.get(adInfos.size() - 1)
                .getUrl()));
        for (int i = 0; i < adInfos.size(); i++) {
            adImageViews.add(BannerViews.displayBannerImage(this, adInfos.get(i).getUrl()));
        }
        adImageViews.add(BannerViews.displayBannerImage(this, adInfos.get(0).getUrl()));
        adPager.setInfiniteLoop(true);
        adPager.setData(adImageViews, adInfos, adClickListener, 2);
        // Auto-scrolling every 2000 ms is turned on only when there is more than one image; a
        // single image stays still.
        if (imageUrls.size() > 1) {
            adPager.setAutoScroll(true);
            adPager.setScrollInterval(2000);
        }
    }

    /**
     * A banner tap opens the full-screen album; the pager's position is shifted down by one before
     * it is used as the album index.
     */
    private CycleViewPager.AdClickListener adClickListener = new CycleViewPager.AdClickListener() {
        @Override
        public void onAdClick(ADInfo info, int position, View imageView) {
            showAlbumPage(position - 1);
        }
    };

    /**
     * Attaches the remaining click handlers and creates the more-actions dialog once, so it can be
     * reused on every tap of the more icon.
     */
    private void initClickListeners() {
        photoBackButton.setOnClickListener(this);
        photoCountText.setOnClickListener(this);
        complainText.setOnClickListener(this);
        moreDialog = new Dialog(this, R.style.loading_dialog);
        moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreDialog != null) {
                    showMoreDialog();
                }
            }
        });
        commentText.setOnClickListener(this);
        talkButton.setOnClickListener(this);
    }

    /**
     * The dialog is shown before its window attributes and content are set; the content layout is
     * inflated again on every call.
     */
    private void showMoreDialog() {
        moreDialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.video_more_layout, null);
        WindowManager.LayoutParams params = moreDialog.getWindow().getAttributes();
        // Docks the dialog at the bottom of the screen, at full width and content height.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        moreDialog.getWindow().setAttributes(params);
        moreDialog.getWindow().setContentView(view);
        TextView complainItemText = (TextView) view.findViewById(R.id.tv1);
        TextView shareItemText = (TextView) view.findViewById(R.id.tv2);
        // This shared layout has its first two labels relabelled here as complaint and share.
        complainItemText.setText("投诉");
        shareItemText.setText("分享");

        view.findViewById(R.id.ll_vd_talk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.dismiss();
                // The complaint uses the id from the launching intent, not shopBean, so it works
                // even when the detail did not load.
                sendComplaint(userSession.getString("uid"), getIntent().getStringExtra("id"), "3", "");
            }
        });

        view.findViewById(R.id.ll_vd_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.dismiss();
                // The share id and type are stored in the session before sharing, so they can be
                // read after the share flow returns.
                userSession.setShareId(shopBean.getService_id() + "");
                userSession.setShareType("2");
                ShareUtil.share(ColumnContentActivity.this, shopBean.getShare_url() + "");
            }
        });

        view.findViewById(R.id.ll_vd_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.dismiss();
            }
        });

        // The download row of the shared layout is not offered on this screen.
        view.findViewById(R.id.layout_download).setVisibility(View.GONE);
    }

    /**
     * Both album header controls close the album; the other ids start a complaint, open the
     * comment list, or open the message dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_bar_photo_back:
                hideAlbumPage();
                break;
            case R.id.header_bar_photo_count:
                hideAlbumPage();
                break;
            case R.id.tv_ts:
                sendComplaint(userSession.getString("uid"), getIntent().getStringExtra("id"), "3", "");
                break;
            case R.id.comment_list:
                startActivity(new Intent(this, CommentListActivity.class).
                        putExtra("id", shopBean.getService_id()).
                        putExtra("type", "2"));
                break;
            case R.id.btn_talk:
                // Each tap builds a new dialog, filled with the first image, the store name and,
                // when present, the price.
                commentDialog = new RefundDialog(this);
                commentDialog.show();
                // Index 0 of the split is the first image name; with no separator it is the whole
                // field.
                commentDialog.setImageUrl("http://media.example/" + shopBean.getImg().split(";")[0]);
                commentDialog.setShopName(shopBean.getStorename());
                if (!TextUtils.isEmpty(shopBean.getPrice())) {
                    commentDialog.setPrice(shopBean.getPrice() + "");
                }
                commentDialog.setOnRefundListener(new RefundDialog.OnRefundListener() {
                    @Override
                    public void onRefund(String content) {
                        // The text typed in the dialog is sent as a service comment for this
                        // listing.
                        sendMessage(userSession.getString("uid"), content, shopBean.getService_id(), "2");
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 发送消息
     */
    private void sendMessage(String uid, String content, String companyId, String type) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            AppApi.submitServiceComment(uid, content, companyId, type, new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.getCode() == 0) {
                        ToastUtils.showShort(ColumnContentActivity.this, response.getMessage());
                    } else {
                        ToastUtils.showShort(ColumnContentActivity.this, response.getMessage());
                    }
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtils.showShort(ColumnContentActivity.this, msg);
                }
            });
        } else {
            ToastUtils.showShort(this, "网络异常");
        }
    }

    /**
     * 投诉
     */
    private void sendComplaint(String uid, String companyId, String type, String reason) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            AppApi.submitComplaint(uid, companyId, type, reason, new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.getCode() == 0) {
                        ToastUtils.showShort(ColumnContentActivity.this, response.getMessage());

                    } else {
                        ToastUtils.showShort(ColumnContentActivity.this, response.getMessage());
                    }
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtils.showShort(ColumnContentActivity.this, msg);
                }
            });
        } else {
            ToastUtils.showShort(this, "网络异常");
        }
    }

    /**
     * Adds the listing to the user's collection and sets the icon from the response code; a failed
     * request leaves the icon unchanged.
     */
    private void collectShop() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            AppApi.addCollection(userSession.getString("uid"), shopBean.getService_id(),
                    shopBean.getName(), "3",
                    shopBean.getDescribe(), new ApiCallback(this) {
                        @Override
                        public void onSuccess(ApiResponse response) {
                            if (response.getCode() == 0) {
                                collectImage.setImageResource(R.mipmap.ic_shop_collect_selected);
                                ToastUtils.showShort(ColumnContentActivity.this, response.getMessage());
                            } else {
                                collectImage.setImageResource(R.mipmap.ic_shop_collect_normal);
                                ToastUtils.showShort(ColumnContentActivity.this, response.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            ToastUtils.showShort(ColumnContentActivity.this, msg);
                        }
                    });
        } else {
            ToastUtils.showShort(this, "网络异常");
        }
    }

    /**
     * 显示图集
     *
     * @param position
     */
    private void showAlbumPage(int position) {
        pagerView.setVisibility(View.VISIBLE);
        listContainer.setVisibility(View.GONE);

        // 提供图片数据源
        AlbumViewPager.AlbumAdapter pagerAdapter = albumPager.new AlbumAdapter(imageUrls);
        albumPager.setAdapter(pagerAdapter);
        albumPager.setCurrentItem(position);

        // Example: position 0 with three images shows "1/3".
        photoCountText.setText((position + 1) + "/" + imageUrls.size());
        // 放大动画
        AnimationSet setIn = new AnimationSet(true);
        // Scales from 90% to full size about the view's centre while fading in from 0.1 to full
        // opacity, both over 200 ms.
        ScaleAnimation scaleIn = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, pagerView.getWidth() / 2, pagerView.getHeight() / 2);
        scaleIn.setDuration(200);
        setIn.addAnimation(scaleIn);
        AlphaAnimation alphaIn = new AlphaAnimation(0.1f, 1.0f);
        alphaIn.setDuration(200);
        setIn.addAnimation(alphaIn);

        pagerView.startAnimation(setIn);
    }

    /**
     * 隐藏图集
     */
    private void hideAlbumPage() {
        listContainer.setVisibility(View.VISIBLE);
        pagerView.setVisibility(View.GONE);
        // 缩小动画
        AnimationSet setOut = new AnimationSet(true);
        // This mirrors the opening animation: full size to 90% about the centre and opacity 1 to 0
        // over 200 ms.
        ScaleAnimation scaleOut = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, pagerView.getWidth() / 2, pagerView.getHeight() / 2);
        scaleOut.setDuration(200);
        setOut.addAnimation(scaleOut);
        AlphaAnimation alphaOut = new AlphaAnimation(1.0f, 0.0f);
        alphaOut.setDuration(200);
        setOut.addAnimation(alphaOut);

        pagerView.startAnimation(setOut);
    }

    @Override
    public void onSingleTap() {
        hideAlbumPage();
    }

    /**
     * Back closes the album first when it is showing; a second back closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (pagerView.getVisibility() == View.VISIBLE) {
            hideAlbumPage();
        } else {
            finish();
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        // The counter uses the adapter's count, and shows "0/0" if no adapter has been set yet.
        public void onPageSelected(int position) {
            if (albumPager.getAdapter() != null) {
                photoCountText.setText((position + 1) + "/" + albumPager.getAdapter().getCount());
            } else {
                photoCountText.setText("0/0");
            }
        }
    };

    /**
     * Handles the bottom-bar buttons by view id. Collect, chat and appoint send a signed-out user
     * to login with a toast and stop there.
     */
    public void onBottomNavClick(View v) {
        switch (v.getId()) {
            case R.id.image_collect:
                if (!userSession.isLogin()) {
                    startActivity(new Intent(this, LoginsActivity.class));
                    ToastUtils.showShort(this, "请先登录");
                    return;
                }
                collectShop();

                break;
            case R.id.image_phone:
            case R.id.text_call_phone:
                // The call button and the phone icon dial the publisher's personal mobile, not the
                // shop number shown in the header.
                if (TextUtils.isEmpty(shopBean.getMobile())) {
                    ToastUtils.showShort(this, "他没有留下电话");
                    return;
                }
                PhoneUtil.callPhone(ColumnContentActivity.this, shopBean.getMobile());
                break;
            case R.id.image_chat:
                if (!userSession.isLogin()) {
                    startActivity(new Intent(this, LoginsActivity.class));
                    ToastUtils.showShort(this, "请先登录");
                    return;
                }
                // Chat uses the publisher's mobile as the chat user id, so a listing without one
                // cannot start a chat.
                if (TextUtils.isEmpty(shopBean.getMobile())) {
                    ToastUtils.showShort(this, "商家暂不支持会话");
                    return;
                }
                startActivity(new Intent(this, ChatActivity.class)
                        .putExtra("userId", shopBean.getMobile())
                        .putExtra("nickname", shopBean.getUser_nicename()));
                break;
            case R.id.image_store:
                // Only the string "0" blocks opening the store; a null flag is allowed through to
                // the store screen.
                if (shopBean.getIs_hav_shop() != null && shopBean.getIs_hav_shop().equals("0")) {
                    ToastUtils.showShort(this, "该发布人还没有店铺");
                    return;
                }
                startActivity(new Intent(this, ManageShopActivity.class)
                        .putExtra("uid", shopBean.getUid()));
                break;
            case R.id.text_appoint:
                if (!userSession.isLogin()) {
                    startActivity(new Intent(this, LoginsActivity.class));
                    ToastUtils.showShort(this, "请先登录");
                    return;
                }
                Intent intent = new Intent(this, YuYueActivity.class);
                // The appoint screen receives the raw semicolon-separated image field, the price,
                // the shop phone and the service id.
                intent.putExtra("url", shopBean.getImg());
                intent.putExtra("price", shopBean.getPrice());
                intent.putExtra("", shopBean.getMobile());
                intent.putExtra("phone", shopBean.getShop_mobile());
                intent.putExtra("service_id", shopBean.getService_id());
                startActivity(intent);
                break;
        }
    }
}
