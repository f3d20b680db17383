/*
 * Shows one goods item. It loads the item's details by the id in the launching intent, then fills
 * a looping image banner, an overflow image list, the price and the delivery badges. It also wires
 * the actions for cart, favourites, complaint, share, image download, chat and calling. Data flows
 * from loadGoodsDetail into the shopGoods field, which bindGoodsImages and then bindGoodsInfo
 * read, and which most later click handlers read again through getShop().get(0); those handlers
 * rely on the load having succeeded. Tapping a banner image opens a full-screen album pager over
 * the page, and a single tap, the header buttons or Back close it. The add-to-cart bottom sheet
 * builds single-choice color and size labels from comma-separated strings kept by bindGoodsInfo,
 * and posts the choice through updateCartCount, which also refreshes the cart badge on every
 * resume.
 */
package com.melritix.benchengsite.ui.shop;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.android.flexbox.FlexboxLayout;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.ImageListAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.ADInfo;
import com.melritix.benchengsite.bean.SortGoodsContent;
import com.melritix.benchengsite.util.BannerViews;
import com.melritix.benchengsite.util.DownloadUtil;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ShareUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.chat.ChatActivity;
import com.melritix.benchengsite.photoview.util.StringUtil;
import com.melritix.benchengsite.photoview.widget.AlbumViewPager;
import com.melritix.benchengsite.photoview.widget.MatrixImageView;
import com.melritix.benchengsite.ui.login.LoginsActivity;
import com.melritix.benchengsite.ui.personal.ManageShopActivity;
import com.melritix.benchengsite.view.MyListView;
import com.melritix.benchengsite.view.MyScrollView;
import com.melritix.benchengsite.viewpager.CycleViewPager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the header, cart, add and album header buttons, and as the
 * album pager's single-tap listener, which closes the photo viewer.
 */
public class ShopContentActivity extends BaseActivity implements View.OnClickListener, MatrixImageView.OnSingleTapListener {

    private ImageView cartButton;
    private ImageView backButton;
    private ImageView moreButton;
    private TextView titleText;
    private TextView nameText;
    private TextView priceText;
    private TextView addToCartButton;
    private TextView deliverText;
    private TextView discountText;
    private TextView onlineText;
    private TextView errandsText;
    private TextView cartCountText;
    private TextView typeText;
    private TextView describeText;
    private TextView commentListText;
    private CycleViewPager cycleViewPager;
    private List<ImageView> cycleImageViews;
    private List<ADInfo> adInfos;
    private List<ADInfo> extraAdInfos;
    private MyListView goodsListView;
    private MyScrollView scrollView;
    private LinearLayout cycleContainer;
    private ImageView collectImage;

    private RelativeLayout cartLayout;
    private RelativeLayout titleBar;
    private View bottomNavLayout;
    private View downloadLayout;
    private Dialog moreDialog;

    /**
     * Banner container height minus 180 px, computed once after the container's first layout pass.
     */
    private int titleScrollThreshold;
    /**
     * Parsed goods-info response; null until the request succeeds with code 0. The item itself is
     * always read as the first element of getShop().
     */
    private SortGoodsContent shopGoods;
    private UserPrefs userSession;

    /**
     * Comma-separated option lists copied from the item; an empty value hides that option row in
     * the add-to-cart sheet.
     */
    private String goodsColors;
    private String goodsSizes;
    /**
     * Set to "1" through "4" by bindGoodsInfo from whichever delivery prices are positive. It
     * stays null when none is, which makes the add button show a toast instead of opening the
     * sheet.
     */
    private String deliveryType;
    /**
     * Uid of the item's owner, taken from the launching intent. When it equals the logged-in uid,
     * the bottom bar is hidden and adding the item to the cart is refused.
     */
    private String ownerUid;

    private ImageView addQuantityButton;
    private ImageView minusQuantityButton;
    private TextView quantityText;
    private FlexboxLayout colorFlexLayout;
    private FlexboxLayout sizeFlexLayout;
    private CheckBox labelCheckBox;
    private View colorLayout;
    private View sizeLayout;

    private boolean showBottomNav = true;
    private boolean showCart = true;
    private boolean showMore = true;
    private boolean showShare = true;

    private AlbumViewPager albumPager;
    private ImageView photoBackButton;
    private TextView photoCountText;
    private View pagerView;
    private View containerView;
    /**
     * Relative image paths from the item's img field, in server order; the banner, the photo
     * viewer and the download action all index into this same list.
     */
    private List<String> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews, because initViews compares it with the session uid to decide
        // whether the bottom bar shows.
        ownerUid = getIntent().getStringExtra("uid");
        setContentView(R.layout.shop_cotent);
        // Views and userSession are set up first so that setListeners and the load callbacks find
        // them non-null; onResume, which runs after onCreate, also depends on userSession created
        // here.
        initViews();
        setListeners();
        loadGoodsDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls the cart endpoint with only the type and an empty id, options and quantity; the
        // success handler reads the returned sum to refresh the badge after the user comes back
        // from another screen.
        if (userSession.isLogin()) {
            updateCartCount("goods_id", "", "", "", "");
        }
        titleBar.setFocusable(true);
        titleBar.setFocusableInTouchMode(true);
        titleBar.requestFocus();
    }

    private void initViews() {
        userSession = UserPrefs.getInstance(this);
        // A single dialog instance serves the more menu; its content view is replaced each time
        // the menu opens.
        moreDialog = new Dialog(this, R.style.loading_dialog);
        cycleImageViews = new ArrayList<>();
        adInfos = new ArrayList<>();
        extraAdInfos = new ArrayList<>();
        // The banner is a fragment declared in the layout, so it is fetched from the support
        // fragment manager rather than with findViewById.
        cycleViewPager = (CycleViewPager) getSupportFragmentManager().findFragmentById(
                R.id.fragment_cycle_viewpager_content);
        cartButton = (ImageView) findViewById(R.id.my_cart);
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        backButton = (ImageView) findViewById(R.id.iv_goback);
        titleBar = (RelativeLayout) findViewById(R.id.title_relative);
        titleText = (TextView) findViewById(R.id.biaoti);
        cycleContainer = (LinearLayout) findViewById(R.id.lunbo_ll);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        nameText = (TextView) findViewById(R.id.name);
        priceText = (TextView) findViewById(R.id.price);
        addToCartButton = (TextView) findViewById(R.id.add);
        cartCountText = (TextView) findViewById(R.id.tv_count);
        goodsListView = (MyListView) findViewById(R.id.listView);
        describeText = (TextView) findViewById(R.id.tv_goods_describe);
        deliverText = (TextView) findViewById(R.id.benchengsonghuo);
        discountText = (TextView) findViewById(R.id.laidianyouhui);
        onlineText = (TextView) findViewById(R.id.youfuzaixian);
        errandsText = (TextView) findViewById(R.id.paotuizaixian);
        cartLayout = (RelativeLayout) findViewById(R.id.rl_my_cart);
        commentListText = (TextView) findViewById(R.id.comment_list);
        typeText = (TextView) findViewById(R.id.tv_type);
        bottomNavLayout = findViewById(R.id.layout_bottom_nav);
        collectImage = (ImageView) findViewById(R.id.image_collect);
        // With no owner uid in the intent, the bar keeps whatever visibility the layout gives it.
        if (ownerUid != null) {
            if (ownerUid.equals(userSession.getString("uid"))) {
                bottomNavLayout.setVisibility(View.GONE);
            } else {
                bottomNavLayout.setVisibility(View.VISIBLE);
            }
        }

        // 相册查看器视图初始化
        albumPager = (AlbumViewPager) findViewById(R.id.albumviewpager);
        //头部和底部视图
        photoBackButton = (ImageView) findViewById(R.id.header_bar_photo_back);
        photoCountText = (TextView) findViewById(R.id.header_bar_photo_count);
        //视图容器
        pagerView = findViewById(R.id.pagerview);
        containerView = findViewById(R.id.ll_Container);
        albumPager.setOnPageChangeListener(pageChangeListener);
        albumPager.setOnSingleTapListener(this);
        // The container's height is only known after layout, so it is read in a global-layout
        // callback that removes itself and runs once. Example: a 600 px container gives a
        // threshold of 420.
        cycleContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cycleContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = cycleContainer.getHeight();
                titleScrollThreshold = height - 180;
            }
        });
    }

    private void loadGoodsDetail() {
        // Without a connection no request is sent and only a network-error toast appears.
        if (NetworkUtil.isNetworkAvailable(this)) {
            String userId = userSession.getString("uid");
            String goodsId = getIntent().getStringExtra("goods_id");
            AppApi.getGoodsInfo(userId, goodsId, 1, new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    // Only code 0 is parsed. Images are bound before the text fields, and any
                    // other code or a transport failure shows the server message as a toast and
                    // leaves shopGoods null.
                    if (response.getCode() == 0) {
                        shopGoods = JSON.parseObject(response.getData(), SortGoodsContent.class);
                        bindGoodsImages();
                        bindGoodsInfo();
                    } else {
                        ToastUtils.showShort(ShopContentActivity.this, response.getMessage());
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    ToastUtils.showShort(ShopContentActivity.this, errorMessage);
                }
            });
        } else {
            ToastUtils.showShort(this, "网络异常");
        }
    }

    private void setListeners() {
        cartButton.setOnClickListener(this);
        addToCartButton.setOnClickListener(this);
        photoBackButton.setOnClickListener(this);
        photoCountText.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        commentListText.setOnClickListener(this);

        // Fades the title bar in over the first 400 px of scroll. Example: y = 200 gives alpha
        // 0.5, a background alpha of 127 and half-opaque title text, with the light icons still
        // used. From 400 on, the text and background are fully opaque, the dark icons are swapped
        // in and the background is set to white.
        scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (y < 400) {
                    float alpha = (float) y / 400;
                    titleBar.getBackground().setAlpha((int) (255 * alpha));
                    titleText.setAlpha(alpha);
                    backButton.setImageResource(R.mipmap.btn_back);
                    cartButton.setImageResource(R.mipmap.che);
                    moreButton.setImageResource(R.mipmap.gengduo);
                } else {
                    titleText.setAlpha(1.0f);
                    backButton.setImageResource(R.mipmap.back_black);
                    cartButton.setImageResource(R.mipmap.che_normal_black);
                    moreButton.setImageResource(R.mipmap.tag1);
                    titleBar.getBackground().setAlpha(255);
                    titleBar.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        });
    }


    private void bindGoodsImages() {
        String goodsImage = shopGoods.getShop().get(0).getImg();
        // Images arrive as one semicolon-separated string. split always returns at least one
        // element, even for an empty string, so adInfos below is never empty as long as img is
        // non-null.
        imageUrls = Arrays.asList(goodsImage.split(";"));

        for (int i = 0; i < imageUrls.size(); i++) {
            ADInfo info = new ADInfo();
            info.setUrl("http://app.mallhost.example/" + imageUrls.get(i));
            // Indices 0 to 3 go to the banner and the rest to the list under it. Example: with 6
            // images, 4 are in the banner and 2 are in the list.
            if (i <= 3) {
                adInfos.add(info);
            } else {
                extraAdInfos.add(info);
            }
        }

        // The view list is padded with a copy of the last banner image in front and of the first
        // at the end. For banner images a, b, c the views are c, a, b, c, a; this leading copy is
        // why the click handler subtracts one.
        cycleImageViews.add(BannerViews.displayBannerGlide(this,
                adInfos.get(adInfos.size() - 1).getUrl()));
        for (int i = 0; i < adInfos.size(); i++) {
            cycleImageViews.add(BannerViews.displayBannerGlide(this,
                    adInfos.get(i).getUrl()));
        }
        cycleImageViews.add(BannerViews.displayBannerGlide(this,
                adInfos.get(0).getUrl()));

        cycleViewPager.setInfiniteLoop(true);
        cycleViewPager.setData(cycleImageViews, adInfos, cycleItemClickListener, 2);
        // Auto-scroll every 3 seconds starts only when the item has more than one image. The check
        // is on the full URL list, not just the banner part.
        if (imageUrls.size() > 1) {
            cycleViewPager.setAutoScroll(true);
            cycleViewPager.setScrollInterval(3000);
        }

        bindExtraImageList();
    }

    /**
     * Images beyond the fourth are shown in a list under the banner, each as an ADInfo carrying
     * the full URL.
     */
    private void bindExtraImageList() {
        goodsListView.setAdapter(new ImageListAdapter(this, extraAdInfos));
    }

    /**
     * 轮播图片点击事件
     */
    private CycleViewPager.AdClickListener cycleItemClickListener = new CycleViewPager.AdClickListener() {
        @Override
        public void onAdClick(ADInfo adInfo, int position, View imageView) {
            // Subtracting one undoes the leading padded copy, so the first real banner image opens
            // the viewer at index 0. The banner holds the first four URLs of imageUrls in order,
            // so the index lines up with the viewer's full list.
            showPhotoViewer(position - 1);
        }
    };


    private void bindGoodsInfo() {
        SortGoodsContent.Goods goods = shopGoods.getShop().get(0);
        if (goods != null) {
            goodsColors = goods.getGoods_color();
            goodsSizes = goods.getGoods_size();
            nameText.setText(goods.getGoods_name());
            // Each of the four delivery modes is highlighted in orange when its price is positive
            // and greyed otherwise. Every positive price overwrites deliveryType, so the last one
            // checked wins. Example: with shop and errands prices both positive, deliveryType ends
            // as "4".
            if (Double.parseDouble(goods.getDeliver_price()) > 0) {
                deliveryType = "1";
                deliverText.setBackgroundColor(Color.parseColor("#ff9900"));
                deliverText.setTextColor(Color.WHITE);
                typeText.setText("");
            } else {
                deliverText.setTextColor(getResources().getColor(R.color.tencent_tls_ui_deepgray));
            }

            if (Double.parseDouble(goods.getShop_price()) > 0) {
                deliveryType = "2";
                discountText.setBackgroundColor(Color.parseColor("#ff9900"));
                discountText.setTextColor(Color.WHITE);
                typeText.setText("");
            } else {
                discountText.setTextColor(getResources().getColor(R.color.tencent_tls_ui_deepgray));
            }

            if (Double.parseDouble(goods.getOnline_price()) > 0) {
                deliveryType = "3";
                onlineText.setBackgroundColor(Color.parseColor("#ff9900"));
                onlineText.setTextColor(Color.WHITE);
                typeText.setText("");
            } else {
                onlineText.setTextColor(getResources().getColor(R.color.tencent_tls_ui_deepgray));
            }

            if (Double.parseDouble(goods.getErrands_price()) > 0) {
                deliveryType = "4";
                errandsText.setBackgroundColor(Color.parseColor("#ff9900"));
                errandsText.setTextColor(Color.WHITE);
                typeText.setText("");
            } else {
                errandsText.setTextColor(getResources().getColor(R.color.tencent_tls_ui_deepgray));
            }
            // The shown price is the first positive one in the order deliver, shop, online,
            // errands, which is the reverse of the priority deliveryType ends up with. With all
            // four at zero, the price text keeps its layout value.
            if (Double.parseDouble(goods.getDeliver_price()) > 0) {
                priceText.setText(goods.getDeliver_price() + "");
            } else if (Double.parseDouble(goods.getShop_price()) > 0) {
                priceText.setText(goods.getShop_price() + "");
            } else if (Double.parseDouble(goods.getOnline_price()) > 0) {
                priceText.setText(goods.getOnline_price() + "");
            } else if (Double.parseDouble(goods.getErrands_price()) > 0) {
                priceText.setText(goods.getErrands_price() + "");
            }

            if (goods.getIs_collect().equals("1")) {
                collectImage.setImageResource(R.mipmap.ic_shop_collect_selected);
            } else {
                collectImage.setImageResource(R.mipmap.ic_shop_collect_normal);
            }
            // An empty description hides the view rather than leaving a blank block.
            if (!(StringUtil.isEmpty(goods.getGoods_describe()))) {
                describeText.setText(goods.getGoods_describe());
            } else {
                describeText.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Keeps the album header counter in step with the current page, counting from one. Example:
     * page index 2 in an adapter of 5 reads "3/5"; with no adapter the counter reads "0/0".
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (albumPager.getAdapter() != null) {
                photoCountText.setText((position + 1) + "/" + albumPager.getAdapter().getCount());
            } else {
                photoCountText.setText("0/0");
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Swaps the page content for the full-screen pager and builds a fresh adapter over all
     * imageUrls on each open. It then plays a 200 ms zoom from 90% with a fade in from 0.1 alpha,
     * pivoting on the pager's center.
     */
    private void showPhotoViewer(int position) {
        // 显示gallery相册查看器
        pagerView.setVisibility(View.VISIBLE);
        containerView.setVisibility(View.GONE);
        albumPager.setAdapter(albumPager.new AlbumAdapter(imageUrls));
        albumPager.setCurrentItem(position);
        // The counter is set here for the starting image, using the same one-based format as the
        // page listener.
        photoCountText.setText((position + 1) + "/" + imageUrls.size());

        // 显示动画
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, pagerView.getWidth() / 2,
                pagerView.getHeight() / 2);
        scaleAnimation.setDuration(200);
        set.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnim = new AlphaAnimation(0.1f, 1.0f);
        alphaAnim.setDuration(200);
        set.addAnimation(alphaAnim);
        pagerView.startAnimation(set);
    }

    /**
     * Restores the page content and hides the pager, then runs the reverse animation: a shrink to
     * 90% and a fade to zero over 200 ms, around the pager's center.
     */
    private void hidePhotoViewer() {
        containerView.setVisibility(View.VISIBLE);
        pagerView.setVisibility(View.GONE);
        // 隐藏动画
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, pagerView.getWidth() / 2,
                pagerView.getHeight() / 2);
        scaleAnimation.setDuration(200);
        set.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setDuration(200);
        set.addAnimation(alphaAnim);
        pagerView.startAnimation(set);
    }

    @Override
    public void onSingleTap() {
        // A single tap on any image in the viewer closes it, the same as the header back button
        // and the counter.
        hidePhotoViewer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_cart:
                // The cart screen needs a login; without one the login screen opens with a prompt
                // toast.
                if (userSession.isLogin()) {
                    startActivity(new Intent(this, MyCartActivity.class));
                } else {
                    startActivity(new Intent(this, LoginsActivity.class));
                    ToastUtils.showShort(this, "请先登录");
                }
                break;
            // The back arrow and the counter text both close the viewer.
            case R.id.header_bar_photo_back:
                hidePhotoViewer();
                break;
            case R.id.header_bar_photo_count:
                hidePhotoViewer();
                break;
            case R.id.add:
                // Adding to the cart needs a login, at least one positive delivery price and a
                // viewer who is not the owner. Only when all three hold does the options sheet
                // open.
                if (userSession.isLogin()) {
                    if (TextUtils.isEmpty(deliveryType)) {
                        ToastUtils.showShort(this, "该商品暂无配送方式");
                        return;
                    }
                    if (TextUtils.equals(ownerUid, userSession.getString("uid"))) {
                        ToastUtils.showShort(this, "这是您的商品不能添加到购物车");
                        return;
                    }
                    showAddCartDialog();
                } else {
                    startActivity(new Intent(this, LoginsActivity.class));
                    ToastUtils.showShort(this, "请先登录");
                }

                break;
            case R.id.iv_more:
                // The menu layout is inflated again on every open and becomes the dialog window's
                // content after show, with the window anchored to the bottom at full width and
                // wrapped height.
                View moreView = LayoutInflater.from(this).inflate(R.layout.video_more_layout, null);
                moreDialog.show();
                WindowManager.LayoutParams params = moreDialog.getWindow().getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                moreDialog.getWindow().setAttributes(params);
                moreDialog.getWindow().setContentView(moreView);
                TextView complainItemText = (TextView) moreView.findViewById(R.id.tv1);
                TextView shareItemText = (TextView) moreView.findViewById(R.id.tv2);
                complainItemText.setText("投诉");
                shareItemText.setText("分享");
                // The first menu item is relabelled as complaint. It closes the menu and sends a
                // complaint of type "2" for this goods id with an empty reason.
                moreView.findViewById(R.id.ll_vd_talk).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreDialog.dismiss();
                        sendComplaint(userSession.getString("uid"), shopGoods.getShop().get(0).getGoods_id(), "2", "");
                    }
                });
                // The second item shares. It saves the goods id and a share type of "1" in
                // preferences, then hands the item's share URL to ShareUtil.
                moreView.findViewById(R.id.ll_vd_collect).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreDialog.dismiss();
                        String shareImage = shopGoods.getShop().get(0).getImg().split(";")[0];
                        userSession.setShareGoodsId(shopGoods.getShop().get(0).getGoods_id() + "");
                        userSession.setShareType("1");
                        ShareUtil.share(ShopContentActivity.this, shopGoods.getShare_url() + "");
                    }
                });
                downloadLayout = moreView.findViewById(R.id.layout_download);
                downloadLayout.setVisibility(View.VISIBLE);
                // Starts one asynchronous download per image, using the same host prefix as the
                // banner, then closes the menu. The toast about the save folder appears at once,
                // before any download finishes.
                downloadLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (String imgUrl : imageUrls) {
                            String imageUrl = "http://app.mallhost.example/" + imgUrl;
                            downloadImage(imageUrl);
                        }
                        if (moreDialog != null && moreDialog.isShowing()) {
                            moreDialog.dismiss();
                        }
                        ToastUtils.showShort(ShopContentActivity.this, "图片保存在localcity/download文件夹");
                    }
                });

                moreView.findViewById(R.id.ll_vd_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreDialog.dismiss();
                    }
                });
                break;
            case R.id.comment_list:
                // Opens the comment list for this goods id with type "1".
                startActivity(new Intent(this, CommentListActivity.class).putExtra("id", shopGoods.getShop().get(0).getGoods_id())
                        .putExtra("type", "1"));
                break;
        }
    }


    /**
     * Posts the cart request with the given options and, on code 0, reads the sum field of the
     * returned JSON for the badge. An empty or "0" sum hides the badge, and any other value is
     * shown as is. A missing sum throws JSONException, which is only printed and leaves the badge
     * unchanged. Both onResume and the sheet's confirm button go through here.
     */
    public void updateCartCount(final String type, final String id, String color, String size, String num) {
        String userId = UserPrefs.getInstance(this).getString("uid");

        AppApi.addCartItemWithOptions(userId, type, id, color, size, num, new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getData());
                        String count = jsonObject.getString("sum");

                        if (TextUtils.isEmpty(count) || count.equals("0")) {
                            cartCountText.setVisibility(View.GONE);
                        } else {
                            cartCountText.setVisibility(View.VISIBLE);
                            cartCountText.setText("" + count);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showShort(ShopContentActivity.this, response.getMessage());
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showShort(ShopContentActivity.this, errorMessage);
            }
        });
    }

    /**
     * Sends the item to favourites with type "1" and the price as currently shown in priceText, so
     * it carries whichever price bindGoodsInfo picked. Code 0 shows the filled icon, and any other
     * code the empty one.
     */
    private void collectGoods() {
        SortGoodsContent.Goods goods = shopGoods.getShop().get(0);
        if (NetworkUtil.isNetworkAvailable(this)) {
            String userId = userSession.getString("uid");
            String goodsId = goods.getGoods_id();
            String goodsName = goods.getGoods_name();
            String shopPrice = priceText.getText().toString().trim();

            AppApi.addCollection(userId, goodsId, goodsName, "1", shopPrice, new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.getCode() == 0) {
                        collectImage.setImageResource(R.mipmap.ic_shop_collect_selected);
                        ToastUtils.showShort(ShopContentActivity.this, response.getMessage());
                    } else {
                        collectImage.setImageResource(R.mipmap.ic_shop_collect_normal);
                        ToastUtils.showShort(ShopContentActivity.this, response.getMessage());
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    ToastUtils.showShort(ShopContentActivity.this, errorMessage);
                }
            });
        } else {
            ToastUtils.showShort(this, "网络异常");
        }
    }

    private void sendComplaint(final String uid, String id, String type, String reason) {
        // Without a connection only the network-error toast appears and nothing is sent.
        if (NetworkUtil.isNetworkAvailable(this)) {
            AppApi.submitComplaint(uid, id, type, reason, new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        ToastUtils.showShort(ShopContentActivity.this, apiResponse.getMessage());
                    } else {
                        // A server message that mentions uid is taken as a not-logged-in error and
                        // replaced by a login prompt; other messages are shown unchanged.
                        if (apiResponse.getMessage().contains("uid")) {
                            ToastUtils.showShort(ShopContentActivity.this, "您还未登录！");
                        } else {
                            ToastUtils.showShort(ShopContentActivity.this, apiResponse.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    ToastUtils.showShort(ShopContentActivity.this, errorMessage);
                }
            });
        } else {
            ToastUtils.showShort(ShopContentActivity.this, "网络异常");
        }
    }

    /**
     * 打电话
     */
    public void callShop() {
        //判断是否有权限
        if (ContextCompat.checkSelfPermission(ShopContentActivity.this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            //判断是否需要向用户解释为什么需要申请该权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(ShopContentActivity.this,
                    Manifest.permission.CALL_PHONE)) {
                // When the system reports that a rationale should be shown, a dialog points the
                // user to settings instead of requesting again. Otherwise the permission is
                // requested with code 1, which onRequestPermissionsResult matches.
                AlertDialog.Builder builder = new AlertDialog.Builder(ShopContentActivity.this);
                builder.setMessage("此功能需要设置权限,请去设置界面开启");
                builder.setTitle("提示");
                builder.show();
            } else {
                //请求权限
                ActivityCompat.requestPermissions(ShopContentActivity.this,
                        new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        } else {
            //已经拥有该权限
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + shopGoods.getShop().get(0).getMobile()));
            // With the permission already held, ACTION_CALL places the call to the item's mobile
            // number directly rather than opening the dialer.
            startActivity(intent);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Code 1 is the request sent by callShop. On a grant, the call goes to the same number,
        // after a fresh permission check just before starting it.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意，执行操作
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + shopGoods.getShop()
                            .get(0).getMobile()));
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the photo viewer first when it is open, and finishes the activity only
        // otherwise.
        if (pagerView.getVisibility() == View.VISIBLE) {
            hidePhotoViewer();
        } else {
            finish();
        }
    }

    /**
     * dp转换px
     *
     * @param dp dp值
     * @return px值
     */
    private int dpToPx(int dp) {
        // Scales by the display density and truncates toward zero. Example: 10 dp at density 2.0
        // gives 20 px, and 3 dp at 1.5 gives 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    /**
     * 加入购物车 dialog
     */
    Dialog addCartDialog = null;
    /**
     * The sheet and its view are rebuilt on every open; these fields hold the latest pair, which
     * the confirm button dismisses.
     */
    View addCartView = null;

    private void showAddCartDialog() {
        addCartDialog = new Dialog(this, R.style.BottomDialog);
        addCartView = LayoutInflater.from(this).inflate(R.layout.dialog_add_cart, null);

        addCartDialog.setContentView(addCartView);

        // Must come after setContentView, because an inflated view with no parent has no layout
        // params until the dialog attaches it. The width is then forced to the full screen width
        // and the bottom margin cleared.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) addCartView.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.bottomMargin = 0;
        addCartView.setLayoutParams(params);

        addCartDialog.setCanceledOnTouchOutside(true);
        addCartDialog.getWindow().setGravity(Gravity.BOTTOM);
        addCartDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        addCartDialog.show();

        // Labels and listeners are wired on each open, so every new sheet starts with no selection
        // and the layout's default quantity.
        initCartDialog(addCartView);
    }

    private void initCartDialog(View view) {
        colorLayout = view.findViewById(R.id.layout_color);
        sizeLayout = view.findViewById(R.id.layout_norm);
        colorFlexLayout = (FlexboxLayout) view.findViewById(R.id.color_flex_layout);
        sizeFlexLayout = (FlexboxLayout) view.findViewById(R.id.norm_flex_layout);
        quantityText = (TextView) view.findViewById(R.id.text_num);
        addQuantityButton = (ImageView) view.findViewById(R.id.img_add);
        minusQuantityButton = (ImageView) view.findViewById(R.id.img_del);

        // Each non-empty option list is split on commas into one checkable label per entry.
        // Example: "red,blue" adds two labels. An empty list hides its whole row.
        if (TextUtils.isEmpty(goodsColors)) {
            colorLayout.setVisibility(View.GONE);
        } else {
            String[] colorArray = goodsColors.split(",");
            for (int i = 0; i < colorArray.length; i++) {
                addLabel(colorFlexLayout, colorArray[i]);
            }
            colorLayout.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(goodsSizes)) {
            sizeLayout.setVisibility(View.GONE);
        } else {
            String[] sizeArray = goodsSizes.split(",");
            for (int i = 0; i < sizeArray.length; i++) {
                addLabel(sizeFlexLayout, sizeArray[i]);
            }
            sizeLayout.setVisibility(View.VISIBLE);
        }

        // Plus treats an empty field as 0, so the first tap on an empty field shows 1.
        addQuantityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String quantityStr = quantityText.getText().toString().trim();
                int quantity;
                if (TextUtils.isEmpty(quantityStr)) {
                    quantity = 0;
                } else {
                    quantity = Integer.parseInt(quantityStr);
                }
                quantityText.setText("" + ++quantity);
            }
        });

        // Minus never goes below 1: an empty field, or any value of 1 or less, is written back as
        // 1.
        minusQuantityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String quantityStr = quantityText.getText().toString().trim();
                int quantity;
                if (TextUtils.isEmpty(quantityStr)) {
                    quantity = 1;
                } else {
                    quantity = Integer.parseInt(quantityStr);
                }
                if (quantity <= 1) {
                    quantityText.setText("1");
                } else {
                    quantityText.setText("" + --quantity);
                }
            }
        });

        view.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        // Confirm reads the quantity, plus the selected label for each option the item actually
        // has; an option left unselected is sent as an empty string. It then posts through
        // updateCartCount and closes the sheet. A quantity under 1 only shows a toast and leaves
        // the sheet open.
        SortGoodsContent.Goods goods = shopGoods.getShop().get(0);
        int quantity = Integer.parseInt(quantityText.getText().toString().trim());
        if (quantity >= 1) {
            String selectedColor = "";
            String selectedSize = "";
            if (TextUtils.isEmpty(goods.getGoods_color())) {
                selectedColor = "";
            } else {
                selectedColor = getSelectedLabel(colorFlexLayout);
            }
            if (TextUtils.isEmpty(goods.getGoods_size())) {
                selectedSize = "";
            } else {
                selectedSize = getSelectedLabel(sizeFlexLayout);
            }
            Log.e("===", "color=" + selectedColor + ",size=" + selectedSize);
            updateCartCount("goods_id", goods.getGoods_id(), selectedColor, selectedSize, "" + quantity);
            addCartDialog.dismiss();
        } else {
            ToastUtils.showShort(ShopContentActivity.this, "购买数量不能小于1");
        }

    }
});

    }

    /**
     * Scratch result of getSelectedLabel, reset at the start of each call.
     */
    String selectedNorm = "";

    /**
     * Each label is its own inflated checkbox layout added to the given flex row. The click
     * listener captures this label's root view so selectLabel can tell it apart from its siblings;
     * labelCheckBox ends up referring only to the most recently added label.
     */
    private void addLabel(final FlexboxLayout layout, String label) {
        final View labelView = LayoutInflater.from(ShopContentActivity.this).inflate(R.layout
                .layout_label_norm2, null);
        labelCheckBox = (CheckBox) labelView.findViewById(R.id.checkbox_label);
        labelCheckBox.setText(label);
        labelCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectLabel(layout, labelView);
            }
        });
        layout.addView(labelView);
    }

    /**
     * Makes a row's checkboxes act as a single-choice group. The clicked label is set checked
     * after the checkbox's own toggle, and every other child is unchecked, so tapping an already
     * checked label keeps it checked.
     */
    private void selectLabel(FlexboxLayout layout, View labelView) {
        if (null == layout) {
            return;
        }
        int count = layout.getChildCount();
        View view;
        CheckBox checkBox;
        for (int i = 0; i < count; i++) {
            view = layout.getChildAt(i);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox_label);
            if (view == labelView) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
    }

    /**
     * Returns the trimmed text of the first checked label in the row, or an empty string when the
     * row is null or nothing is checked.
     */
    private String getSelectedLabel(FlexboxLayout layout) {
        if (null == layout) {
            return "";
        }
        // 未选中时返回空串，不沿用上一次的结果
        selectedNorm = "";
        int count = layout.getChildCount();
        View view;
        CheckBox checkBox;
        for (int i = 0; i < count; i++) {
            view = layout.getChildAt(i);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox_label);
            if (checkBox.isChecked()) {
                selectedNorm = checkBox.getText().toString().trim();
                break;
            }
        }
        return selectedNorm;
    }

    /**
     * Handles the bottom bar's phone, chat, favourite and store icons; it has the public void
     * (View) signature that a layout onClick attribute requires.
     */
    public void onBottomNavClick(View view) {
        switch (view.getId()) {
            case R.id.image_phone:
                // ACTION_DIAL only opens the dialer with the shop number filled in, so it needs no
                // call permission; an empty shop number gives a toast instead.
                if (TextUtils.isEmpty(shopGoods.getShop().get(0).getShop_mobile())) {
                    ToastUtils.showShort(ShopContentActivity.this, "商家没有留下电话");
                } else {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                            + shopGoods.getShop().get(0).getShop_mobile())));
                }
                break;
            case R.id.image_chat:
                // Chat needs a login and uses the item's mobile field as the chat user id. The
                // first image with the host prefix, the online price, the name and the goods id
                // from the intent go along as the goods card.
                if (userSession.isLogin()) {
                    if (TextUtils.isEmpty(shopGoods.getShop().get(0).getMobile())) {
                        ToastUtils.showShort(this, "商家暂不支持会话");
                    } else {

                        Intent chatIntent = new Intent();
                        chatIntent.setClass(this, ChatActivity.class);
                        chatIntent.putExtra("classType", 1);
                        chatIntent.putExtra("userId", shopGoods.getShop().get(0).getMobile());
                        chatIntent.putExtra("nickname", shopGoods.getShop().get(0).getUser_nicename());
                        chatIntent.putExtra("goods_id", getIntent().getStringExtra("goods_id"));
                        chatIntent.putExtra("goodsPrice", shopGoods.getShop().get(0).getOnline_price());
                        chatIntent.putExtra("goodsContent", shopGoods.getShop().get(0).getGoods_name());
                        chatIntent.putExtra("goodsIma", "http://app.mallhost.example/" + shopGoods.getShop().get(0).getImg()
                                .split(";")[0]);
                        startActivity(chatIntent);
                    }

                } else {
                    startActivity(new Intent(this, LoginsActivity.class));
                    ToastUtils.showShort(this, "请先登录");
                }
                break;
            case R.id.image_collect:
                // Adding to favourites requires a login; without one the login screen opens.
                if (userSession.isLogin()) {
                    collectGoods();
                } else {
                    startActivity(new Intent(this, LoginsActivity.class));
                    ToastUtils.showShort(this, "请先登录");
                }

                break;
            case R.id.image_store:
                // Opens the owner's shop page with type 1 and the item's uid.
                Intent intent = new Intent(this, ManageShopActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("uid", shopGoods.getShop().get(0).getUid());
                startActivity(intent);
                break;
        }
    }


    /**
     * Downloads one URL into the download directory with 20 s connect, read and write timeouts. A
     * finished file is handed to the gallery on the UI thread.
     */
    private void downloadImage(String url) {
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .connTimeOut(20 * 1000)
                .readTimeOut(20 * 1000)
                .writeTimeOut(20 * 1000)
                // 几张图在同一毫秒开始下载: 文件名带上地址的哈希, 免得互相覆盖
                .execute(new FileCallBack(DownloadUtil.getDownloadDirectory(), System.currentTimeMillis() + "_" + Integer.toHexString(url.hashCode()) + ".jpg")
                {

                    @Override
                    public void onResponse(File response, int id) {
                        onFileReady(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    // Called from onResponse. It posts to the UI thread and skips a null file, so
                    // saveImageToGallery only ever sees a real file from here.
                    public void onFileReady(final File file, int id) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (file != null) {
                                    saveImageToGallery(file);
                                }
                            }
                        });
                    }
                });
    }


    /**
     * 保存图片到图库
     */
    private void saveImageToGallery(File file) {
        // Inserts the image into the MediaStore image table with a fixed title and description,
        // then broadcasts a media-scan request for the downloaded file itself. Any exception is
        // printed and otherwise ignored.
        if (file != null) {
            try {
                MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), "title", "description");
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
