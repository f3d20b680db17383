/*
 * Shows one shop's catalogue as two linked lists: categories on the left and that category's goods
 * or services on the right. The shop is picked by the "uid" argument, and the mode (1 goods, 2
 * services) comes from stored preferences unless the "shop_type" argument overrides it. Loading
 * always runs in a chain: loadCategories fills the left list, checks its first entry, then calls
 * loadGoods for that entry's term id. Both adapters are bound to the fragment's own lists, so
 * every update is done in place and followed by notifyDataSetChanged. The shop owner sees publish
 * and delete controls, and other users see add-to-cart controls instead.
 */
package com.melritix.benchengsite.fragment.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.MyShopBeen;
import com.melritix.benchengsite.bean.ShopCartBeen;
import com.melritix.benchengsite.util.ShareUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.ui.login.LoginsActivity;
import com.melritix.benchengsite.ui.personal.ManageShopActivity;
import com.melritix.benchengsite.ui.personal.PublicshGoodsActivity;
import com.melritix.benchengsite.ui.personal.PublishServerActivity;
import com.melritix.benchengsite.ui.shop.ColumnContentActivity;
import com.melritix.benchengsite.ui.shop.ShopContentActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GoodsFragment extends Fragment {

    private ListView leftListView;
    private ListView rightListView;
    private ImageView publishButton;

    private CategoryAdapter categoryAdapter;
    private GoodsAdapter goodsAdapter;

    /**
     * Backing list of CategoryAdapter, so it must be changed in place and never reassigned. Index
     * 0 is always the catch-all entry with an empty term id.
     */
    private List<ShopCartBeen> categories;
    /**
     * Backing list of GoodsAdapter, replaced in place by loadGoods and shrunk by removeGoods.
     */
    private List<MyShopBeen> goodsList;

    /**
     * Owner uid of the shop being shown. The owner-only controls come from comparing it with the
     * logged-in uid.
     */
    String shopUid="";
    private int shopType = 0;//1是商品,2是服务

    /**
     * Holds the preference value of the shop type, taken before any argument override and again on
     * each publish click.
     */
    public int lastShopType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Preferences give the default mode, and a "shop_type" argument replaces it only when one
        // is supplied.
        shopType = UserPrefs.getInstance(getActivity()).getShopType();
        lastShopType = shopType;
        if (getArguments() != null) {
            shopType = getArguments().getInt("shop_type", shopType);
            shopUid = getArguments().getString("uid");
            // Loading only happens when arguments exist, so a fragment created without them shows
            // just the catch-all category and an empty goods list.
            reload();

            if(UserPrefs.getInstance(getActivity()).getString("uid").equals(shopUid)){
                publishButton.setVisibility(View.VISIBLE);
            }else{
                publishButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reloads everything from the categories down. loadCategories in turn refreshes the goods
     * list.
     */
    public void reload(){
        loadCategories(shopUid);
    }

    private void initViews(View view) {
        leftListView = (ListView) view.findViewById(R.id.left_listview);
        rightListView = (ListView) view.findViewById(R.id.right_listview);
        publishButton = (ImageView) view.findViewById(R.id.img_publish);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the mode from preferences, which overrides any "shop_type" argument
                // from then on. Modes other than 1 and 2 open nothing.
                shopType = UserPrefs.getInstance(getActivity()).getShopType();
                lastShopType = shopType;
                switch (shopType) {
                    case 1:
                        // Request code 1 is what onActivityResult checks before it reloads and
                        // shares.
                        startActivityForResult(new Intent(getActivity(), PublicshGoodsActivity.class), 1);
                        break;
                    case 2:
                        startActivityForResult(new Intent(getActivity(), PublishServerActivity.class), 1);
                        break;
                }
            }
        });

        // Seeds the catch-all entry so the left list has a row to show before the first response
        // arrives.
        categories = new ArrayList<>();
        ShopCartBeen been = new ShopCartBeen();
        been.setName("全部");
        been.setTerm_id("");
        categories.add(been);
        categoryAdapter = new CategoryAdapter();
        leftListView.setAdapter(categoryAdapter);

        goodsList = new ArrayList<>();
        goodsAdapter = new GoodsAdapter();
        rightListView.setAdapter(goodsAdapter);
    }

    /**
     * An empty term id, as carried by the catch-all entry, is sent as is to the category list
     * request. A null parse result leaves the current goods on screen.
     */
    public void loadGoods(String uid, String term_id) {
        AppApi.getShopCategoryLists(uid,term_id, new ApiCallback(getActivity()) {
            @Override
            public void onSuccess(ApiResponse response) {
                List<MyShopBeen> goods = JSON.parseArray(response.getData(), MyShopBeen.class);
                if (goods != null) {
                    goodsList.clear();
                    goodsList.addAll(goods);
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void loadCategories(final String uid) {
        AppApi.getShopCategory(uid, 0, new ApiCallback(getActivity()) {
            @Override
            public void onSuccess(ApiResponse response) {
                // When the code is non-zero or the parsed list is empty, the old categories stay.
                // The tail below still runs, so the goods list reloads for whatever entry is
                // first.
                if (response.getCode() == 0) {
                    List<ShopCartBeen> list = JSON.parseArray(response.getData(), ShopCartBeen.class);
                    if (list != null && list.size() > 0) {
                        // Rebuilds the list with the catch-all entry first, so index 0 keeps
                        // meaning "everything" after a reload.
                        categories.clear();
                        ShopCartBeen been = new ShopCartBeen();
                        been.setName("全部");
                        been.setTerm_id("");
                        categories.add(been);
                        categories.addAll(list);
                    }
                }
                // Marks the first entry as selected to match the goods load that follows. This
                // depends on categories never being empty, which the seeded entry ensures.
                categories.get(0).setChecked(true);
                categoryAdapter.notifyDataSetChanged();
                loadGoods(uid,categories.get(0).getTerm_id());
            }
        });
    }

    class CategoryAdapter extends CommonAdapter<ShopCartBeen> {

        public CategoryAdapter() {
            super(getActivity(), R.layout.item_shop_left, categories);
        }

        @Override
        protected void convert(ViewHolder holder, ShopCartBeen bean, final int position) {
            RadioButton radioButton = holder.getView(R.id.radiobutton);
            radioButton.setText(bean.getName());
            radioButton.setChecked(bean.isChecked());
            // The catch-all row at position 0 uses 15sp text and the other rows use 13sp.
            if(position==0){
                radioButton.setTextSize(15);
            }else{
                radioButton.setTextSize(13);
            }
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single selection is kept by hand: only the clicked index is set checked and
                    // all others are cleared before the list redraws.
                    for (int i = 0; i < categories.size(); i++) {
                        if (i == position) {
                            categories.get(i).setChecked(true);
                        } else {
                            categories.get(i).setChecked(false);
                        }
                    }
                    categoryAdapter.notifyDataSetChanged();
                    // Loads goods for the clicked category. For example, clicking position 0 sends
                    // an empty term id.
                    loadGoods(shopUid,categories.get(position).getTerm_id());
                }
            });
        }
    }

    class GoodsAdapter extends CommonAdapter<MyShopBeen> {

        public GoodsAdapter() {
            super(getActivity(), R.layout.item_shop_goods, goodsList);
        }

        @Override
        protected void convert(ViewHolder holder, final MyShopBeen bean, final int position) {
            ImageView goods = holder.getView(R.id.image_goods);
            TextView name = holder.getView(R.id.text_name);
            final TextView desc = holder.getView(R.id.text_desc);
            TextView price = holder.getView(R.id.text_price);
            ImageView add = holder.getView(R.id.image_add);
            ImageView remove = holder.getView(R.id.image_delete);
            // The owner gets the delete icon and anyone else gets the add-to-cart icon.
            if (shopUid.equals(UserPrefs.getInstance(mContext).getString("uid"))) {
                add.setVisibility(View.GONE);
                remove.setVisibility(View.VISIBLE);
            } else {
                add.setVisibility(View.VISIBLE);
                remove.setVisibility(View.GONE);
            }
            Glide.with(mContext).load("http://media.example/" + bean.getSmall_img()).placeholder(R.mipmap.img).error(R.mipmap.img).into(goods);
            name.setText(bean.getService_goods_name());
            String goodsPrice = bean.getService_goods_price();
            // A missing or empty price shows a grey placeholder text instead of a currency amount.
            if (TextUtils.isEmpty(goodsPrice)) {
                price.setText("无价格");
                price.setTextColor(Color.parseColor("#999999"));
            } else {
                price.setText("￥" + goodsPrice);
            }

            // Delivery labels appear only in goods mode. A bean type outside 1 to 4 leaves the
            // label blank.
            if (shopType == 1) {
                String type = "";
                switch (bean.getType()) {
                    case 1:
                        type = "送货上门";
                        break;
                    case 2:
                        type = "来店服务";
                        break;
                    case 3:
                        type = "支持砍价";
                        break;
                    case 4:
                        type = "到店付款";
                        break;
                }
                desc.setText(type);
                desc.setVisibility(View.VISIBLE);
            } else {
                desc.setVisibility(View.GONE);
            }

            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user is sent to the login screen, and nothing is added to the
                    // cart.
                    if (!UserPrefs.getInstance(getActivity()).isLogin()) {
                        startActivity(new Intent(getActivity(), LoginsActivity.class));
                        ToastUtils.showShort(getActivity(), "请先登录");
                        return;
                    }
                    // Assumes the host activity is ManageShopActivity. The key depends on the
                    // mode, and one unit is always added for the current user.
                    if (shopType == 1) {
                        ((ManageShopActivity) getActivity()).addToCart(UserPrefs.getInstance(getActivity()).getString("uid"), "goods_id", bean.getService_goods_id(), "1");
                    } else if (shopType == 2) {
                        ((ManageShopActivity) getActivity()).addToCart(UserPrefs.getInstance(getActivity()).getString("uid"), "service_id", bean.getService_goods_id(), "1");
                    }
                }
            });

            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserPrefs.getInstance(getActivity()).isLogin()) {
                        startActivity(new Intent(getActivity(), LoginsActivity.class));
                        ToastUtils.showShort(getActivity(), "请先登录");
                        return;
                    }
                    // The key is "goods_id" or "service_id" depending on the mode. The value is
                    // the bean's service/goods id either way.
                    if (shopType == 1) {
                        removeGoods(bean, "goods_id", bean.getService_goods_id());
                    } else if (shopType == 2) {
                        removeGoods(bean, "service_id", bean.getService_goods_id());
                    }
                }
            });

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    // Goods open with getGoods_id plus the shop uid, while services open with the
                    // service/goods id under "id".
                    if (shopType == 1) {
                        //商品
                        intent.setClass(mContext,  ShopContentActivity.class);
                        intent.putExtra("goods_id", bean.getGoods_id());
                        intent.putExtra("uid",shopUid);
                    } else if (shopType == 2) {
                        //服务详情
                        intent.setClass(mContext,  ColumnContentActivity.class);
                        intent.putExtra("id", bean.getService_goods_id());
                    }
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * Deletes one item from the shown shop by key and value. The row leaves the list only when the
     * server returns code 0, and the server's message or error is shown as a toast either way.
     */
    private void removeGoods(final MyShopBeen bean, String key, String value) {
        AppApi.deleteShopItemByKey(shopUid, key, value, new ApiCallback(getActivity()) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    goodsList.remove(bean);
                    goodsAdapter.notifyDataSetChanged();
                }
                ToastUtils.showShort(getActivity(), response.getMessage());
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.showShort(getActivity(), error);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a publish launched from this fragment with result code 1 triggers a reload. Sharing
        // then also needs a returned intent, which supplies the image, name and link extras.
        if(requestCode==1&&resultCode==1){
            reload();
            if(data!=null){
                ShareUtil.share(getActivity(),data.getStringExtra("img"),data.getStringExtra("name"),data.getStringExtra("url"));
            }
        }
    }
}
