/*
 * Shows one house listing: onCreate reads the house id, listing type, shop flag and route
 * destination from the launching Intent, binds the views, then requests the details from the
 * server. The success callback fills the text rows, sets the collect icon and turns the
 * semicolon-separated picture paths into a looping banner. Tapping a banner image opens a
 * full-screen album pager over the page, and back, single tap or the header views close it again.
 * The bottom bar's collect, call, chat and store actions all wait for the loaded detail, and three
 * of them send the user to the login screen first.
 */
package com.melritix.benchengsite.ui.information;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.ADInfo;
import com.melritix.benchengsite.bean.HousesDetailBean;
import com.melritix.benchengsite.util.BannerViews;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.chat.ChatActivity;
import com.melritix.benchengsite.photoview.util.StringUtil;
import com.melritix.benchengsite.photoview.widget.AlbumViewPager;
import com.melritix.benchengsite.photoview.widget.MatrixImageView;
import com.melritix.benchengsite.ui.login.LoginsActivity;
import com.melritix.benchengsite.ui.map.MapRouteActivity;
import com.melritix.benchengsite.ui.personal.ManageShopActivity;
import com.melritix.benchengsite.viewpager.CycleViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Houses Detail Activity
 * @category com.melritix.benchengsite.ui.information
 */

public class HousesDetailesActivity extends BaseActivity implements View.OnClickListener, MatrixImageView.OnSingleTapListener {

    private LinearLayout houseTypeLayout, decorationLayout, propertyLayout, yearBuiltLayout;
    private TextView moneyText, nameText, phoneText, typeText, orientationText, plotText,
            placeText, floorSpaceText, describeText, houseTypeText, decorationText,
            propertyYearsText, yearBuiltText;
    /**
     * houseId keys the detail request and the collection call, the three end values are only
     * forwarded to the route screen, and hasShop gates the store button; all come from the Intent
     * and may be null.
     */
    private String houseId, endPlace, endLat, endLng, hasShop, ownerUid;
    private TextView titleText, titleRightText;
    private CycleViewPager cycleViewPager;
    /**
     * Relative picture paths from the last detail response, set by setupBanner; the album adapter
     * and photo counter read it, so showAlbum needs the banner to have been set up first.
     */
    private List<String> pictureUrls;
    /**
     * Banner views handed to the cycle pager: a copy of the last picture, every picture in order,
     * then a copy of the first, so n pictures give n + 2 views.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<ADInfo> adInfos = new ArrayList<ADInfo>();
    private HousesDetailBean houseDetail;
    private CycleViewPager.AdClickListener adClickListener = new CycleViewPager.AdClickListener() {
        @Override
        public void onAdClick(final ADInfo info, final int position, final View imageView) {
            // setupBanner puts a copy of the last picture before the first, so if position counts
            // those banner views, subtracting 1 gives the index into pictureUrls, e.g. position 1
            // opens picture 0.
            showAlbum(position - 1);
        }
    };

    /**
     * Decides in initViews which optional rows exist; it is 0 when the Intent carries no such
     * extra.
     */
    private int listType;
    private View pagerView;
    private TextView photoCountText;
    private AlbumViewPager albumPager;
    private ImageView backButton;
    private View containerView;

    private ImageView extraImage;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageSelected(int position) {
            if (albumPager.getAdapter() != null) {
                // Shows a one-based counter against the adapter size, e.g. page 0 of 4 pictures
                // reads "1/4".
                photoCountText.setText((position + 1) + "/" + albumPager.getAdapter().getCount());
            } else
                photoCountText.setText("0/0");
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    };
    private ImageView collectImage;
    private View bottomNav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.houses_detailes_layout);
        // Views are bound and the detail requested only when the Intent is present, so every later
        // step depends on this branch.
        if (getIntent() != null) {
            houseId = getIntent().getStringExtra("id");
            ownerUid = getIntent().getStringExtra("uid");
            listType = getIntent().getIntExtra("", 0);
            hasShop = getIntent().getStringExtra("is_have_shop");
            endPlace = getIntent().getStringExtra("end_place");
            endLat = getIntent().getStringExtra("end_lat");
            endLng = getIntent().getStringExtra("end_lng");
            initViews();
        }
    }

    /**
     * Binds the views and loads the house details.
     */
    private void initViews() {
        bottomNav = findViewById(R.id.layout_bottom_nav);
        collectImage = (ImageView) findViewById(R.id.image_collect);

        titleText = (TextView) findViewById(R.id.tv_title);
        titleRightText = (TextView) findViewById(R.id.tv_titleRight);
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setText("路线");
        titleRightText.setTextColor(getResources()
                .getColor(R.color.black));
        titleText.setText("房屋详情");
        cycleViewPager = (CycleViewPager) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content);
        moneyText = (TextView) findViewById(R.id.tv_howmoney);
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        typeText = (TextView) findViewById(R.id.tv_type);
        orientationText = (TextView) findViewById(R.id.tv_orientation);
        plotText = (TextView) findViewById(R.id.tv_plot);
        placeText = (TextView) findViewById(R.id.tv_place);
        floorSpaceText = (TextView) findViewById(R.id.tv_fwmj);
		/* 房屋户型 */
        houseTypeLayout = (LinearLayout) findViewById(R.id.ll_fwhx);
        decorationLayout = (LinearLayout) findViewById(R.id.ll_zxqk);
        propertyLayout = (LinearLayout) findViewById(R.id.ll_cqnx);
        yearBuiltLayout = (LinearLayout) findViewById(R.id.ll_jznd);

        albumPager = (AlbumViewPager) findViewById(R.id.albumviewpager);
        backButton = (ImageView) findViewById(R.id.header_bar_photo_back);
        photoCountText = (TextView) findViewById(R.id.header_bar_photo_count);
        pagerView = findViewById(R.id.pagerview);
        containerView = findViewById(R.id.ll_Container);
        // The page listener keeps the counter current, a single tap on a picture closes the album
        // through onSingleTap, and the back and count views close it through onClick.
        albumPager.setOnPageChangeListener(pageChangeListener);
        albumPager.setOnSingleTapListener(this);
        backButton.setOnClickListener(this);
        photoCountText.setOnClickListener(this);
        describeText = (TextView) findViewById(R.id.tv_fwms);
        // For type 0 the decoration, property years and year built rows are shown and their text
        // views bound; for any other type the rows are hidden and houseTypeText, decorationText,
        // propertyYearsText and yearBuiltText stay null.
        if (listType == 0) {
            decorationLayout.setVisibility(View.VISIBLE);
            propertyLayout.setVisibility(View.VISIBLE);
            yearBuiltLayout.setVisibility(View.VISIBLE);
            houseTypeText = (TextView) findViewById(R.id.tv_fwhx);
            decorationText = (TextView) findViewById(R.id.tv_zxqk);
            propertyYearsText = (TextView) findViewById(R.id.tv_cqnx);
            yearBuiltText = (TextView) findViewById(R.id.tv_jznd);

        } else {
            decorationLayout.setVisibility(View.GONE);
            propertyLayout.setVisibility(View.GONE);
            yearBuiltLayout.setVisibility(View.GONE);
        }
        // Runs last because its success callback writes straight into the view fields bound above.
        loadDetail();
    }

    @Override
    public void onClick(View v) {
        // Both header views do the same thing, closing the album and returning to the detail page.
        switch (v.getId()) {
            case R.id.header_bar_photo_back:
                hideAlbum();
                break;
            case R.id.header_bar_photo_count:
                hideAlbum();
                break;
        }
    }

    /**
     * api method
     * Get house details
     */
    private void loadDetail() {
        // With no connection it only shows a toast, so houseDetail stays null and the bottom bar
        // buttons do nothing.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        // Sends the signed-in user's uid along with the house id; the reply's is_collect field
        // then tells whether this user has already collected the house.
        AppApi.getHouseInfo(userPrefs.getString("uid"),
                houseId, new ApiCallback(this) {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        if (response.getCode() == 0) {
                            // Kept in a field because onBottomNavClick and toggleCollect read it
                            // later; before this runs they see null.
                            houseDetail = JSON.parseObject(response.getData(),
                                    HousesDetailBean.class);
                            nameText.setText(houseDetail.getName());
                            phoneText.setText(houseDetail.getPhone());
                            typeText.setText(houseDetail.getSort());
                            describeText.setText(houseDetail.getHouse_describe());
                            // An empty floor space leaves the text view as it was rather than
                            // showing a blank.
                            if (!StringUtil.isEmpty(houseDetail.getFloor_space())) {
                                floorSpaceText.setText(houseDetail
                                        .getFloor_space() + "");
                            }
                            // When the sort equals this fixed literal only the price is set; any
                            // other sort also fills the four rows that initViews binds only for
                            // listType 0.
                            if ((houseDetail.getSort()).equals("出租")) {
                                moneyText.setText(houseDetail.getPay()+"");
                            } else {
                                moneyText.setText(houseDetail.getPay() + "");
                                houseTypeText.setText(houseDetail.getHouse_type());
                                decorationText.setText(houseDetail
                                        .getDecoration_state());
                                propertyYearsText.setText(houseDetail
                                        .getProperty_years());
                                yearBuiltText.setText(houseDetail.getYear_built());
                            }

                            orientationText.setText(houseDetail.getNation());
                            plotText.setText(houseDetail.getSzxq());

                            placeText
                                    .setText(houseDetail.getPlace());
                            // A value of "1" shows the filled collect icon; any other value shows
                            // the plain one.
                            if (houseDetail.getIs_collect().equals("1")) {
                                collectImage.setImageResource(R.mipmap.ic_shop_collect_selected);
                            } else {
                                collectImage.setImageResource(R.mipmap.ic_shop_collect_normal);
                            }

                            // Paths are split on semicolons, e.g. "a.jpg;b.jpg" gives two entries;
                            // without a picture field no banner is built and pictureUrls stays
                            // null.
                            if (houseDetail.getPicture() != null) {
                                String[] picture = houseDetail.getPicture().split(";");
                                setupBanner(picture);
                            }

                        } else {
                            // A non-zero code only shows the server message and leaves the page
                            // unfilled.
                            ToastUtils.show(
                                    HousesDetailesActivity.this, response.getMessage(),
                                    Toast.LENGTH_SHORT);
                        }

                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        ToastUtils.show(HousesDetailesActivity.this,
                                errorMessage.toString(), Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Switch collection
     */
    private void toggleCollect() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        // Sends the user uid, house id, house name, the fixed type "2" and the sort; only called
        // after onBottomNavClick has checked that houseDetail is loaded.
        AppApi.addCollection(userPrefs.getString("uid"),
                houseId, houseDetail.getName(), "2",
                houseDetail.getSort(),
                new ApiCallback(this) {

                    @Override
                    public void onSuccess(ApiResponse response) {
                        // The icon follows the reply code alone: 0 shows it filled, any other code
                        // shows it plain, and the server message is toasted in both cases.
                        if (response.getCode() == 0) {
                            collectImage.setImageResource(R.mipmap.ic_shop_collect_selected);
                            ToastUtils.showShort(HousesDetailesActivity.this, response.getMessage());
                        } else {
                            collectImage.setImageResource(R.mipmap.ic_shop_collect_normal);
                            ToastUtils.showShort(HousesDetailesActivity.this, response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        ToastUtils.showShort(HousesDetailesActivity.this, errorMessage);
                    }
                });
    }

    /**
     * Submit a report
     */
    private void submitComplaint(String uid, String objectId, String type, String reason) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        // The caller gets no result back; the server message is toasted whatever the code.
        AppApi.submitComplaint(uid, objectId, type, reason, new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    ToastUtils.showShort(HousesDetailesActivity.this, response.getMessage());
                } else {
                    ToastUtils.showShort(HousesDetailesActivity.this, response.getMessage());
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showShort(HousesDetailesActivity.this, errorMessage);
            }
        });
    }

    /**
     * Initialize banner
     *
     * @param dataSource 图片路径
     */
    private void setupBanner(String[] dataSource) {
        // Each relative path is prefixed with the host and kept as an ADInfo; e.g. pictures a, b,
        // c give adInfos [a, b, c] and imageViews [c, a, b, c, a], so the looping pager can wrap
        // from either end onto a matching image.
        pictureUrls = Arrays.asList(dataSource);
        for (int i = 0; i < pictureUrls.size(); i++) {
            ADInfo info = new ADInfo();
            info.setUrl("http://app.localinfo.example/" + pictureUrls.get(i));
            adInfos.add(info);
        }
        // Needs at least one entry; a split of a non-null string always yields one, so the first
        // and last lookups succeed.
        imageViews.add(BannerViews.displayPlainBanner(this, adInfos
                .get(adInfos.size() - 1).getUrl()));
        for (int i = 0; i < adInfos.size(); i++) {
            imageViews.add(BannerViews.displayPlainBanner(this, adInfos.get(i)
                    .getUrl()));
        }
        imageViews.add(BannerViews.displayPlainBanner(this, adInfos.get(0)
                .getUrl()));
        cycleViewPager.setInfiniteLoop(true);
        cycleViewPager.setData(imageViews, adInfos, adClickListener, 2);
        // 设置轮播
        if (pictureUrls.size() > 1) {
            cycleViewPager.setAutoScroll(true);
            // 设置轮播时间
            cycleViewPager.setScrollInterval(3000);
        }
    }

    private void showAlbum(int position) {
        pagerView.setVisibility(View.VISIBLE);
        containerView.setVisibility(View.GONE);
        // A fresh adapter on each opening keeps the album in step with the current pictureUrls.
        albumPager.setAdapter(albumPager.new AlbumAdapter(pictureUrls));
        albumPager.setCurrentItem(position);
        photoCountText.setText(position + 1 + "/" + pictureUrls.size());
        // AnimationSet(true) makes both parts share one interpolator: the pager grows from 90% to
        // full size about its centre in pixels while fading from 0.1 to opaque, both over 200 ms.
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
                pagerView.getWidth() / 2, pagerView.getHeight() / 2);
        scale.setDuration(200);
        set.addAnimation(scale);
        AlphaAnimation alpha = new AlphaAnimation(0.1f, 1f);
        alpha.setDuration(200);
        set.addAnimation(alpha);
        pagerView.startAnimation(set);
    }

    private void hideAlbum() {
        // Visibility is swapped first, then the pager shrinks from full size to 90% and fades out
        // over 200 ms.
        containerView.setVisibility(View.VISIBLE);
        pagerView.setVisibility(View.GONE);
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
                pagerView.getWidth() / 2, pagerView.getHeight() / 2);
        scale.setDuration(200);
        set.addAnimation(scale);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(200);
        set.addAnimation(alpha);
        pagerView.startAnimation(set);
    }

    /**
     * MatrixImageView single tap callback
     */
    @Override
    public void onSingleTap() {
        hideAlbum();
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open album, and only a back press with the album hidden
        // finishes the screen.
        if (pagerView.getVisibility() == View.VISIBLE)
            hideAlbum();
        else
            finish();
    }


    public void titleRight(View v) {
        // Forwards the destination extras from onCreate unchanged, so any that the launching
        // Intent lacked arrive as null.
        Intent intent = new Intent(HousesDetailesActivity.this,
                MapRouteActivity.class);
        intent.putExtra("end_place", endPlace);
        intent.putExtra("end_lat", endLat);
        intent.putExtra("end_lng", endLng);
        startActivity(intent);
    }

    public void onBottomNavClick(View v) {
        // Every button below reads houseDetail, so they all do nothing until the detail request
        // has succeeded.
        if (houseDetail == null) {//详情未加载
            return;
        }
        switch (v.getId()) {
            case R.id.image_collect:
                // Collecting needs a signed-in user; otherwise the login screen opens along with a
                // toast.
                if (!userPrefs.isLogin()) {
                    startActivity(new Intent(HousesDetailesActivity.this, LoginsActivity.class));
                    ToastUtils.showShort(HousesDetailesActivity.this, "请先登录");
                } else {
                    toggleCollect();
                }

                break;
            case R.id.image_phone:
                // ACTION_DIAL only fills in the number in the dialer, and the user still places
                // the call.
                if (TextUtils.isEmpty(houseDetail.getPhone()))
                    ToastUtils.showShort(HousesDetailesActivity.this, "\u4ed6\u6ca1\u6709\u7559\u4e0b\u7535\u8bdd");
                else
                    startActivity(new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + houseDetail.getPhone())));
                break;
            case R.id.image_chat:
                if (!userPrefs.isLogin()) {
                    startActivity(new Intent(HousesDetailesActivity.this, LoginsActivity.class));
                    ToastUtils.showShort(HousesDetailesActivity.this, "请先登录");
                } else {
                    if (TextUtils.isEmpty(houseDetail.getPhone()))
                        ToastUtils.showShort(HousesDetailesActivity.this, "\u6682\u4e0d\u652f\u6301\u4f1a\u8bdd");
                    else {
                        // The owner's phone number serves as the chat partner id, so chat is off
                        // without a phone, and the owner cannot open a chat about their own house.
                        if (houseDetail.getUid().equals(userPrefs.getString("uid"))) {
                            ToastUtils.showShort(HousesDetailesActivity.this, "\u8fd9\u662f\u60a8\u53d1\u5e03\u7684\u623f\u5c4b");
                        } else {
                            startActivity(new Intent(HousesDetailesActivity.this, ChatActivity.class)
                                    .putExtra("userId", houseDetail.getPhone())
                                    .putExtra("nickname", houseDetail.getName()));
                        }
                    }
                }

                break;

            case R.id.image_store:
                if (!userPrefs.isLogin()) {
                    startActivity(new Intent(HousesDetailesActivity.this, LoginsActivity.class));
                    ToastUtils.showShort(HousesDetailesActivity.this, "请先登录");
                    return;
                }
                // A null or "0" flag means the owner has no shop; otherwise the shop screen opens
                // with type 1 and the owner's uid.
                if (null == hasShop || hasShop.equals("0")) {
                    ToastUtils.showShort(HousesDetailesActivity.this, "\u8fd8\u672a\u5f00\u901a\u5e97\u94fa");
                } else {
                    startActivity(new Intent(HousesDetailesActivity.this,
                            ManageShopActivity.class)
                            .putExtra("type", 1)
                            .putExtra("uid", houseDetail.getUid()));
                }
                break;
        }
    }
}
