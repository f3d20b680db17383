/*
 * Shows a paged list of posts for the "uid" argument, with pull-to-refresh, load-more and
 * tap-to-open detail. onActivityCreated binds the adapter to newsList and loads page 1. The
 * refresh and load-more callbacks move the shared pageNum and call loadNews, which either replaces
 * or appends a page and turns load-more on or off based on the page size. A row tap chooses a
 * detail screen from the item's in_id, and the publish button opens the message chooser.
 */
package com.melritix.benchengsite.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.HomeListAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.NewBean;
import com.melritix.benchengsite.pulltorefreshswipemenulistview.PullToRefreshSwipeMenuListView;
import com.melritix.benchengsite.pulltorefreshswipemenulistview.util.RefreshTimeStore;
import com.melritix.benchengsite.pulltorefreshswipemenulistview.pulltorefresh.listener.RefreshListener;
import com.melritix.benchengsite.ui.information.CarDetailsActivity;
import com.melritix.benchengsite.ui.information.HousesDetailesActivity;
import com.melritix.benchengsite.ui.information.RecruitDtailesActivity;
import com.melritix.benchengsite.ui.information.TalentsDetailsActivity;
import com.melritix.benchengsite.ui.personal.ChooseMessageActivity;
import com.melritix.benchengsite.ui.personal.PublicDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HotFragment extends Fragment {

    private PullToRefreshSwipeMenuListView listView;
    private ImageView publishButton;
    /**
     * Current page, shared by refresh (reset to 1) and load-more (incremented before each
     * request).
     */
    private int pageNum = 1;
    HomeListAdapter adapter = null;
    List<NewBean> newsList = null;
    String uid = "";
    private boolean firstLoad=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter keeps this same list, so loadNews must change newsList in place for the rows
        // to update.
        newsList = new ArrayList<>();
        adapter = new HomeListAdapter(getActivity(), newsList);
        listView.setAdapter(adapter);

        uid = getArguments().getString("uid");
        loadFirstPage();
    }


    public void loadFirstPage(){
        loadNews(uid, pageNum, false);
    }

    /**
     * When more is false, the page replaces the list; when it is true, the page is appended.
     * Load-more stays on only after a full page of 10. For example, a page of 7 items is still
     * shown, but load-more is turned off. An empty page, a non-zero code or a failure turns
     * load-more off and leaves the list as it was.
     */
    private void loadNews(String userId, int page, final boolean more) {
        AppApi.getReturnAllInfo(userId, page, new ApiCallback(getActivity()) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    List<NewBean> beens = JSON.parseArray(response.getData(), NewBean.class);
                    if (beens == null || beens.size() == 0) {
                        listView.setPullLoadEnable(false);
                        return;
                    }

                    if (beens.size() == 10) {
                        listView.setPullLoadEnable(true);
                    } else if (beens.size() < 10) {
                        listView.setPullLoadEnable(false);
                    }

                    if (!more) {
                        newsList.clear();
                    }
                    newsList.addAll(beens);
                    adapter.notifyDataSetChanged();
                } else {
                    listView.setPullLoadEnable(false);
                }
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                listView.setPullLoadEnable(false);
            }
        });
    }

    private void initViews(View view) {
        listView = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.list_view);
        publishButton = (ImageView) view.findViewById(R.id.img_publish);

        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new RefreshListener() {
            @Override
            public void onRefresh() {

                pageNum = 1;
                // The refresh time is stored as month-day hour:minute before the request, and is
                // read back when the indicator stops.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                RefreshTimeStore.saveRefreshTime(getActivity(), dateFormat.format(new Date()));
                loadNews(uid, pageNum, false);
                // The indicator stops one second after the request is sent, whether or not the
                // response has arrived.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setRefreshTime(RefreshTimeStore.getRefreshTime(getActivity()));
                        listView.stopRefresh();
                    }
                }, 1000);

            }

            @Override
            public void onLoadMore() {

                // The page number moves forward before the request, and the new rows are appended
                // because more is true.
                pageNum++;
                loadNews(uid, pageNum, true);
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setRefreshTime(RefreshTimeStore.getRefreshTime(getActivity()));
                        listView.stopLoadMore();
                    }
                }, 1000);

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked position is shifted down by one before indexing newsList, so
                // position 1 maps to the first loaded item.
                final int pos = position - 1;
                String in_id = newsList.get(pos).getIn_id();
                Intent intent = new Intent();
                // in_id picks the screen: 1 talent, 2 recruitment, 3 housing, 4 vehicle. Any other
                // value opens the generic detail screen with its link and nickname.
                if (in_id.equals("1")) {
                    //人才
                    intent.setClass(getActivity(), TalentsDetailsActivity.class);
                } else if (in_id.equals("2")) {
                    //招聘
                    intent.setClass(getActivity(), RecruitDtailesActivity.class);
                } else if (in_id.equals("3")) {
                    //房产
                    intent.setClass(getActivity(), HousesDetailesActivity.class);
                    intent.putExtra("uid", newsList.get(pos).getUid());
                } else if (in_id.equals("4")) {
                    //车辆
                    intent.setClass(getActivity(), CarDetailsActivity.class);
                    // The "car" extra is 1 when the item's sort equals the used-car label and 0
                    // otherwise.
                    if (newsList.get(pos).getSort().equals("二手车")) {
                        intent.putExtra("car", 1);
                    } else {
                        intent.putExtra("car", 0);
                    }
                    intent.putExtra("uid", newsList.get(pos).getUid());
                } else {
                    intent.setClass(getActivity(), PublicDetailsActivity.class);
                    intent.putExtra("direct_url", newsList.get(pos).getDirect_url());
                    intent.putExtra("nickname", newsList.get(pos).getUser_nickname());
                    intent.putExtra("uid", newsList.get(pos).getUid());
                }

                Log.e("=====", "-->"+newsList.get(pos).getIs_hav_shop());
                // These extras are added for every item type, whichever screen was chosen above.
                intent.putExtra("is_have_shop", newsList.get(pos).getIs_hav_shop());
                intent.putExtra("is_collect", newsList.get(pos).getIs_collect());//是否收藏
                intent.putExtra("id", newsList.get(pos).getId());
                intent.putExtra("position",pos);
                intent.putExtra("iphone",newsList.get(pos).getMobile());
                intent.putExtra("title",newsList.get(pos).getTitle());
                intent.putExtra("describe",newsList.get(pos).getDescribe());
                startActivity(intent);
            }
        });

        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ChooseMessageActivity.class));
            }
        });

    }
}
