/*
 * Shows one car listing fetched from the server by the id in the launching intent, in one of two
 * layouts chosen by the "car" extra. onCreate reads the extras, initViews binds the widgets and
 * shapes the page, and loadDetail then fills the fields, the collect icon and the picture carousel
 * once the response arrives. Tapping a carousel picture opens a full-screen album over the page,
 * which the back key, a single tap or either header control closes again. The bottom bar handles
 * collecting, dialing, chatting and the publisher's shop, and titleRight opens a route map to the
 * end place given in the intent.
 */
package com.melritix.benchengsite.ui.information;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.ADInfo;
import com.melritix.benchengsite.bean.RecruitDtailBean;
import com.melritix.benchengsite.util.BannerViews;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.chat.ChatActivity;
import com.melritix.benchengsite.photoview.widget.AlbumViewPager;
import com.melritix.benchengsite.photoview.widget.MatrixImageView;
import com.melritix.benchengsite.ui.login.LoginsActivity;
import com.melritix.benchengsite.ui.map.MapRouteActivity;
import com.melritix.benchengsite.ui.personal.ManageShopActivity;
import com.melritix.benchengsite.viewpager.CycleViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CarDetailsActivity extends BaseActivity  implements View.OnClickListener, MatrixImageView.OnSingleTapListener {

    private EditText describeEdit;
    private ImageView collectImage;

    private LinearLayout priceLayout;
    private LinearLayout contactLayout;
    private LinearLayout spareLayout;
    private LinearLayout placeLayout;

    private TextView titleText;
    private TextView rightTitleText;
    private TextView nameText;//车名
    private TextView payText;//价格
    private TextView brandText;//品牌
    private TextView levelText;//车级
    private TextView displacementText;//排量
    private TextView gearboxText;//变速箱
    private TextView mileageText;//里程
    private TextView placeText;//发车地
    private TextView registrationText;//注册日期
    private TextView colorText;//颜色
    private TextView spareText;

    private TextView homeText;//首页

    private ImageView carImage;//车的图片


    private CycleViewPager cycleViewPager;

    private View bottomNavView;//底部导航
    private View spareView;

   /**
    * Relative picture paths split from the detail's semicolon-separated picture string; stays null
    * when the detail has no picture string, and then no carousel is built.
    */
   private String[] pictures;//放大的图片地址
    private String carId;

   private ImageView photoBackView;
   private TextView photoCountView;//放大图图片张数
   private View pagerView;
   private View containerView;

    /**
     * Raw "is_have_shop" extra: null or "0" means the publisher has no shop, and any other value
     * lets the store button open ManageShopActivity.
     */
    private String hasShop;

    private ArrayList<String> albumUrls;

    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    private ViewPager imagePager;

    private String searchText;

    /**
     * 1 keeps the price, contact and place rows and the detail button; any other value, including
     * the default 0 when the extra is missing, hides them.
     */
    private int carType;//信息或车辆

    private Button detailButton;
    private String publisherUid;//发布者id
    /**
     * These three end-point values stay strings from the intent and are passed unchanged to
     * MapRouteActivity by titleRight.
     */
    private String endPlace; //终点地
    private String endLat;
    private String endLng;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_detailes_layout);
        // Views are bound and the detail is requested only when an intent is present; a missing
        // extra leaves carType at 0 and the string fields null.
        if (getIntent()!=null){
            carType=getIntent().getIntExtra("car",0);
            carId = getIntent().getStringExtra("id");
            hasShop=getIntent().getStringExtra("is_have_shop");
            publisherUid=getIntent().getStringExtra("uid");
            endPlace=getIntent().getStringExtra("end_place");
            endLat =getIntent().getStringExtra("end_lat");
            endLng =getIntent().getStringExtra("end_lng");

            initViews();
            // Must run after initViews, because its callback writes into the bound views and the
            // carousel fragment.
            loadDetail();
        }
    }

    private void initViews() {

        bottomNavView = findViewById(R.id.layout_bottom_nav);
        collectImage=(ImageView) findViewById(R.id.image_collect);
        // The carousel is a fragment declared in the layout, so it is found through the support
        // fragment manager and not with findViewById.
        cycleViewPager = (CycleViewPager) getSupportFragmentManager().
                findFragmentById(R.id.fragment_cycle_viewpager_content);

        priceLayout= (LinearLayout) findViewById(R.id.ll_3);
        contactLayout= (LinearLayout) findViewById(R.id.ll_4);
        placeLayout= (LinearLayout) findViewById(R.id.ll_palce);

        imagePager= (ViewPager) findViewById(R.id.viewPager);
        detailButton= (Button) findViewById(R.id.btn_car_det);
        titleText= (TextView) findViewById(R.id.tv_title);

        rightTitleText= (TextView) findViewById(R.id.tv_titleRight);
        homeText= (TextView) findViewById(R.id.home_tv);
        nameText= (TextView) findViewById(R.id.tv_3);

        payText= (TextView) findViewById(R.id.tv_pay);
        brandText= (TextView) findViewById(R.id.tv_brand);
        levelText= (TextView) findViewById(R.id.tv_level);
        displacementText= (TextView) findViewById(R.id.tv_displacement);
        gearboxText= (TextView) findViewById(R.id.tv_gearbox);
        mileageText= (TextView) findViewById(R.id.tv_mileage);
        placeText= (TextView) findViewById(R.id.tv_place);
        registrationText= (TextView) findViewById(R.id.tv_registration_data);
        colorText= (TextView) findViewById(R.id.tv_color);

        carImage= (ImageView) findViewById(R.id.riv_car_det);

        describeEdit= (EditText) findViewById(R.id.et_clxq);



        albumViewPager= (AlbumViewPager) findViewById(R.id.albumviewpager);
        photoBackView= (ImageView) findViewById(R.id.header_bar_photo_back);
        photoCountView= (TextView) findViewById(R.id.header_bar_photo_count);
        pagerView = findViewById(R.id.pagerview);
        containerView =findViewById(R.id.ll_Container);

        // Page changes update the n/total counter through pageChangeListener, and single taps
        // reach onSingleTap, which closes the album.
        albumViewPager.setOnPageChangeListener(pageChangeListener);
        albumViewPager.setOnSingleTapListener(this);
        if (carType==1){
            searchText="";
            titleText.setText("二手车详情");
        }else{

            searchText="";
            titleText.setText("好车详情");
            // GONE, unlike INVISIBLE, removes these rows from the layout so the remaining rows
            // close up.
            priceLayout.setVisibility(View.GONE);
            contactLayout.setVisibility(View.GONE);
            placeLayout.setVisibility(View.GONE);
            detailButton.setVisibility(View.GONE);
        }
        rightTitleText.setVisibility(View.VISIBLE);
        rightTitleText.setText("路线");
        rightTitleText.setTextColor(getResources().getColor(R.color.black));
        albumUrls= new ArrayList<>();
        fragments= new ArrayList<>();
        fragmentManager= getSupportFragmentManager();


        detailButton.setOnClickListener(this);
        photoBackView.setOnClickListener(this);
        photoCountView.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        // Both header controls, the back arrow and the n/total counter, close the album; any other
        // id falls through with no action.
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
     * 收藏
     */
    private void toggleCollect() {
        // Sends the collect request with type "2" for the current car. A code of 0 marks the icon
        // as collected, any other code resets it to normal, and the server message is toasted
        // either way. It reads detail, so it must only run after loadDetail has succeeded, which
        // onBottomNavClick checks.
        if (NetworkUtil.isNetworkAvailable(this)){
            AppApi.addCollection(userPrefs.getString("uid"), carId,
                    detail.getName(), "2", searchText, new ApiCallback(CarDetailsActivity.this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.getCode()==0){
                        collectImage.setImageResource(R.mipmap.ic_shop_collect_selected);
                        ToastUtils.showShort(CarDetailsActivity.this, response.getMessage());
                    }else{
                        collectImage.setImageResource(R.mipmap.ic_shop_collect_normal);
                        ToastUtils.showShort(CarDetailsActivity.this, response.getMessage());
                    }
                }

                @Override
                public void onFailure(String message) {
                    ToastUtils.showShort(CarDetailsActivity.this, message);
                }
            });
        }else{
            ToastUtils.showShort(this,"网络异常");
        }
    }

    /**
     * 加载详情
     */
    private RecruitDtailBean detail;

    private void loadDetail() {
        // Without a network only a toast is shown, and the page keeps its empty views.
        if (NetworkUtil.isNetworkAvailable(this)){
            AppApi.getCarInfo(userPrefs.getString("uid"), carId,
                    new ApiCallback(CarDetailsActivity.this) {

                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.getCode()==0){
                        // The data payload is parsed into RecruitDtailBean, whose general fields
                        // carry the car attributes as the inline comments map them.
                        detail = JSON.parseObject(response.getData(), RecruitDtailBean.class);
                        if (carType==1){
                            nameText.setText(detail.getName());//车名
                            // String concatenation turns whatever getPay returns into text for
                            // setText.
                            payText.setText(detail.getPay()+"");//价格
                            brandText.setText(detail.getName());//品牌
                            levelText.setText(detail.getTitle());//车级
                            displacementText.setText(detail.getExpect_work());//排量
                            gearboxText.setText(detail.getState());//变速箱
                            mileageText.setText(detail.getHeight());//里程
                            placeText.setText(detail.getLocation_position());//发车地
                            registrationText.setText(detail.getBirth());//注册日期
                            colorText.setText(detail.getWeight());//颜色
                            describeEdit.setText(detail.getDescribe());
                        }else{
                            nameText.setText(detail.getName());//车名
                            payText.setText(detail.getPay()+"");//价格
                            brandText.setText(detail.getName());//品牌
                            levelText.setText(detail.getTitle());//车级
                            displacementText.setText(detail.getExpect_work());//排量
                            gearboxText.setText(detail.getState());//变速箱

                            colorText.setText(detail.getWeight());//颜色
                            describeEdit.setText(detail.getDescribe());
                        }
                        // An is_collect of "1" means the user has already collected this car;
                        // equals is called on the value, so the response must carry the field.
                        if (detail.getIs_collect().equals("1")){
                            collectImage.setImageResource(R.mipmap.ic_shop_collect_selected);
                        }else {
                            collectImage.setImageResource(R.mipmap.ic_shop_collect_normal);
                        }
                        if (detail.getPicture() != null) {
                            // For "a.jpg;b.jpg" this gives two relative paths; the first one, with
                            // the host prefixed, becomes the header image.
                            pictures =  detail.getPicture().split(";");

                            ImageLoader.getInstance().displayImage("http://app.sample.example/" + pictures[0],
                                    carImage);

                        }
                        // Checked on its own because pictures stays null when the detail has no
                        // picture string.
                        if (pictures != null) {
                            showPictures(pictures);
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                    ToastUtils.showLong(CarDetailsActivity.this,message.toString());
                }
            });
        }else{
            ToastUtils.showShort(this,"网络异常");
        }
    }
    private AlbumViewPager albumViewPager;
    /**
     * Builds the looping carousel with one padding view on each side: for paths a, b, c the views
     * are c, a, b, c, a while adInfos holds a, b, c. This leading pad is why cycleListener
     * subtracts 1 from the position to get the album index. imageViews and adInfos are appended
     * to, so each call adds to what is already there.
     */
    private void showPictures(String[] imgUrl) {
        // Keeps the relative paths without the host prefix; showAlbum hands exactly this list to
        // the album adapter.
        pictureUrls = Arrays.asList(imgUrl);
        for (int i = 0; i < pictureUrls.size(); i++) {
            ADInfo info = new ADInfo();
            info.setUrl("http://app.sample.example/" + pictureUrls.get(i));
            adInfos.add(info);
        }
        // The last picture goes first as the leading pad.
        imageViews.add(BannerViews.displayBannerImage(this,
                adInfos.get(adInfos.size() - 1).getUrl()));
        for (int i = 0; i < adInfos.size(); i++) {
            imageViews.add(BannerViews.displayBannerImage(this, adInfos.get(i).getUrl()));
        }
        // The first picture goes last as the trailing pad.
        imageViews.add(BannerViews.displayBannerImage(this,adInfos.get(0).getUrl()));

        cycleViewPager.setInfiniteLoop(true);
        cycleViewPager.setData(imageViews, adInfos, cycleListener,2);
        // Auto-scroll every 3000 ms only with two or more pictures, so a single picture stays
        // still.
        if (pictureUrls.size()>1){
            cycleViewPager.setAutoScroll(true);
            cycleViewPager.setScrollInterval(3000);
        }
    }
    private List<ImageView> imageViews = new ArrayList<>();
    private List<ADInfo> adInfos = new ArrayList<>();

    /**
     * Positions count the leading pad view, so position 1 is the first picture and opens the album
     * at index 0.
     */
    private CycleViewPager.AdClickListener cycleListener = new CycleViewPager.AdClickListener() {
        @Override
        public void onAdClick(ADInfo info, int position, View v) {
            showAlbum(position-1);
        }
    };
    private List<String> pictureUrls;
    /**
     * Shows the 1-based page over the adapter count; for example, page index 2 of 5 shows "3/5",
     * and without an adapter the counter reads "0/0".
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (albumViewPager.getAdapter() != null) {
                int count = albumViewPager.getAdapter().getCount();
                String text = (position + 1) + "/" + count;
                photoCountView.setText(text);
            } else {
                photoCountView.setText("0/0");
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
    /**
     * Swaps the page content for the full-screen pager, builds a new adapter over pictureUrls on
     * every call, jumps to start and sets the counter itself. The pager then scales from 90% and
     * fades in from 10% opacity around its centre over 200 ms.
     */
    private void showAlbum(int start) {
        pagerView.setVisibility(View.VISIBLE);
        containerView.setVisibility(View.GONE);
            albumViewPager.setAdapter(albumViewPager.new AlbumAdapter(pictureUrls));
        albumViewPager.setCurrentItem(start);
        photoCountView.setText((start + 1) + "/" + pictureUrls.size());
        AnimationSet animation = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
                pagerView.getWidth() / 2, pagerView.getHeight() / 2);
        scale.setDuration(200L);
        animation.addAnimation(scale);
        AlphaAnimation alpha = new AlphaAnimation(0.1f, 1.0f);
        alpha.setDuration(200L);
        animation.addAnimation(alpha);
        pagerView.startAnimation(animation);
    }
    /**
     * Reverses showAlbum: restores the content, hides the pager and runs a 200 ms shrink to 90%
     * and a fade to 0 on it.
     */
    private void hideAlbum() {

        containerView.setVisibility(View.VISIBLE);
        pagerView.setVisibility(View.GONE);

        AnimationSet animation = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
                pagerView.getWidth() / 2, pagerView.getHeight() / 2);
        scale.setDuration(200L);
        animation.addAnimation(scale);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(200L);
        animation.addAnimation(alpha);
        pagerView.startAnimation(animation);

    }

    @Override
    public void onSingleTap() {
        hideAlbum();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open album and finishes the activity only when the album is already
        // hidden.
        if (pagerView.getVisibility() == View.VISIBLE) {
            hideAlbum();
        } else {
            finish();
        }
    }


    /**
     * Its View parameter fits the signature of a layout onClick handler; it passes the end place
     * and coordinates unchanged to the route map.
     */
    public void titleRight(View view){
        Intent intent=new Intent(this,MapRouteActivity.class);
        intent.putExtra("end_place",endPlace);
        intent.putExtra("end_lat",endLat);
        intent.putExtra("end_lng",endLng);
        startActivity(intent);

    }



    /**
     * 投诉
     */
    private void submitComplaint(String uid, String objectId, String type,
                                 String reason) {

        // Success and error codes both just toast the server message; without a network only a
        // toast is shown.
        if (NetworkUtil.isNetworkAvailable(this)){
            AppApi.submitComplaint(uid, objectId, type, reason,
                    new ApiCallback(CarDetailsActivity.this) {

                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.getCode()==0){
                        ToastUtils.showShort(CarDetailsActivity.this,response.getMessage());

                    }else{
                        ToastUtils.showShort(CarDetailsActivity.this,response.getMessage());
                    }
                }
                @Override
                public void onFailure(String message) {
                    ToastUtils.showShort(CarDetailsActivity.this, message);
                }
            });
        }else{
            ToastUtils.showShort(this,"网络异常");
        }
    }

    public void onBottomNavClick(View view){
        // While the detail is still loading, every button except the store one is ignored, because
        // the others read detail; the store case needs only the intent extras.
        if (detail == null && view.getId() != R.id.image_store) {//详情未加载
            return;
        }
        switch (view.getId()){
            case R.id.image_collect:
                // Collecting requires a login; a guest is sent to LoginsActivity with a toast.
                if(!userPrefs.isLogin()){
                    startActivity(new Intent(this, LoginsActivity.class));
                    ToastUtils.showShort(this, "请先登录");
                }else{
                    toggleCollect();//收藏
                }
                break;
            case R.id.image_phone:
                // Without a phone a toast explains why; otherwise ACTION_DIAL opens the dialer
                // with the number filled in, which needs no call permission.
                if(TextUtils.isEmpty(detail.getPhone())){
                    ToastUtils.showShort(this, "他没有留下电话");
                }else{
                    startActivity(new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + detail.getPhone())));
                }
                break;
            case R.id.image_chat:
                // Ownership is checked before login, so the publisher sees this notice even when
                // logged out. The chat partner is identified by the publisher's phone, so without
                // a phone there is no chat.
                if(detail.getUid().equals(userPrefs.getString("uid"))){
                    ToastUtils.showShort(this, "这是您发布的车辆");
                }else if(!userPrefs.isLogin()){
                    startActivity(new Intent(this, LoginsActivity.class));
                    ToastUtils.showShort(this, "请先登录");
                }else{
                    if(TextUtils.isEmpty(detail.getPhone())){
                        ToastUtils.showShort(this, "暂不支持会话");
                    }else{
                        startActivity(new Intent(this, ChatActivity.class)
                                .putExtra("userId",detail.getPhone())
                                .putExtra("nickname",
                                        detail.getUser_nicename()));
                    }
                }
                break;
            case R.id.image_store:
                if(!userPrefs.isLogin()){
                    startActivity(new Intent(this, LoginsActivity.class));
                    ToastUtils.showShort(this, "请先登录");
                }else if(hasShop==null||hasShop.equals("0")){
                    ToastUtils.showShort(this, "该发布人还没有店铺");
                }else{
                    startActivity(new Intent(this, ManageShopActivity.class)
                            .putExtra("type", 1)
                            .putExtra("uid",
                                    getIntent().getStringExtra("uid")));
                }
                break;
        }
    }
}
