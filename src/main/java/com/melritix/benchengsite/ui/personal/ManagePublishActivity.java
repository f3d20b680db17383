/*
 * Shows the signed-in user's own posts in four tabs: hot items, services, convenience notices and
 * videos. Each tab has its own swipe-refresh layout, list view, backing list and lazily built
 * adapter. onCreate fills the first tab, and tapping the first three tab headers shows that tab
 * and fetches its list again. Every list and delete request first checks connectivity and reads
 * the stored "uid" from UserPrefs. Long-pressing a row opens a three-option dialog: delete sends a
 * delete request and reloads the same tab on success, and re-publish sends the same delete and
 * then opens the matching publish screen.
 */
package com.melritix.benchengsite.ui.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.ManageBMAdapter;
import com.melritix.benchengsite.adapter.ManagePublishAdapter;
import com.melritix.benchengsite.adapter.ManageServiceAdapter;
import com.melritix.benchengsite.adapter.ManageSXAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.ManageBMBeen;
import com.melritix.benchengsite.bean.ManagePublishBeen;
import com.melritix.benchengsite.bean.ManageSXBeen;
import com.melritix.benchengsite.bean.ManageServiceBeen;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.ui.information.PublishActivity;
import com.melritix.benchengsite.view.AutoSwipRefreshLayout;
import com.melritix.benchengsite.view.LoadMoreListview;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发布
 */
public class ManagePublishActivity extends BaseActivity implements View.OnClickListener, LoadMoreListview.OnLoadMoreListener {

    /**
     * Tab header labels, wired to onClick in initViews. The selected one is coloured
     * viewfinder_laser and the rest color_555555.
     */
    private TextView publishTab, serviceTab, newsTab, videoTab;
    /**
     * currentTab holds the tab index set by onClick: 0 for hot items, 1 for services, 2 for
     * convenience notices and 3 for videos.
     */
    private int currentTab, savedTab;
    /**
     * One refresh layout per tab. After a header tap, only the chosen tab's layout is VISIBLE and
     * the other three are GONE.
     */
    private AutoSwipRefreshLayout publishRefresh, serviceRefresh, newsRefresh, videoRefresh;
    /**
     * List views inside the refresh layouts, in the same order. Long-press positions from each
     * view are used as indexes into the backing list of the same tab.
     */
    private LoadMoreListview publishListView, serviceListView, newsListView, videoListView;
    /**
     * Backing lists for the four tabs. The load methods clear and refill these same instances and
     * then notify the adapter built over them, so the fields are never reassigned.
     */
    private List<ManagePublishBeen> publishItems = new ArrayList<>();
    private List<ManageServiceBeen> serviceItems = new ArrayList<>();
    private List<ManageBMBeen> newsItems = new ArrayList<>();
    private List<ManageSXBeen> videoItems = new ArrayList<>();
    /**
     * Adapters stay null until the first load callback for their tab arrives. That callback builds
     * and attaches them, and later callbacks only call notifyDataSetChanged.
     */
    private ManagePublishAdapter publishAdapter;
    private ManageServiceAdapter serviceAdapter;
    private ManageBMAdapter newsAdapter;
    private ManageSXAdapter videoAdapter;
    /**
     * Gives the "uid" value used by all four list requests and by the service, notice and video
     * deletes. deletePublish sends only the item id.
     */
    private UserPrefs userPrefs;
    /**
     * Options for the long-press dialog. Index 0 deletes and index 1 re-publishes. Index 2 matches
     * no case in the click switches, so choosing it does nothing beyond closing the item dialog.
     */
    private String[] items = new String[]{"删除", "重新发布", "取消"};

    /**
     * setContentView must run before initViews, because findViewById returns null without a
     * layout. userPrefs must be set before loadPublishList, which reads "uid" from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_publish);
        userPrefs = UserPrefs.getInstance(this);
        initViews();
        // Only the hot-items tab is fetched at start, matching the list view that initViews makes
        // visible. The other tabs load when their header is tapped or pulled.
        loadPublishList();
    }

    /**
     * Looks up every view, attaches tab clicks, long-press dialogs and pull-to-refresh handlers,
     * and disables load-more on all four lists. It must run after setContentView and before any
     * load call touches the views.
     */
    private void initViews() {
        // The layout ids map to tabs in order: layout is hot items, layout1 is services, layout2
        // is notices and layout3 is videos. The list ids follow the rd/jm/bm/sx suffixes used by
        // the header ids.
        publishRefresh = (AutoSwipRefreshLayout) findViewById(R.id.layout);
        serviceRefresh = (AutoSwipRefreshLayout) findViewById(R.id.layout1);
        newsRefresh = (AutoSwipRefreshLayout) findViewById(R.id.layout2);
        videoRefresh = (AutoSwipRefreshLayout) findViewById(R.id.layout3);

        publishListView = (LoadMoreListview) findViewById(R.id.listView_rd);
        serviceListView = (LoadMoreListview) findViewById(R.id.listView_jm);
        newsListView = (LoadMoreListview) findViewById(R.id.listView_bm);
        videoListView = (LoadMoreListview) findViewById(R.id.listView_sx);
        publishTab = (TextView) findViewById(R.id.tv_title_rd);
        serviceTab = (TextView) findViewById(R.id.tv_title_jm);
        newsTab = (TextView) findViewById(R.id.tv_title_bm);
        videoTab = (TextView) findViewById(R.id.tv_title_sx);
        publishTab.setOnClickListener(this);
        serviceTab.setOnClickListener(this);
        newsTab.setOnClickListener(this);
        videoTab.setOnClickListener(this);

        publishListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Returning true consumes the long press, so the same gesture does not also count as a
            // normal item click. The position is captured as final for the dialog callback, which
            // runs later.
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ManagePublishActivity.this);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Hot items are deleted by their id alone. The list is reloaded
                                // inside deletePublish only when the server answers code 0.
                                deletePublish(publishItems.get(position).getId());
                                dialog.dismiss();
                                break;
                            case 1:
                                // Re-publish fires the delete request and immediately opens
                                // ChooseMessageActivity without waiting for the result. The list
                                // reload happens whenever the delete callback later arrives.
                                deletePublish(publishItems.get(position).getId());
                                dialog.dismiss();
                                startActivity(new Intent(ManagePublishActivity.this, ChooseMessageActivity.class));
                                break;
                        }
                    }
                });
                builder.create().show();
                return true;
            }
        });
        serviceListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Same dialog flow as the hot-items list, but the row's service_id is sent together
            // with the stored uid.
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ManagePublishActivity.this);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                deleteService(userPrefs.getString("uid"), serviceItems.get(position).getService_id());
                                dialog.dismiss();
                                break;
                            case 1:
                                deleteService(userPrefs.getString("uid"), serviceItems.get(position).getService_id());
                                dialog.dismiss();
                                // After a service delete is sent, re-publishing continues in
                                // PublishJMActivity.
                                startActivity(new Intent(ManagePublishActivity.this, PublishJMActivity.class));
                                break;
                        }
                    }
                });
                builder.create().show();
                return true;
            }
        });
        newsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Notice rows are identified by news_id, which deleteNews forwards to the server as
            // bianmin_id.
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ManagePublishActivity.this);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                deleteNews(userPrefs.getString("uid"), newsItems.get(position).getNews_id());
                                dialog.dismiss();
                                break;
                            case 1:
                                deleteNews(userPrefs.getString("uid"), newsItems.get(position).getNews_id());
                                dialog.dismiss();
                                // PublishActivity is opened in notice mode through the isNews flag
                                // and the title extra, instead of a dedicated notice screen.
                                Intent intent = new Intent(ManagePublishActivity.this, PublishActivity.class);
                                intent.putExtra("isNews", true);
                                intent.putExtra("title", "发布便民");
                                startActivity(intent);
                                break;
                        }
                    }
                });
                builder.create().show();
                return true;
            }
        });
        videoListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Video rows are deleted with the stored uid and the row id, using the same
            // three-option dialog.
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ManagePublishActivity.this);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                deleteVideo(userPrefs.getString("uid"), videoItems.get(position).getId());
                                dialog.dismiss();
                                break;
                            case 1:
                                deleteVideo(userPrefs.getString("uid"), videoItems.get(position).getId());
                                dialog.dismiss();
                                // Re-publishing a video goes to ShareVideoActivity after the
                                // delete request is sent.
                                startActivity(new Intent(ManagePublishActivity.this, ShareVideoActivity.class));
                                break;
                        }
                    }
                });
                builder.create().show();
                return true;
            }
        });

        // All four spinners share one colour. Each pull triggers only its own tab's load method,
        // and that method's success callback turns the spinner off.
        publishRefresh.setColorSchemeResources(R.color.holo_list_light);
        serviceRefresh.setColorSchemeResources(R.color.holo_list_light);
        newsRefresh.setColorSchemeResources(R.color.holo_list_light);
        videoRefresh.setColorSchemeResources(R.color.holo_list_light);
        publishRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPublishList();
            }
        });
        serviceRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadServiceList();
            }
        });
        newsRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNewsList();
            }
        });
        videoRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideoList();
            }
        });

        // Makes the hot-items list visible to match the tab that onCreate loads.
        publishListView.setVisibility(View.VISIBLE);
        publishListView.setPullLoadEnable(false); // 暂不支持加载更多功能
        serviceListView.setPullLoadEnable(false);
        newsListView.setPullLoadEnable(false);
        videoListView.setPullLoadEnable(false);
    }

    /**
     * Dispatches on the id of the tapped header. Each case records currentTab, highlights that
     * header, greys the other three and shows only that tab's refresh layout.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_rd:
                currentTab = 0;
                serviceTab.setTextColor(getResources().getColor(R.color.color_555555));
                publishTab.setTextColor(getResources().getColor(R.color.viewfinder_laser));
                newsTab.setTextColor(getResources().getColor(R.color.color_555555));
                videoTab.setTextColor(getResources().getColor(R.color.color_555555));
                publishRefresh.setVisibility(View.VISIBLE);
                serviceRefresh.setVisibility(View.GONE);
                newsRefresh.setVisibility(View.GONE);
                videoRefresh.setVisibility(View.GONE);
                // The list is fetched again on every tap, even if the tab was already shown.
                // Switching back to a tab therefore always shows fresh server data.
                loadPublishList();
                break;
            case R.id.tv_title_jm:
                currentTab = 1;
                serviceTab.setTextColor(getResources().getColor(R.color.viewfinder_laser));
                publishTab.setTextColor(getResources().getColor(R.color.color_555555));
                newsTab.setTextColor(getResources().getColor(R.color.color_555555));
                videoTab.setTextColor(getResources().getColor(R.color.color_555555));
                publishRefresh.setVisibility(View.GONE);
                serviceRefresh.setVisibility(View.VISIBLE);
                newsRefresh.setVisibility(View.GONE);
                videoRefresh.setVisibility(View.GONE);
                loadServiceList();
                break;
            case R.id.tv_title_bm:
                currentTab = 2;
                serviceTab.setTextColor(getResources().getColor(R.color.color_555555));
                publishTab.setTextColor(getResources().getColor(R.color.color_555555));
                newsTab.setTextColor(getResources().getColor(R.color.viewfinder_laser));
                videoTab.setTextColor(getResources().getColor(R.color.color_555555));
                publishRefresh.setVisibility(View.GONE);
                serviceRefresh.setVisibility(View.GONE);
                newsRefresh.setVisibility(View.VISIBLE);
                videoRefresh.setVisibility(View.GONE);
                loadNewsList();
                break;
            case R.id.tv_title_sx:
                currentTab = 3;
                serviceTab.setTextColor(getResources().getColor(R.color.color_555555));
                publishTab.setTextColor(getResources().getColor(R.color.color_555555));
                newsTab.setTextColor(getResources().getColor(R.color.color_555555));
                videoTab.setTextColor(getResources().getColor(R.color.viewfinder_laser));
                publishRefresh.setVisibility(View.GONE);
                serviceRefresh.setVisibility(View.GONE);
                newsRefresh.setVisibility(View.GONE);
                videoRefresh.setVisibility(View.VISIBLE);
                // The video case makes no request. It empties videoItems and, creating and
                // attaching the adapter on first use, redraws the list as empty.
                videoItems.clear();
                if (videoAdapter == null) {
                    videoAdapter = new ManageSXAdapter(this, videoItems);
                    videoListView.setAdapter(videoAdapter);
                    videoAdapter.notifyDataSetChanged();
                } else {
                    videoAdapter.notifyDataSetChanged();
                }
                ToastUtils.showShort(this, "正在开发,切莫着急");
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // 暂不支持加载更多
    }

    /**
     * 请求网络得到信息列表
     */
    private void loadPublishList() {
        // When the connectivity check fails, only a toast appears and no request is sent. Success
        // and failure are both reported through the ApiCallback methods below.
        if (NetworkUtil.isNetworkAvailable(this)) {
            AppApi.getInformationManage(userPrefs.getString("uid"), new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    // The list is cleared before the code is checked, so any non-zero code leaves
                    // the tab empty. For example, code 1 gives an empty list, a refreshed adapter
                    // and the "not published" toast.
                    publishItems.clear();
                    if (response.getCode() == 0) {
                        // fastjson parses the data string as a JSON array into ManagePublishBeen
                        // objects, which are appended to the just-cleared list.
                        publishItems.addAll(JSON.parseArray(response.getData(), ManagePublishBeen.class));
                    }
                    if (response.getCode() == 0) {
                        // On the first response the adapter is created over publishItems and
                        // attached, and setAdapter draws it. Later responses only notify the
                        // existing adapter.
                        if (publishAdapter == null) {
                            publishAdapter = new ManagePublishAdapter(ManagePublishActivity.this, publishItems);
                            publishListView.setAdapter(publishAdapter);
                        } else {
                            publishAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (publishAdapter == null) {
                            publishAdapter = new ManagePublishAdapter(ManagePublishActivity.this, publishItems);
                            publishListView.setAdapter(publishAdapter);
                        } else {
                            publishAdapter.notifyDataSetChanged();
                        }
                        ToastUtils.showShort(ManagePublishActivity.this, "您未发布热点");
                    }
                    // The spinner is stopped after both the success and the non-zero branch, so a
                    // pull that gets any response ends visibly.
                    publishRefresh.setRefreshing(false);
                }

                // Transport or parse errors reported by ApiCallback are shown as a toast with the
                // given error text.
                @Override
                public void onFailure(String error) {
                    ToastUtils.showShort(ManagePublishActivity.this, error);
                }
            });
        } else {
            ToastUtils.showShort(this, "网络异常");
        }
    }

    /**
     * 请求网络得到服务列表
     */
    private void loadServiceList() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // Services come from getInformationService for the stored uid. Clearing, parsing, lazy
            // adapter creation and toasting follow the same pattern as loadPublishList.
            AppApi.getInformationService(userPrefs.getString("uid"), new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    serviceItems.clear();
                    if (response.getCode() == 0) {
                        // Code 0 is the only case in which parsed ManageServiceBeen rows are
                        // appended. Any other code leaves serviceItems empty after the clear
                        // above.
                        serviceItems.addAll(JSON.parseArray(response.getData(), ManageServiceBeen.class));
                    }
                    if (response.getCode() == 0) {
                        if (serviceAdapter == null) {
                            serviceAdapter = new ManageServiceAdapter(ManagePublishActivity.this, serviceItems);
                            serviceListView.setAdapter(serviceAdapter);
                        } else {
                            serviceAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (serviceAdapter == null) {
                            serviceAdapter = new ManageServiceAdapter(ManagePublishActivity.this, serviceItems);
                            serviceListView.setAdapter(serviceAdapter);
                            serviceAdapter.notifyDataSetChanged();
                        } else {
                            serviceAdapter.notifyDataSetChanged();
                        }
                        ToastUtils.showShort(ManagePublishActivity.this, "您未发布服务");
                    }
                    serviceRefresh.setRefreshing(false);
                }

                @Override
                public void onFailure(String error) {
                    ToastUtils.showShort(ManagePublishActivity.this, error);
                }
            });
        } else {
            ToastUtils.showShort(this, "网络异常");
        }
    }

    /**
     * 请求网络得到便民列表
     */
    private void loadNewsList() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // Convenience notices come from getTacitlyList for the stored uid and are parsed into
            // ManageBMBeen rows.
            AppApi.getTacitlyList(userPrefs.getString("uid"), new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    newsItems.clear();
                    if (response.getCode() == 0) {
                        newsItems.addAll(JSON.parseArray(response.getData(), ManageBMBeen.class));
                    }
                    if (response.getCode() == 0) {
                        if (newsAdapter == null) {
                            newsAdapter = new ManageBMAdapter(ManagePublishActivity.this, newsItems);
                            newsListView.setAdapter(newsAdapter);
                        } else {
                            newsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (newsAdapter == null) {
                            newsAdapter = new ManageBMAdapter(ManagePublishActivity.this, newsItems);
                            newsListView.setAdapter(newsAdapter);
                            newsAdapter.notifyDataSetChanged();
                        } else {
                            newsAdapter.notifyDataSetChanged();
                        }
                        ToastUtils.showShort(ManagePublishActivity.this, "您未发布便民");
                    }
                    // The notices spinner is cleared on any response code, just as in the other
                    // load methods.
                    newsRefresh.setRefreshing(false);
                }

                @Override
                public void onFailure(String error) {
                    ToastUtils.showShort(ManagePublishActivity.this, error);
                }
            });
        } else {
            ToastUtils.showShort(this, "网络异常");
        }
    }

    /**
     * 请求网络得到视讯列表
     */
    private void loadVideoList() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // Videos come from getMeViewo and are parsed into ManageSXBeen rows. This is the same
            // method called by the video pull-to-refresh handler and by a successful video delete.
            AppApi.getMeViewo(userPrefs.getString("uid"), new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    videoItems.clear();
                    if (response.getCode() == 0) {
                        videoItems.addAll(JSON.parseArray(response.getData(), ManageSXBeen.class));
                    }
                    if (response.getCode() == 0) {
                        if (videoAdapter == null) {
                            videoAdapter = new ManageSXAdapter(ManagePublishActivity.this, videoItems);
                            videoListView.setAdapter(videoAdapter);
                        } else {
                            videoAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (videoAdapter == null) {
                            videoAdapter = new ManageSXAdapter(ManagePublishActivity.this, videoItems);
                            videoListView.setAdapter(videoAdapter);
                            videoAdapter.notifyDataSetChanged();
                        } else {
                            videoAdapter.notifyDataSetChanged();
                        }
                        ToastUtils.showShort(ManagePublishActivity.this, "您未发布视讯");
                    }
                    videoRefresh.setRefreshing(false);
                }

                @Override
                public void onFailure(String error) {
                    ToastUtils.showShort(ManagePublishActivity.this, error);
                }
            });
        } else {
            ToastUtils.showShort(this, "网络异常");
        }
    }


    //调用删除接口删除发布，成功后刷新列表
    public void deletePublish(String user_talent_id) {
        // Deletes one hot item by id through deleteTalents. Code 0 shows a success toast and
        // reloads the hot-items list, while any other code shows the server message and leaves the
        // list unchanged.
        if (NetworkUtil.isNetworkAvailable(this)) {
            AppApi.deleteTalents(user_talent_id, new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.getCode() == 0) {
                        ToastUtils.showShort(ManagePublishActivity.this, "删除成功");
                        loadPublishList();
                    } else {
                        ToastUtils.showShort(ManagePublishActivity.this, response.getMessage());
                    }
                }
            });
        } else {
            ToastUtils.showShort(this, "网络不可用");
        }
    }

    //调用删除接口删除服务，成功后刷新列表
    public void deleteService(String uid, String service_id) {
        // Sends uid and service_id to deleteSellingItem. A code 0 reply reloads the services tab,
        // so the removed row disappears only after the server confirms.
        if (NetworkUtil.isNetworkAvailable(this)) {
            AppApi.deleteSellingItem(uid, service_id, new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.getCode() == 0) {
                        ToastUtils.showShort(ManagePublishActivity.this, "删除成功");
                        loadServiceList();
                    } else {
                        ToastUtils.showShort(ManagePublishActivity.this, response.getMessage());
                    }
                }
            });
        } else {
            ToastUtils.showShort(this, "网络不可用");
        }
    }

    //调用删除接口删除便民，成功后刷新列表
    public void deleteNews(String uid, String bianmin_id) {
        // Sends uid and bianmin_id to deleteMeService. A code 0 reply reloads the notices list
        // through loadNewsList.
        if (NetworkUtil.isNetworkAvailable(this)) {
            AppApi.deleteMeService(uid, bianmin_id, new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.getCode() == 0) {
                        ToastUtils.showShort(ManagePublishActivity.this, "删除成功");
                        loadNewsList();
                    } else {
                        ToastUtils.showShort(ManagePublishActivity.this, response.getMessage());
                    }
                }
            });
        } else {
            ToastUtils.showShort(this, "网络不可用");
        }
    }

    //调用删除接口删除视讯，成功后刷新列表
    public void deleteVideo(String uid, String video_id) {
        // Sends uid and video_id to deleteMeViewo. A code 0 reply reloads the videos list, and any
        // other code shows response.getMessage().
        if (NetworkUtil.isNetworkAvailable(this)) {
            AppApi.deleteMeViewo(uid, video_id, new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.getCode() == 0) {
                        ToastUtils.showShort(ManagePublishActivity.this, "删除成功");
                        loadVideoList();
                    } else {
                        ToastUtils.showShort(ManagePublishActivity.this, response.getMessage());
                    }
                }
            });
        } else {
            ToastUtils.showShort(this, "网络不可用");
        }
    }

}
