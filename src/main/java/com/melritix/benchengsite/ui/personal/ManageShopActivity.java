/*
 * Shop home page with four swipeable tabs (posts, goods, points, merchant) plus a goods search
 * inside the shop. onCreate reads the owner uid and the start tab, links the tab labels and the
 * ViewPager in both directions, then loadShop(true) fetches the shop. The first response builds
 * the four fragments with the shop id and a shop type; later responses, triggered by
 * refreshShopInfo, only refresh the existing merchant and goods fragments. The fetched shop is
 * kept in shopData, which searchGoods reads, and its name and excerpt are also written to
 * userPrefs. GoodsFragment calls addToCart on this activity.
 */
package com.melritix.benchengsite.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.ManageShopInforBeen;
import com.melritix.benchengsite.bean.MyShopBeen;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.fragment.shop.GoodsFragment;
import com.melritix.benchengsite.fragment.shop.HotFragment;
import com.melritix.benchengsite.fragment.shop.ManageShopData;
import com.melritix.benchengsite.fragment.shop.MerchantFragment;
import com.melritix.benchengsite.fragment.shop.PointFragment;
import com.melritix.benchengsite.fragment.shop.ShopPagerAdapter;
import com.melritix.benchengsite.ui.shop.SearchShopGoodsActivity;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺主页: 动态、商品、积分、商户四页; 店主在这里管理店铺.
 * extras: uid 店主, type 打开的页(0 动态, 1 商品)
 */
public class ManageShopActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView[] tabs;
    private ImageView shopImage;
    private TextView storeNameText, descText;
    private EditText queryEdit;

    /**
     * Never null after onCreate, because it is copied into every fragment's arguments and into the
     * search intent.
     */
    private String shopUid = "";
    private int startTab = 1;
    private ManageShopData shopData = new ManageShopData();
    private GoodsFragment goodsFragment;
    private MerchantFragment merchantFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_shop);
        shopUid = getIntent().getStringExtra("uid");
        if (shopUid == null) {
            shopUid = "";
        }
        // Any type other than 0, including a missing extra, opens the goods tab at index 1.
        startTab = getIntent().getIntExtra("type", 1) == 0 ? 0 : 1;

        viewPager = (ViewPager) findViewById(R.id.pagerview);
        shopImage = (ImageView) findViewById(R.id.image);
        storeNameText = (TextView) findViewById(R.id.store_name);
        descText = (TextView) findViewById(R.id.desc);
        queryEdit = (EditText) findViewById(R.id.query);
        tabs = new TextView[]{(TextView) findViewById(R.id.tv1), (TextView) findViewById(R.id.tv2),
                (TextView) findViewById(R.id.tv3), (TextView) findViewById(R.id.tv4)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.iv_goback).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        // Keeps the tab highlight in step when the user swipes instead of tapping a tab.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        loadShop(true);
    }

    /**
     * 取店铺信息; 第一次取到后建四个页面
     */
    private void loadShop(final boolean first) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        // Sends both the shop owner's uid and the logged-in user's uid from userPrefs.
        AppApi.getMyShop(shopUid, userPrefs.getString("uid"), new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                // Stays null on a nonzero code, and showShop then blanks the header text.
                ManageShopInforBeen shop = null;
                if (response.getCode() == 0) {
                    shop = JSON.parseObject(response.getData(), ManageShopInforBeen.class);
                } else {
                    ToastUtils.showShort(ManageShopActivity.this, response.getMessage());
                }
                showShop(shop);
                if (first) {
                    // The shop type is 0 when no shop came back, 2 when is_shop_service is "2",
                    // and 1 otherwise; e.g. is_shop_service "1" gives 1. The pages are built even
                    // on an error code, with an empty shop id.
                    initPages(shop == null ? "" : shop.getShop_id(), shop == null ? 0 : "2".equals(shop.getIs_shop_service()) ? 2 : 1);
                } else {
                    // These fields are assigned only in initPages, which runs on the first
                    // response, so this branch relies on that earlier call having built the pages.
                    merchantFragment.fillShopInfo();
                    goodsFragment.reload();
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(ManageShopActivity.this, message);
            }
        });
    }

    private void showShop(ManageShopInforBeen shop) {
        // Null is stored too, and searchGoods then does nothing until a shop loads.
        shopData.setShopInfo(shop);
        String name = shop == null ? "" : shop.getStorename();
        String desc = shop == null ? "" : shop.getExcerpt();
        // A null name or excerpt is saved as an empty string rather than null.
        userPrefs.putString("shop_name", name == null ? "" : name);
        userPrefs.putString("shop_desc", desc == null ? "" : desc);
        storeNameText.setText(name);
        descText.setText(desc);
        if (shop != null && !TextUtils.isEmpty(shop.getImg())) {
            // The server's image path is appended to the fixed media base, and the placeholder is
            // also used on a load error. With no image, the view keeps whatever it already shows.
            Glide.with(this).load("http://media.example/" + shop.getImg()).placeholder(R.mipmap.img)
                    .error(R.mipmap.img).into(shopImage);
        }
    }

    private void initPages(String shopId, int shopType) {
        List<Fragment> fragments = new ArrayList<>();
        // All four pages get the same uid and shop_id, and only the goods page also gets
        // shop_type. The order of the list sets the tab indices 0 to 3 that onClick and selectTab
        // use.
        HotFragment hotFragment = new HotFragment();
        hotFragment.setArguments(arguments(shopId));
        goodsFragment = new GoodsFragment();
        Bundle goodsArguments = arguments(shopId);
        goodsArguments.putInt("shop_type", shopType);
        goodsFragment.setArguments(goodsArguments);
        PointFragment pointFragment = new PointFragment();
        pointFragment.setArguments(arguments(shopId));
        merchantFragment = new MerchantFragment();
        merchantFragment.setArguments(arguments(shopId));
        fragments.add(hotFragment);
        fragments.add(goodsFragment);
        fragments.add(pointFragment);
        fragments.add(merchantFragment);
        // A limit of 3 keeps all four pages alive, so goodsFragment and merchantFragment stay
        // attached for later refreshes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new ShopPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(startTab);
        // Highlights the start tab directly, so the labels match the page from the start.
        selectTab(startTab);
    }

    private Bundle arguments(String shopId) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", shopUid);
        bundle.putString("shop_id", shopId);
        return bundle;
    }

    /**
     * Marks exactly one label as selected: the one whose index equals the page position.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goback:
                finish();
                break;
            case R.id.tv1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv3:
                viewPager.setCurrentItem(2);
                break;
            case R.id.tv4:
                viewPager.setCurrentItem(3);
                break;
            case R.id.search:
                searchGoods(queryEdit.getText().toString().trim());
                break;
        }
    }

    /**
     * 店内搜索, 结果在 SearchShopGoodsActivity 里显示
     */
    private void searchGoods(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(this, "请输入要搜索的商品");
            return;
        }
        // The search is skipped silently until a shop has been loaded into shopData.
        if (shopData.getShopInfo() == null) {
            return;
        }
        AppApi.searchGoodsService(shopData.getShopInfo().getShop_id(), content, new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    ArrayList<MyShopBeen> list = new ArrayList<>(JSON.parseArray(response.getData(), MyShopBeen.class));
                    // The shop type follows the same rule as in initPages ("2" gives 2, anything
                    // else 1), with no 0 case because a shop is known here.
                    startActivity(new Intent(ManageShopActivity.this, SearchShopGoodsActivity.class)
                            .putExtra("uid", shopUid).putExtra("list", list)
                            .putExtra("shop_type", "2".equals(shopData.getShopInfo().getIs_shop_service()) ? 2 : 1));
                } else {
                    ToastUtils.showShort(ManageShopActivity.this, response.getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(ManageShopActivity.this, message);
            }
        });
    }

    /**
     * 加入购物车 (GoodsFragment 的 +)
     */
    public void addToCart(String uid, String key, String id, String num) {
        // Public so GoodsFragment can call it; uid, key, id and num go to the API unchanged, and
        // only the server message is shown.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        AppApi.addCartItem(uid, key, id, num, new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                ToastUtils.showShort(ManageShopActivity.this, response.getMessage());
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(ManageShopActivity.this, message);
            }
        });
    }

    /**
     * 店铺信息或类型改了之后刷新
     */
    public void refreshShopInfo() {
        // Reloads through the non-first path, which refreshes the existing pages instead of
        // rebuilding them.
        loadShop(false);
    }
}
