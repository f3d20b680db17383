/*
 * Shows at most eight service types in a grid. The first seven appear as name cells built from
 * column_item. When the list has eight or more entries, an eighth cell appears as a fixed
 * more_item cell with no data bound to it. Two view types keep these two layouts from being
 * recycled into each other, and the bind step depends on that. A separate pair of private methods
 * inflates column_pop into a PopupWindow and shows or dismisses it below an anchor view.
 */
package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.ProfessionalBean;

import java.util.List;

public class ProfessionalGridAdapter extends BaseAdapter {
    private Context context;
    //服务类型列表
    private List<ProfessionalBean> professionals;
    //点布局的弹出窗口
    private PopupWindow popupWindow;

    /**
     * The anchor that showColumnPopup passes to togglePopup as the view for the popup to drop
     * below.
     */
    private RelativeLayout anchorLayout;

    public ProfessionalGridAdapter(Context context, List<ProfessionalBean> professionals) {
        this.context = context;
        this.professionals = professionals;
    }

    @Override
    public int getCount() {
        // With 12 entries the grid shows 8 cells: positions 0–6 hold names and position 7 is the
        // more cell. With 5 entries it shows 5 name cells and no more cell.
        return professionals.size() > 8 ? 8 : professionals.size();
    }

    @Override
    public Object getItem(int position) {
        return professionals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //前7条和"更多"两种布局分开复用
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // This split must match the position < 7 test in getView, so that a recycled view always
        // has the layout its position expects.
        return position < 7 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProfessionalViewHolder holder;
        if (convertView == null) {
            //前7条显示正常模块
            if (position < 7) {
                holder = new ProfessionalViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.column_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.column_item_name);
                holder.valueText = (TextView) convertView.findViewById(R.id.column_item_tv);
                convertView.setTag(holder);
            } else {//7条以后显示更多模块
                holder = new ProfessionalViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.more_item, null);
                // This holder's fields stay null. The tag is set so that the reuse branch can read
                // a holder from any recycled view.
                convertView.setTag(holder);
            }
        } else {
            holder = (ProfessionalViewHolder) convertView.getTag();
        }
        //前7条不显示"更多"
        if (position < 7) {
            // nameText can be set here because view type 0 ensures a column_item view whose holder
            // field is filled. valueText is left as inflated.
            holder.nameText.setText(professionals.get(position).getWork_name());
        }
        return convertView;
    }

    private void showColumnPopup() {
        View view = LayoutInflater.from(context).inflate(R.layout.column_pop, null);
        // The window is created non-focusable and then made focusable and outside-touchable. With
        // a background drawable set, a touch outside the window dismisses it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        togglePopup(anchorLayout, popupWindow);
    }

    private void togglePopup(View anchor, PopupWindow popup) {
        // The popup toggles on its current state: a showing popup is dismissed, and otherwise it
        // is shown below the anchor's bottom-left corner.
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            popup.showAsDropDown(anchor);
        }
    }

    private class ProfessionalViewHolder {
        private TextView nameText;
        private TextView valueText;
    }
}
