/*
 * Builds the shop home page as a RecyclerView with exactly five fixed rows, using each row's
 * position as its view type. The rows are a header with a paged service banner and grid, a
 * rotating advert strip, a two-column goods grid, a loading footer and a no-more footer. Every row
 * reads its content from the shared ShopFragmentData when it is bound, so the owner fills that
 * object and then rebinds. Binding the advert, progress and no-more rows stores their holders in
 * fields. Those fields let startAdvertFlipping, stopAdvertFlipping and outside callers control
 * flipping and footer visibility afterwards.
 */
package com.melritix.benchengsite.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.hyphenate.util.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melritix.benchengsite.MainActivity;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.ColumnSortAdapter;
import com.melritix.benchengsite.bean.ShopSortBean;
import com.melritix.benchengsite.bean.SortGoodsBean;
import com.melritix.benchengsite.fragment.shop.ShopAdvert;
import com.melritix.benchengsite.photoview.util.StringUtil;
import com.melritix.benchengsite.ui.login.LoginsActivity;
import com.melritix.benchengsite.ui.personal.ManageShopActivity;
import com.melritix.benchengsite.ui.shop.ColumnSortActivity;
import com.melritix.benchengsite.ui.information.ErWeiMaWebActivity;
import com.melritix.benchengsite.ui.shop.ShopContentActivity;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.view.BottomPopupWindow;
import com.melritix.benchengsite.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ShopHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ShopFragmentData shopData;
    /**
     * Set only when the advert row is bound and null before that, which is why the start and stop
     * methods check it.
     */
    private FlipperHolder advertHolder;


    /**
     * Public so the owner can show or hide the footers; both stay null until rows 3 and 4 are
     * bound.
     */
    public ProgressHolder progressHolder;
    public NoMoreHolder noMoreHolder;

    public ShopHomeAdapter(Context context, ShopFragmentData shopData) {
        this.context = context;
        this.shopData = shopData;
    }

    @Override
    public int getItemViewType(int position) {
        // Position doubles as view type, so each of the five rows gets its own holder class; this
        // relies on getItemCount being fixed at 5.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Only types 0 to 4 exist, matching the five fixed positions; any other type would fall
        // through and return null.
        switch (viewType) {
            case 0:
                View view = inflateLayout(R.layout.shop_header);
                viewHolder = new HeaderHolder(view);
                break;
            case 1:
                View advertView = inflateLayout(R.layout.layout_banner_advertisement);
                // The advert row is pinned to 50dp; the flipper inside is set to 48dp and each
                // advert item to 46dp.
                advertView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.dpToPx(50)));
                viewHolder = new FlipperHolder(advertView);
                break;
            case 2:
                View goodsView = inflateLayout(R.layout.layout_shop_center);
                viewHolder = new GridHolder(goodsView);
                break;
            case 3:
                View progressView = inflateLayout(R.layout.layout_progress);
                viewHolder = new ProgressHolder(progressView);
                break;
            case 4:
                View noMoreView = inflateLayout(R.layout.layout_no_more);
                viewHolder = new NoMoreHolder(noMoreView);
                break;
        }
        return viewHolder;
    }

    private View inflateLayout(int resource) {
        // With a null parent the root layout params from the XML are not applied, which is why
        // several bind methods set layout params in code.
        return LayoutInflater.from(context).inflate(resource, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                bindHeader((HeaderHolder) holder);
                break;
            case 1:
                bindAdvert((FlipperHolder) holder);
                break;
            case 2:
                bindGoods((GridHolder) holder);
                break;
            case 3:
                bindProgress((ProgressHolder) holder);
                break;
            case 4:
                bindNoMore((NoMoreHolder) holder);
                break;

        }
    }

    private void bindAdvert(FlipperHolder holder) {
        try {
            // Keeps the most recently bound advert holder so flipping can be started or stopped
            // after binding.
            this.advertHolder = holder;
            holder.flipper.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.dpToPx(48)));
            holder.flipper.setAutoStart(true);
            holder.flipper.setFlipInterval(2000);
            Log.d("===", "size=" + shopData.getAdverts().size());
            // With no adverts the flipper is emptied and not started, leaving a blank strip.
            if (shopData.getAdverts().size() == 0) {
                holder.flipper.removeAllViews();
                return;
            }
            // Clearing first keeps a rebind from adding every advert a second time.
            holder.flipper.removeAllViews();
            for (int i = 0; i < shopData.getAdverts().size(); i++) {
                addAdvertItem(holder.flipper, shopData.getAdverts().get(i));
            }
            holder.flipper.startFlipping();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startAdvertFlipping() {
        if ((this.advertHolder != null) && (this.advertHolder.flipper != null)) {
            this.advertHolder.flipper.startFlipping();
        }
    }

    public void stopAdvertFlipping() {
        if ((this.advertHolder != null) && (this.advertHolder.flipper != null)) {
            this.advertHolder.flipper.stopFlipping();
        }
    }

    private void addAdvertItem(ViewFlipper flipper, final ShopAdvert advert) {
        LinearLayout layout = (LinearLayout) inflateLayout(R.layout.item_banner_advertisement);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.dpToPx(46)));
        ImageView image = (ImageView) layout.findViewById(R.id.image_view);
        TextView text = (TextView) layout.findViewById(R.id.text_info);
        // String concatenation turns whatever getTitle returns into text.
        text.setText(advert.getTitle() + "");
        Glide.with(context)
                .load(advert.getLogoUrl())
                .error(R.mipmap.loding_error)
                .into(image);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens the advertiser's shop page, but only for a logged-in user; for
                // anyone else the tap does nothing. Types 2 and 3 open the advert's URL in a web
                // page, and other types are ignored.
                switch (advert.getAdType()) {
                    case 1:
                        if (UserPrefs.getInstance(context).isLogin())
                            context.startActivity(new Intent(context, ManageShopActivity.class)
                                    .putExtra("type", 1).putExtra("uid", advert.getUid()));
                        break;
                    case 2:
                    case 3:
                        context.startActivity(new Intent(context, ErWeiMaWebActivity.class)
                                .putExtra("url", advert.getUrl()));
                        break;
                }

            }
        });
        flipper.addView(layout);
    }

    private void bindNoMore(NoMoreHolder holder) {
        this.noMoreHolder = holder;
        // The footer is hidden on every bind; the owner shows it later through noMoreHolder.
        holder.noMoreView.setVisibility(View.GONE);
        holder.noMoreView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(30)));
    }

    @Override
    public int getItemCount() {
        // Always five rows; the goods are a nested list inside row 2, not rows of this adapter.
        return 5;
    }

    private void bindProgress(ProgressHolder holder) {
        this.progressHolder = holder;
        // Hidden on every bind; the owner reveals it through progressHolder while loading.
        holder.progressView.setVisibility(View.GONE);
        holder.progressView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void bindGoods(GridHolder holder) {
        // Without data or a goods list the row is left as inflated, with no adapter.
        if (shopData == null) return;
        final List<SortGoodsBean> goods = shopData.getGoods();
        if (goods == null) return;
        // A new two-column layout manager and adapter are created on each bind, so rebinding
        // redraws all goods from the current list.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.recyclerView.setLayoutParams(params);
        holder.recyclerView.setAdapter(new com.zhy.adapter.recyclerview.CommonAdapter<SortGoodsBean>(context, R.layout.shop_item, goods) {
            @Override
            protected void convert(final com.zhy.adapter.recyclerview.base.ViewHolder viewHolder, SortGoodsBean sortGoodsBean, final int position) {

                ImageView itemImage = viewHolder.getView(R.id.shop_item_iv);
                TextView itemName = viewHolder.getView(R.id.shop_item_name);
                TextView itemPrice = viewHolder.getView(R.id.shop_item_price);
                TextView area = viewHolder.getView(R.id.area);
                // Image paths from the bean are treated as relative and appended to a fixed host
                // prefix.
                ImageLoader.getInstance().displayImage("http://shop.example/" + sortGoodsBean.getSmall_img(), itemImage);
                itemName.setText(sortGoodsBean.getGoods_name());
                area.setText(sortGoodsBean.getArea());
                // The price falls back in the order shop, deliver, online, errands, taking the
                // first value that is non-empty and above zero. For example, a shop price of 0 and
                // a deliver price of 12.5 shows ￥12.5. If none qualifies, the price view is not
                // set. A non-numeric price string makes Double.valueOf throw
                // NumberFormatException.
                if (!StringUtil.isEmpty(sortGoodsBean.getShop_price()) && Double.valueOf(sortGoodsBean.getShop_price()) > 0)
                    itemPrice.setText("￥" + sortGoodsBean.getShop_price());
                else if (!StringUtil.isEmpty(sortGoodsBean.getDeliver_price()) && Double.valueOf(sortGoodsBean.getDeliver_price()) > 0)
                    itemPrice.setText("￥" + sortGoodsBean.getDeliver_price());
                else if (!StringUtil.isEmpty(sortGoodsBean.getOnline_price()) && Double.valueOf(sortGoodsBean.getOnline_price()) > 0)
                    itemPrice.setText("￥" + sortGoodsBean.getOnline_price());
                else if (!StringUtil.isEmpty(sortGoodsBean.getErrands_price()) && Double.valueOf(sortGoodsBean.getErrands_price()) > 0)
                    itemPrice.setText("￥" + sortGoodsBean.getErrands_price());
                //动态设置控件宽高
                int itemWidth = (getScreenWidth(context) - dpToPx(2)) / 2;
                // The cell width is half the screen less 2dp, plus 1dp. At density 3 on a 1080px
                // screen, (1080-6)/2 = 537px for the image and 540px for the cell. Even positions
                // are the left column and take a 1dp right margin, and odd positions take a 1dp
                // left margin, giving a 2dp gap between the columns.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth + dpToPx(1), ViewGroup.LayoutParams.WRAP_CONTENT);
                if (position % 2 == 0) {
                    lp.rightMargin = dpToPx(1);
                } else {
                    lp.leftMargin = dpToPx(1);
                }

                lp.bottomMargin = dpToPx(2);

                viewHolder.getConvertView().setLayoutParams(lp);
                // The image is made square at the computed item width.
                itemImage.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
                viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ShopContentActivity.class);
                        // The click reads the outer goods list at the position captured when the
                        // cell was bound, so it opens whatever item sits at that index when
                        // tapped.
                        intent.putExtra("goods_id", goods.get(position).getGoods_id());
                        intent.putExtra("uid", goods.get(position).getUid());
                        context.startActivity(intent);
                    }
                });
            }
        });
    }


    class GridHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public GridHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        MyGridView gridView;
        TextView titleView;
        ConvenientBanner bannerView;

        public HeaderHolder(View v) {
            super(v);
            gridView = (MyGridView) v.findViewById(R.id.column_grid);
            bannerView = (ConvenientBanner) v.findViewById(R.id.convenientBanner);
            titleView = (TextView) v.findViewById(R.id.title);
        }
    }

    private void bindHeader(final HeaderHolder holder) {
        if (shopData == null) return;
        // The service list, not getSorts, feeds both the column grid and the paged banner.
        final List<ShopSortBean.Sort> sorts = shopData.getServices();
        ColumnSortAdapter sortAdapter = new ColumnSortAdapter(context, sorts);
        holder.gridView.setAdapter(sortAdapter);

        // Splits the services into banner pages of eight. For example, 19 services give fullPages
        // 2 and remainder 3, so pages of 8, 8 and 3. 16 give exactly two pages, and 0 give no
        // pages.
        List<List<ShopSortBean.Sort>> list = new ArrayList<>();
        int remainder = sorts.size() % 8;
        int fullPages = sorts.size() / 8;
        if (remainder == 0) {
            for (int i = 0; i < fullPages; i++) {
                List<ShopSortBean.Sort> page = new ArrayList<>();
                for (int j = i * 8; j < (i + 1) * 8; j++) {
                    if (j < sorts.size())
                        page.add(sorts.get(j));
                }
                list.add(page);
            }

        } else {
            for (int i = 0; i < fullPages + 1; i++) {
                List<ShopSortBean.Sort> page = new ArrayList<>();
                for (int j = i * 8; j < (i + 1) * 8; j++) {
                    // Only the last, partial page ever reaches indexes past the end of the list,
                    // and this check stops there.
                    if (j < sorts.size()) {
                        page.add(sorts.get(j));
                    }
                }
                list.add(page);
            }
        }

        // Each page is a list of up to eight services drawn by SortBannerHolder; with looping off,
        // paging stops at the first and last page.
        holder.bannerView.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator<SortBannerHolder>() {
            @Override
            public SortBannerHolder createHolder() {
                return new SortBannerHolder();
            }
        }, list)
                .setPageIndicator(new int[]{R.mipmap.lunbo_selec, R.mipmap.lunbo_nomal})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setCanLoop(false);

        holder.bannerView.setBackgroundColor(Color.parseColor("#ffffff"));
        final List<ShopSortBean.Sort> sort = shopData.getSorts();
        // A null sort list returns here, skipping the grid's margins and click handling below.
        if (sort == null) return;
        //遍历对象，循环输出isSelected项。
        for (int i = 0; i < sort.size(); i++) {
            // When several sorts are selected, the last one's name is the one kept.
            if (sort.get(i).isSelected()) {
                holder.titleView.setText(sort.get(i).getName());
            }
        }
        // The title is hidden right after being set, whatever the selection.
        holder.titleView.setVisibility(View.GONE);


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = dpToPx(2);
        params.rightMargin = dpToPx(2);
        holder.gridView.setLayoutParams(params);
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions 0 to 10 open that category directly. Position 11 or above opens a
                // bottom popup listing every service from index 11 on.
                if (position < 11) {
                    Intent intent = new Intent(context, ColumnSortActivity.class);
                    intent.putExtra("id", sorts.get(position).getTerm_id());
                    intent.putExtra("type", sorts.get(position).getName());
                    context.startActivity(intent);
                } else {
                    // The popup needs the adapter's context to be a MainActivity; any other
                    // context throws ClassCastException here.
                    final BottomPopupWindow pop = new BottomPopupWindow((MainActivity) context, null);
                    View popView = LayoutInflater.from(context).inflate(R.layout.pop_select, null);
                    pop.setContentView(popView);
                    TextView titleText = (TextView) popView.findViewById(R.id.tv_title_pop_select);
                    ImageView closeButton = (ImageView) popView.findViewById(R.id.cancle);
                    ListView listView = (ListView) popView.findViewById(R.id.listView);
                    titleText.setText("更多服务");
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pop.dismiss();
                        }
                    });
                    pop.showAtLocation(holder.gridView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    listView.setAdapter(new MoreSortAdapter(sorts));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Popup entries require login. Without it the login screen opens and
                            // the popup stays up; with it, list row n maps to services index n +
                            // 11 and the popup closes.
                            if (!UserPrefs.getInstance(context).isLogin()) {
                                context.startActivity(new Intent(context, LoginsActivity.class));
                                ToastUtils.showShort(context, "请先登录");
                            } else {
                                context.startActivity(new Intent(context, ColumnSortActivity.class)
                                        .putExtra("id", sorts.get(position + 11).getTerm_id()).putExtra("type", sorts.get(position + 11).getName()));
                                pop.dismiss();
                            }
                        }
                    });
                }
            }
        });
    }

    private class FlipperHolder extends RecyclerView.ViewHolder {
        ViewFlipper flipper;

        public FlipperHolder(View view) {
            super(view);
            this.flipper = ((ViewFlipper) view.findViewById(R.id.view_flipper));
        }
    }


    /**
     * Public and static so the owner can refer to the footer holders it reads from the public
     * fields.
     */
    public static class ProgressHolder extends RecyclerView.ViewHolder {
        public View progressView;

        public ProgressHolder(View view) {
            super(view);
            this.progressView = view.findViewById(R.id.layout_progress);
        }
    }

    public static class NoMoreHolder extends RecyclerView.ViewHolder {
        public View noMoreView;

        public NoMoreHolder(View view) {
            super(view);
            this.noMoreView = view.findViewById(R.id.layout_no_more);
        }
    }

    /**
     * One instance per banner page: createView inflates that page's grid once, and UpdateUI binds
     * the page's list of up to eight services to it.
     */
    private class SortBannerHolder implements com.bigkoo.convenientbanner.holder.Holder<List<ShopSortBean.Sort>> {
        private View rootView;
        private MyGridView gridView;

        @Override
        public View createView(Context context) {
            rootView = LayoutInflater.from(context).inflate(R.layout.shop_grid, null);
            gridView = (MyGridView) rootView.findViewById(R.id.column_grid);
            return rootView;
        }

        @Override
        public void UpdateUI(final Context context, final int position, final List<ShopSortBean.Sort> data) {
            // A fresh adapter is set on every update, so the grid always shows exactly the page
            // data passed in.
            gridView.setAdapter(new com.zhy.adapter.abslistview.CommonAdapter<ShopSortBean.Sort>(context, R.layout.shop_server_item, data) {
                @Override
                protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, ShopSortBean.Sort sort, int position) {
                    TextView name = viewHolder.getView(R.id.column_item_name);
                    ImageView image = viewHolder.getView(R.id.image);
                    Glide.with(context).load(sort.getImage()).into(image);
                    name.setText(sort.getName());
                }
            });
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Here position indexes within this page's list, not the whole service list.
                    // The activity is started from the adapter's context rather than the one
                    // passed to UpdateUI.
                    Intent intent = new Intent(ShopHomeAdapter.this.context, ColumnSortActivity.class);
                    intent.putExtra("id", data.get(position).getTerm_id());
                    intent.putExtra("type", data.get(position).getName());
                    ShopHomeAdapter.this.context.startActivity(intent);
                }
            });
        }
    }

    private class MoreSortAdapter extends BaseAdapter {

        List<ShopSortBean.Sort> sorts;

        public MoreSortAdapter(List<ShopSortBean.Sort> sorts) {
            this.sorts = sorts;

        }

        @Override
        public int getCount() {
            // Counts only the services after the first 11: 15 services give 4 rows, and 11 or
            // fewer give none.
            return sorts.size() >= 11 ? sorts.size() - 11 : 0;
        }

        @Override
        public Object getItem(int position) {
            // The popup's click handler reads sorts directly, so item lookup through the adapter
            // is never used.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            // Reuses the row view and its cached TextView when the list recycles one, and inflates
            // and tags a new one otherwise.
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.pop_select_item, null);
                holder.textView = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            } else holder = (ItemHolder) convertView.getTag();
            // Row n shows services index n + 11, matching the offset in getCount and the popup
            // click handler.
            holder.textView.setText(sorts.get(position + 11).getName());
            return convertView;
        }

        private class ItemHolder {
            private TextView textView;

        }
    }

    private int dpToPx(int dp) {
        // Converts density-independent pixels to pixels for this adapter's context.
        return DensityUtil.dip2px(this.context, dp);
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // Reads the default display's metrics; the result is its width in pixels, including for
        // the goods cell sizing above.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
