/*
 * Renders shop service entries in column_sort_item rows showing the name, price, address,
 * distance, store name and a cover image. getView stores the entry being bound in currentServer
 * and fills the cached views from it. It hides the location icon when the distance is empty or
 * "未知", and hides the whole store block when no store name is set. The image field is a
 * semicolon-separated list of paths; each path is prefixed with a fixed host into imageUrls, which
 * is cleared and refilled on every bind, and only the first URL is loaded through Universal Image
 * Loader.
 */
package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.ShopServerBean;
import com.melritix.benchengsite.photoview.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopServerAdapter  extends BaseAdapter {
    private Context context;
    private List<ShopServerBean> servers;
    /**
     * Refilled for each row bound, so after scrolling it holds only the URLs of the last row
     * bound.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * The entry of the row most recently bound; it is shared across getView calls.
     */
    private ShopServerBean currentServer;

    public ShopServerAdapter(Context context, List<ShopServerBean> servers) {
        this.context = context;
        this.servers = servers;
    }

    @Override
    public int getCount() {
        return servers.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        currentServer = servers.get(i);
        ViewHolder viewHolder;
        if(view == null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.column_sort_item, null);
            viewHolder.image = (ImageView) view.findViewById(R.id.image);
            viewHolder.titleView = (TextView) view.findViewById(R.id.title);
            viewHolder.priceView = (TextView) view.findViewById(R.id.price);
            viewHolder.addressView = (TextView) view.findViewById(R.id.address);
            viewHolder.distanceView = (TextView) view.findViewById(R.id.distance);
            viewHolder.storeNameView = (TextView) view.findViewById(R.id.store_name);
            viewHolder.locationIcon = (ImageView) view.findViewById(R.id.icon_location);
            viewHolder.storeLayout = view.findViewById(R.id.layout_store);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        // setLetterSpacing exists only from API level 21, so these calls set the minimum platform
        // level for this adapter.
        viewHolder.titleView.setLetterSpacing(0.05f);
        viewHolder.titleView.setText(currentServer.getName());

        // An empty price or exactly "0.00" shows no text; otherwise the price gets the 元 suffix,
        // so "25.00" shows "25.00元", while other zero forms such as "0" still show "0元".
        if (TextUtils.isEmpty(currentServer.getPrice())
                || TextUtils.equals("0.00", currentServer.getPrice())) {
            viewHolder.priceView.setText("");
        } else {
            viewHolder.priceView.setLetterSpacing(0.05f);
            viewHolder.priceView.setText(currentServer.getPrice() + "元");
        }

        viewHolder.addressView.setLetterSpacing(0.05f);
        // posi_address is shown when it is non-empty; otherwise address is the fallback.
        if (!TextUtils.isEmpty(currentServer.getPosi_address())) {
            viewHolder.addressView.setText(currentServer.getPosi_address());
        } else {
            viewHolder.addressView.setText(currentServer.getAddress());
        }

        // A null or empty distance and the literal "未知" are all treated as no distance, and the
        // text is cleared so a recycled row does not keep the old value.
        if (!"未知".equals(currentServer.getJuli()) && !TextUtils.isEmpty(currentServer.getJuli())) {
            viewHolder.locationIcon.setVisibility(View.VISIBLE);
            viewHolder.distanceView.setText(currentServer.getJuli());
        } else {
            viewHolder.locationIcon.setVisibility(View.GONE);
            viewHolder.distanceView.setText("");
        }

        // Without a store name, the whole storeLayout is hidden, not just the text.
        if (!TextUtils.isEmpty(currentServer.getStorename())) {
            viewHolder.storeLayout.setVisibility(View.VISIBLE);
            viewHolder.storeNameView.setLetterSpacing(0.05f);
            viewHolder.storeNameView.setText(currentServer.getStorename());
        } else {
            viewHolder.storeLayout.setVisibility(View.GONE);
        }

        // Cleared first so that URLs from the previously bound row do not carry over.
        imageUrls.clear();
        if (!StringUtil.isEmpty(currentServer.getImg())) {
            String images = currentServer.getImg();
            // For example, "a.jpg;b.jpg" gives two URLs, and only the first is shown.
            String[] imglist = images.split(";");
            for(int n=0;n<imglist.length;n++){
                String imgstr = "http://app.example/"+imglist[n];
                imageUrls.add(imgstr);
            }
            ImageLoader.getInstance().displayImage(imageUrls.get(0), viewHolder.image);
        } else {
            // Calling displayImage with an empty URI still hands the recycled ImageView to the
            // loader, so the previous row's picture is not left in place.
            ImageLoader.getInstance().displayImage("", viewHolder.image);
        }
        return view;
    }

    private class ViewHolder{
        private ImageView image, locationIcon;
        private TextView titleView, priceView, addressView, distanceView, storeNameView, unusedText;
        private View storeLayout;
    }
}
