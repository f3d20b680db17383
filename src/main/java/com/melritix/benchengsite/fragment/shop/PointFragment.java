/*
 * Shows a list of user points for a shop. It reads the uid and shop id from its arguments,
 * requests the first page from the server, and binds each entry's avatar, nickname and points to a
 * row. The list and adapter exist only when arguments are present.
 */
package com.melritix.benchengsite.fragment.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.PointsBeen;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.view.RoundedImageView;
import com.zhy.adapter.abslistview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class PointFragment extends Fragment {
    private ListView listView;
    private int pageIndex = 1;
    String uid = "";
    String shopId = "";
    PointAdapter pointAdapter = null;
    List<PointsBeen> points = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_point, container, false);
        // Only the list view is found here; it is filled in onViewCreated once the arguments are
        // read.
        initListView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
            shopId = getArguments().getString("shop_id");
            // The list must exist before the adapter is built, because the adapter's constructor
            // takes this list and the adapter reads its rows from it.
            points = new ArrayList<PointsBeen>();
            pointAdapter = new PointAdapter();
            listView.setAdapter(pointAdapter);
            loadPoints();
        }
    }

    public void loadPoints() {
        // Always passes isLoadMore false, so the loaded page replaces the current rows; pageIndex
        // is never changed in this class and stays 1.
        requestPoints(uid, shopId, pageIndex, false);
    }

    private void initListView(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.list_view);
    }

    private void requestPoints(String uid, String shopId, int pageIndex, final boolean isLoadMore) {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils.showShort(getActivity(), "网络异常");
            return;
        }
        AppApi.getShopPointsList(uid, shopId, pageIndex, new ApiCallback(getActivity()) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    List<PointsBeen> data = JSON.parseArray(response.getData(), PointsBeen.class);
                    // An empty or missing page returns early, so the rows already shown stay on
                    // screen.
                    if (data == null || data.size() == 0) {

                        return;
                    }
                    if (!isLoadMore) {
                        // On a fresh load the old rows are cleared first; on a load-more the new
                        // rows are added to the end.
                        points.clear();
                    }
                    points.addAll(data);
                    // The adapter holds the same list object, so notifying it is enough to show
                    // the changes.
                    pointAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Inner class, so it can reach the fragment's points list and activity.
     */
    class PointAdapter extends CommonAdapter<PointsBeen> {
        public PointAdapter() {
            super(getActivity(), R.layout.points_list_item, points);
        }

        @Override
        protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, PointsBeen item, int position) {
            RoundedImageView pointsPic = viewHolder.getView(R.id.points_pic);
            TextView pointsName = viewHolder.getView(R.id.points_name);
            TextView pointsContent = viewHolder.getView(R.id.points_content);
            Glide.with(mContext).load(item.getHeadsmall()).into(pointsPic);
            pointsName.setText(item.getUser_nicename());
            // Adding "" turns the points value into text, so setText is not called with a number.
            pointsContent.setText(item.getPoints()+"");
        }
    }
}
