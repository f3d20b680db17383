/*
 * Binds TypeBean items into rows of icon plus name for choosing a publish type. getView reuses the
 * holder of a recycled row when one is given. It loads the icon through the shared Universal Image
 * Loader instance from a URL built by prefixing the type's image path with a fixed base address.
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
import com.melritix.benchengsite.bean.TypeBean;

import java.util.List;

public class PublishTypeAdapter extends BaseAdapter{
    private Context context;
    private List<TypeBean> types;
    /**
     * Holds the item being bound by the current getView call, overwritten on each call.
     */
    private TypeBean currentType;

    public PublishTypeAdapter(Context context, List<TypeBean> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int i) {
        return types.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        currentType = types.get(i);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.publish_type_item, null);
            viewHolder.icon = (ImageView) view.findViewById(R.id.type_iv);
            viewHolder.nameView = (TextView) view.findViewById(R.id.type_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // When the image path is empty or null, no load is started and the icon view is left as it
        // is.
        if (!TextUtils.isEmpty(currentType.getImage())) {
            // Plain concatenation: an image value of icons/a.png yields the base address followed
            // by icons/a.png, so a path starting with a slash would produce a double slash.
            String url = "http://app.example/" + currentType.getImage();
            ImageLoader.getInstance().displayImage(url, viewHolder.icon);
        }
        viewHolder.nameView.setText(currentType.getName());
        return view;
    }

    private class ViewHolder{
        private ImageView icon;
        private TextView nameView;
    }
}
