/*
 * Lists the user's favorites page by page in a pull-to-refresh list whose rows have a swipe menu
 * with a single delete item. The page field is shared state. onResume and onRefresh reset it to 1,
 * onLoadMore raises it, and onFailure steps it back. loadCollects reads it to decide whether to
 * replace the list or append to it. After each fetch response, finishRefresh stops both spinners,
 * and load-more stays enabled only while the list holds at least 10 entries. A tap sends the user
 * to a detail screen chosen from the entry's type string, with extras copied from the entry.
 */
package com.melritix.benchengsite.ui.personal;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.CollectAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.MyCollectBean;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.pulltorefreshswipemenulistview.PullToRefreshSwipeMenuListView;
import com.melritix.benchengsite.pulltorefreshswipemenulistview.util.RefreshTimeStore;
import com.melritix.benchengsite.pulltorefreshswipemenulistview.pulltorefresh.listener.RefreshListener;
import com.melritix.benchengsite.swipMenu.SwipeMenu;
import com.melritix.benchengsite.swipMenu.SwipeMenuItem;
import com.melritix.benchengsite.swipMenu.SwipeMenuListener;
import com.melritix.benchengsite.swipMenu.SwipeMenuListView;
import com.melritix.benchengsite.ui.information.CarDetailsActivity;
import com.melritix.benchengsite.ui.information.GoodsDetailActivity;
import com.melritix.benchengsite.ui.information.HousesDetailesActivity;
import com.melritix.benchengsite.ui.information.RecruitDtailesActivity;
import com.melritix.benchengsite.ui.information.TalentsDetailsActivity;
import com.melritix.benchengsite.ui.shop.ColumnContentActivity;
import com.melritix.benchengsite.ui.shop.ShopContentActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyCollectActivity extends BaseActivity
        implements RefreshListener {

    private PullToRefreshSwipeMenuListView collectListView;
    /**
     * Same instance as the adapter's data, so it is always mutated in place and never reassigned.
     */
    private List<MyCollectBean> collects;
    private CollectAdapter adapter;
    /**
     * One-based page number sent to the server as a string.
     */
    private int page = 1;
    private UserPrefs userSession;
    /**
     * Created in initViews and used only to post the refresh and load-more work with a 2-second
     * delay.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collect);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is the screen's first load as well;
        // onCreate never calls loadCollects itself.
        page = 1; // 回到列表时从第一页重新加载, 不把当前页再接一遍
        loadCollects();
    }

    private void initViews() {
        userSession = UserPrefs.getInstance(this);
        collectListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.collect_listview);
        collects = new ArrayList<>();
        adapter = new CollectAdapter(this, collects);
        collectListView.setAdapter(adapter);
        collectListView.setPullRefreshEnable(true);
        // Load-more stays off until a response shows the list holds at least 10 entries.
        collectListView.setPullLoadEnable(false);
        // setting listener
        collectListView.setXListViewListener(this);
        handler = new Handler();
        //侧滑菜单设置
        SwipeMenuListener creator = new SwipeMenuListener() {
            @Override
            public void onMenuSelected(SwipeMenu menu) {
                // Every row's menu gets exactly one item, so index 0 in the click listener below
                // is always delete.
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // The 80dp width is converted to pixels for the current screen density.
                deleteItem.setWidth(dpToPx(80));
                deleteItem.setIconResource(R.drawable.ic_delete);
                deleteItem.setTitle("删除");
                menu.addMenuItem(deleteItem);
            }
        };
        collectListView.setMenuCreator(creator);
        collectListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {

                switch (index) {
                    case 0:
                        // delete
                        showLoading("正在删除,请稍候...");
                        deleteCollect(position);
                        break;
                }
            }
        });
        collectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before indexing, so position 1 maps to
                // collects[0].
                MyCollectBean myCollectBean = collects.get(position - 1);
                // Dispatches on the type string. Type "5" and any value not matched here open
                // nothing.
                if (myCollectBean.getType().equals("1")) {
                    // 商品详情
                    Intent intent = new Intent(MyCollectActivity.this, ShopContentActivity.class);
                    intent.putExtra("goods_id", myCollectBean.getObject_id());
                    intent.putExtra("uid", myCollectBean.getPub_uid());
                    startActivity(intent);
                } else if (myCollectBean.getType().equals("2")) {   //信息详情  需要传递详情所需各项
                    Intent intent = new Intent();
                    // in_id values "1" to "4" each pick a dedicated screen. Every other in_id
                    // falls to PublicDetailsActivity, which is the only branch here that also
                    // receives "uid".
                    if (myCollectBean.getIn_id().equals("1")) {
                        //人才详情
                        intent.setClass(MyCollectActivity.this, TalentsDetailsActivity.class);
                    } else if (myCollectBean.getIn_id().equals("2")) {
                        //招聘详情
                        intent.setClass(MyCollectActivity.this, RecruitDtailesActivity.class);
                    } else if (myCollectBean.getIn_id().equals("3")) {
                        //房屋详情
                        intent.setClass(MyCollectActivity.this, HousesDetailesActivity.class);
                    } else if (myCollectBean.getIn_id().equals("4")) {
                        //车辆详情

                        intent.setClass(MyCollectActivity.this, CarDetailsActivity.class);
                        if (myCollectBean.getSort().equals("二手车")) {

                            // The car extra is 1 only when sort equals that exact label, and 0 for
                            // any other sort.
                            intent.putExtra("car", 1);
                        } else {
                            intent.putExtra("car", 0);
                        }
                    } else {
                        //生活服务详情
                        intent.setClass(MyCollectActivity.this, PublicDetailsActivity.class);
                        intent.putExtra("uid", myCollectBean.getUid());
                    }
                    // These extras are added for every in_id branch, after the target class has
                    // been chosen.
                    intent.putExtra("id", myCollectBean.getObject_id());
                    intent.putExtra("iphone", myCollectBean.getMobile());
                    intent.putExtra("title", myCollectBean.getTitle());
                    intent.putExtra("describe", myCollectBean.getDescription());
                    intent.putExtra("direct_url", myCollectBean.getDirect_url());
                    intent.putExtra("nickname", myCollectBean.getUser_nicename());
                    intent.putExtra("is_collect", myCollectBean.getIs_collect());
                    intent.putExtra("is_have_shop", myCollectBean.getIs_hav_shop());
                    startActivity(intent);
                } else if (myCollectBean.getType().equals("3")) {
                    //栏目详情
                    Intent intent = new Intent(MyCollectActivity.this, ColumnContentActivity.class);
                    intent.putExtra("id", myCollectBean.getObject_id());
                    intent.putExtra("type", myCollectBean.getName());
                    startActivity(intent);

                } else if (myCollectBean.getType().equals("4")) {
                    //店铺详情
                    Intent intent = new Intent(MyCollectActivity.this, ManageShopActivity.class);
                    // Opens the shop screen with the shop owner's uid, using fixed flags type 1
                    // and isMy 1.
                    intent.putExtra("type", 1);
                    intent.putExtra("isMy", 1);
                    intent.putExtra("uid", myCollectBean.getShoP_uid());
                    startActivity(intent);

                } else if (myCollectBean.getType().equals("5")) {
                    // 类型5不跳转
                } else if (myCollectBean.getType().equals("6")) {
                    // Type "6" opens GoodsDetailActivity, using keys (news_id, newtitle,
                    // newcontent, mobile) that differ from the type "2" branch.
                    Intent goodsintent = new Intent();
                    goodsintent.setClass(MyCollectActivity.this, GoodsDetailActivity.class);
                    goodsintent.putExtra("news_id", myCollectBean.getObject_id());
                    goodsintent.putExtra("is_collect", myCollectBean.getIs_collect());
                    goodsintent.putExtra("mobile", myCollectBean.getMobile());
                    goodsintent.putExtra("newtitle", myCollectBean.getTitle());
                    goodsintent.putExtra("newcontent", myCollectBean.getContent());
                    goodsintent.putExtra("user_nicename","");
                    goodsintent.putExtra("direct_url", myCollectBean.getDirect_url());
                    goodsintent.putExtra("is_have_shop", myCollectBean.getIs_hav_shop());
                    startActivity(goodsintent);
                }
            }
        });
    }

    private void loadCollects() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            AppApi.getCollectionSummary(userSession.getString("uid"),
                    String.valueOf(page), new ApiCallback(this) {
                        @Override
                        public void onSuccess(ApiResponse response) {
                            if (response.getCode() == 0) {
                                // Page 1 replaces the list; any later page is appended to what is
                                // already shown.
                                if (page == 1) {
                                    collects.clear();
                                    List<MyCollectBean> data = JSON.parseArray
                                            (response.getData(), MyCollectBean.class);
                                    collects.addAll(data);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    List<MyCollectBean> data = JSON.parseArray
                                            (response.getData(), MyCollectBean.class);
                                    collects.addAll(data);
                                    adapter.notifyDataSetChanged();
                                }
                                // Checks the total list size, not the size of this page. For
                                // example, page 1 returns 10 entries and turns load-more on; page
                                // 2 then returns 3, the total becomes 13, and load-more stays on.
                                if (collects.size() < 10) {
                                    collectListView.setPullLoadEnable(false);
                                    finishRefresh();
                                } else {
                                    collectListView.setPullLoadEnable(true);
                                    finishRefresh();
                                }
                            } else {
                                // On a non-zero code the current entries stay on screen, and both
                                // load-more and the spinners are stopped.
                                ToastUtils.showShort(MyCollectActivity.this, "没有收藏内容");
                                collectListView.stopLoadMore();
                                collectListView.setPullLoadEnable(false);
                                finishRefresh();
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            if (page > 1) {
                                page--; // 这一页没取到, 下次还取这一页
                            }
                            // Turns off load-more, which onSuccess turns back on once the list
                            // holds at least 10 entries.
                            collectListView.setPullLoadEnable(false); // 不在底部一遍遍重试
                            finishRefresh();
                            ToastUtils.showShort(MyCollectActivity.this,
                                    message);
                        }
                    });
        } else {
            // When offline, no request is sent, so neither callback runs and finishRefresh is not
            // called on this path.
            ToastUtils.showShort(this, "网络异常");
        }
    }

    private void deleteCollect(final int position) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            AppApi.deleteCollection(userSession.getString("uid"),
                    collects.get(position).getId(), new ApiCallback(this) {
                        @Override
                        public void onSuccess(ApiResponse response) {
                            if (response.getCode() == 0) {
                                dismissLoading();
                                // On success, only the deleted row is removed locally and nothing
                                // is fetched again. The same position is used to remove the entry
                                // when the response arrives.
                                collects.remove(position);
                                adapter.notifyDataSetChanged();
                                ToastUtils.showShort
                                        (MyCollectActivity.this, response.getMessage());
                            } else {
                                dismissLoading();
                                ToastUtils.showShort
                                        (MyCollectActivity.this, response.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            dismissLoading();
                            ToastUtils.showShort
                                    (MyCollectActivity.this, message);
                        }
                    });
        } else {
            dismissLoading();
            ToastUtils.showShort(this, "网络异常");
        }
    }


    @Override
    public void onRefresh() {
        // After a 2-second delay, resets to page 1 and saves the refresh time before loading, so
        // the following finishRefresh shows this time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                // Stores the time as month-day hour:minute in the device's default locale.
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                RefreshTimeStore.saveRefreshTime
                        (getApplicationContext(), format.format(new Date()));
                loadCollects();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Moves to the next page before the request; onFailure moves it back when the page
                // is above 1.
                page++;
                loadCollects();
            }
        }, 2000);
    }

    private void finishRefresh() {
        // Shows the last saved refresh time and stops both the refresh and load-more indicators,
        // whichever one is running.
        collectListView.setRefreshTime
                (RefreshTimeStore.getRefreshTime(getApplicationContext()));
        collectListView.stopRefresh();
        collectListView.stopLoadMore();
    }

    private int dpToPx(int dp) {
        // Scales by display density and truncates to an int; for example, 80dp at density 2.0
        // gives 160px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
}
