/*
 * Shows a list of shop goods or services handed in through the intent and lets the viewer act on
 * each row. The "uid" extra names whose shop the list belongs to, and each row compares it with
 * the stored user uid. The owner sees a delete button that calls the server and then drops the
 * row; anyone else sees an add button that puts one unit into their own cart. shopType comes from
 * the intent or the stored default, and it picks the "goods_id" or "service_id" key for both
 * requests, whether a row shows its delivery tag, and which detail screen a row tap opens. Both
 * buttons first send a logged-out user to the login screen.
 */
package com.melritix.benchengsite.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.MyShopBeen;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.ui.login.LoginsActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索店铺商品
 */
public class SearchShopGoodsActivity extends BaseActivity {

    private ListView listView;
    private ShopGoodsAdapter goodsAdapter;
    /**
     * Backing list handed to the adapter in its constructor, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<MyShopBeen> goodsList;
    /**
     * Owner of the shown shop, from the "uid" extra; rows compare it with the current user's
     * stored uid.
     */
    private String uid = "";
    /**
     * 店铺类型 1 商品  2 服务
     */
    private int shopType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_shop_goods);
        initViews();
        // Set after initViews attaches the adapter; rows read shopType when they are bound during
        // layout, not at this point. Falls back to the stored shop type when the extra is absent.
        shopType = getIntent().getIntExtra("shop_type", UserPrefs.getInstance(this).getShopType());
    }

    private void initViews() {
        findViewById(R.id.page_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.list_view);
        goodsList = new ArrayList<>();
        goodsAdapter = new ShopGoodsAdapter();
        listView.setAdapter(goodsAdapter);
        if (getIntent()!=null){
            uid = getIntent().getStringExtra("uid");
            // The caller passes the rows as a serializable extra; their elements are added into
            // goodsList so the adapter keeps the one list reference it was built with.
            List<MyShopBeen>list = (List<MyShopBeen>) getIntent().getSerializableExtra("list");

            goodsList .addAll(list);
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除店铺商品
     */
    private void deleteGoods(final int position,String key,String id) {
        // key is "goods_id" or "service_id" to match shopType, and id is the row's
        // service_goods_id. The row is removed only after the server reports success; on failure
        // the list stays as it is and only the message is shown.
        AppApi.deleteShopItemByKey(uid, key, id, new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                // position is the one captured when the row was bound; for example, deleting row 2
                // of 5 removes index 2 and the rows below shift up by one.
                goodsList.remove(position);
                goodsAdapter.notifyDataSetChanged();
                ToastUtils.showShort(SearchShopGoodsActivity.this, response.getMessage());
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(SearchShopGoodsActivity.this, msg);
            }
        });
    }


    /**
     * 添加进购物车
     */
    public void addGoods(String key, String id, String goodsNumber) {
        // The cart belongs to the logged-in user's uid from preferences, not the shop's uid field;
        // the adapter always passes a quantity of "1".
        AppApi.addCartItem(userPrefs.getString("uid"), key,
                id, goodsNumber, new ApiCallback(this) {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        ToastUtils.showShort(SearchShopGoodsActivity.this, response.getMessage());
                    }


                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.showShort(SearchShopGoodsActivity.this, msg);
                    }
                });
    }


    /**
     * Rows use item_shop_goods and read from goodsList, the list the activity fills and trims.
     */
    class ShopGoodsAdapter extends CommonAdapter<MyShopBeen> {

        public ShopGoodsAdapter() {
            super(SearchShopGoodsActivity.this, R.layout.item_shop_goods, goodsList);
        }

        @Override
        protected void convert(ViewHolder holder, final MyShopBeen bean, final int position) {

            ImageView goodsImg = (ImageView) holder.getView(R.id.image_goods);
            TextView goodsName = (TextView) holder.getView(R.id.text_name);
            TextView goodsType = (TextView) holder.getView(R.id.text_desc);
            TextView goodsPrice = (TextView) holder.getView(R.id.text_price);
            ImageView addImg = (ImageView) holder.getView(R.id.image_add);
            ImageView deleteImg = (ImageView) holder.getView(R.id.image_delete);

            // Owner check: when the shop's uid equals the stored user uid, only the delete button
            // shows; otherwise only the add button shows. Both visibilities are set every time
            // because row views are reused.
            if (uid.equals(UserPrefs.getInstance(mContext).getString("uid"))) {
                addImg.setVisibility(View.GONE);
                deleteImg.setVisibility(View.VISIBLE);
            } else {
                addImg.setVisibility(View.VISIBLE);
                deleteImg.setVisibility(View.GONE);
            }





            if (!TextUtils.isEmpty(bean.getImg())){
                // img holds several paths separated by ";" and only the first is loaded, e.g.
                // "a.jpg;b.jpg" loads a.jpg under the app's image base address. When img is empty,
                // nothing is loaded here.
                String []images = bean.getImg().split(";");
                if (images!=null && !TextUtils.isEmpty(images[0]) ){
                    Glide.with(mContext).load("http://app.example/"+images[0]).into(goodsImg);
                }
            }

            goodsName.setText(bean.getService_goods_name());
            goodsPrice.setText("￥" + bean.getService_goods_price());
            // The tag is shown only for goods shops. For example, type 3 shows 支持砍价; a type
            // outside 1 to 4 leaves the text empty but the view stays visible.
            if (shopType == 1) {
                //@描述：type类型 1 送货上门 2 来店服务 3 支持砍价 4到店付款
                String typeText = "";
                switch (bean.getType()) {
                    case 1:
                        typeText = "送货上门";
                        break;

                    case 2:
                        typeText = "来店服务";
                        break;

                    case 3:
                        typeText = "支持砍价";
                        break;

                    case 4:
                        typeText = "到店付款";
                        break;

                    default:
                        break;
                }
                goodsType.setText(typeText);
                goodsType.setVisibility(View.VISIBLE);
            }else {
                goodsType.setVisibility(View.GONE);
            }

            addImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!UserPrefs.getInstance(SearchShopGoodsActivity.this).isLogin()) {
                        startActivity(new Intent(SearchShopGoodsActivity.this,
                                LoginsActivity.class));
                        ToastUtils.showShort(SearchShopGoodsActivity.this, "请先登录");
                        return;
                    }
                    // Only shop types 1 and 2 send a request; any other value makes the tap do
                    // nothing after the login check.
                    if (shopType == 1) {
                        addGoods("goods_id", bean.getService_goods_id(), "1");
                    } else if (shopType == 2) {
                        addGoods("service_id", bean.getService_goods_id(), "1");
                    }
                }
            });

            deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!UserPrefs.getInstance(SearchShopGoodsActivity.this).isLogin()) {
                        startActivity(new Intent(SearchShopGoodsActivity.this,
                                LoginsActivity.class));
                        ToastUtils.showShort(SearchShopGoodsActivity.this, "请先登录");
                        return;
                    }
                    if (shopType == 1) {
                        // Same key choice as the add button; the captured position tells
                        // deleteGoods which row to drop after success.
                        deleteGoods(position, "goods_id", bean.getService_goods_id());
                    } else if (shopType == 2) {
                        deleteGoods(position, "service_id", bean.getService_goods_id());
                    }
                }
            });

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // Goods open ShopContentActivity keyed by goods_id (not service_goods_id),
                    // with isMy 0 and the shop uid; services open ColumnContentActivity keyed by
                    // service_goods_id.
                    if (shopType == 1) {
                        intent.setClass(mContext, ShopContentActivity.class);
                        intent.putExtra("goods_id", bean.getGoods_id());
                        intent.putExtra("isMy", 0);
                        intent.putExtra("uid", uid);
                    } else if (shopType == 2) {
                        intent.setClass(mContext, ColumnContentActivity.class);
                        intent.putExtra("id", bean.getService_goods_id());
                    }
                    startActivity(intent);
                }
            });
        }
    }
}
