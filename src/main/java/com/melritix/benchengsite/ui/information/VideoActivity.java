/*
 * Shows a list of videos for the area stored in user preferences, with pull-to-refresh, load-more
 * paging, keyword search, inline playback of one video at a time, sharing, and a bottom dialog
 * offering chat or adding to favourites. onRefresh and onLoadMore post work to a Handler that
 * calls loadPage or search; their callbacks fill videoList and hand it to the adapter, whose
 * bindViewHolder draws each row. Playback state lives in the activity fields playing,
 * playingPosition and playerHolder, written by PlayClickListener and PlayerCallback and read when
 * rows are rebound or scrolled out of view. A single shared player from PlayerHelper is released
 * before each new play and on exit, so only one row plays. The refreshing and searching flags must
 * be set before a request starts, because the async callbacks read them to decide whether to
 * replace or append results.
 */
package com.melritix.benchengsite.ui.information;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.BaseListAdapter;
import com.melritix.benchengsite.adapter.CommonViewHolder;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.VideoListBean;
import com.melritix.benchengsite.util.DateUtil;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.chat.ChatActivity;
import com.melritix.benchengsite.pulltorefreshswipemenulistview.PullToRefreshSwipeMenuListView;
import com.melritix.benchengsite.pulltorefreshswipemenulistview.util.RefreshTimeStore;
import com.melritix.benchengsite.pulltorefreshswipemenulistview.pulltorefresh.listener.RefreshListener;
import com.melritix.benchengsite.view.RoundImageView;
import com.melritix.benchengsite.widget.VideoSuperPlayer;
import com.melritix.benchengsite.widget.PlayerHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 视频列表
 */
public class VideoActivity extends BaseActivity implements View.OnClickListener, RefreshListener {

    /**
     * Built in initAdapter; every successful load hands it the whole accumulated videoList rather
     * than only the new page.
     */
    private BaseListAdapter<VideoListBean> adapter;
    /**
     * Accumulates results across pages; PlayClickListener indexes it by row position, so its order
     * must match the adapter's rows.
     */
    private List<VideoListBean> videoList;
    private PullToRefreshSwipeMenuListView refreshListView;
    /**
     * onScroll only releases the player when this is true, so it must be set together with
     * playingPosition.
     */
    private boolean playing;  //是否播放了视频
    /**
     * -1 means no row is playing; bindViewHolder shows the player only in the row whose position
     * equals this value.
     */
    private int playingPosition = -1; //正在播放的视频的位置
    /**
     * Reset to 1 by onRefresh and by a successful search, and incremented by onLoadMore before
     * each request.
     */
    private int page = 1;
    /**
     * Decides whether onLoadMore repeats the search or fetches the next normal page.
     */
    private boolean searching = false;
    /**
     * Read inside the async callbacks: true replaces videoList with the response, false appends to
     * it.
     */
    private boolean refreshing;//是否是刷新
    private String searchKeyword = "";
    private EditText searchInput;//搜索关键字
    private TextView searchButton;//搜索按钮
    private Dialog moreDialog;
    /**
     * Holds the callback of the latest play click so back handling can close that player and
     * restore its row.
     */
    private PlayerCallback playerHolder;
    private int pageSize;
    /**
     * Updated on every scroll to the index of the last visible row.
     */
    private int lastVisiblePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onFullScreen only opens the full-screen player while the requested orientation is still
        // portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
        setContentView(R.layout.video_layout);
        initViews();
        // Runs after initViews, so the adapter and list view already exist when the load callback
        // uses them.
        onRefresh(); //获取数据
    }

    //初始化组件
    private void initViews() {
        searchInput = (EditText) findViewById(R.id.edit_text);
        searchButton = (TextView) findViewById(R.id.btn_ok);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search results replace the list, and later load-more calls go to search instead
                // of loadPage.
                searching = true;
                refreshing = true;
                // The keyword is trimmed and passed on even when empty.
                searchKeyword = searchInput.getText().toString().trim();
                search(searchKeyword);
            }
        });
        // One dialog is shared by every row's more button; its content view is replaced on each
        // show.
        moreDialog = new Dialog(this, R.style.loading_dialog_no_black);
        videoList = new ArrayList<>();
        refreshListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.pull_list_view);
        // The scroll listener reads adapter only when a scroll happens, so setting it before
        // initAdapter is harmless.
        initListView();
        initAdapter();
    }

    private void search(String search) {
        // Always requests page 1 with the stored area, whatever value page holds.
        AppApi.searchInformation(search, 1, userPrefs.getString("area"), new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    List<VideoListBean> items = JSON.parseArray(response.getData(), VideoListBean.class);
                    // 搜索一次返回全部结果, 没有下一页
                    refreshListView.setPullLoadEnable(false);
                    // After a search click refreshing is true, so the results replace whatever
                    // list was shown.
                    if (refreshing) {
                        videoList.clear();
                        videoList.addAll(items);
                        refreshListView.stopRefresh();
                    } else {
                        videoList.addAll(items);
                        refreshListView.stopLoadMore();
                    }
                    adapter.addItems(videoList, true);
                    adapter.notifyDataSetChanged();
                    refreshListView.stopLoadMore();
                    // Search is not paged, so the counter goes back to 1 for the next normal load.
                    page = 1;
                } else {
                    refreshListView.stopLoadMore();
                    ToastUtils.showShort(VideoActivity.this, response.getMessage());
                }
                refreshListView.setRefreshTime(RefreshTimeStore.getRefreshTime(getApplicationContext()));
            }

            @Override
            public void onFailure(String message) {
                // On failure load-more is enabled again so the user can retry by pulling up.
                refreshListView.stopLoadMore();
                refreshListView.setPullLoadEnable(true);
                refreshListView.setRefreshTime(RefreshTimeStore.getRefreshTime(getApplicationContext()));
                ToastUtils.show(VideoActivity.this, message.toString(), Toast.LENGTH_SHORT);
            }
        });
    }

    //设置可拉动刷新
    private void initListView() {
        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Index of the last row; with 20 items it is 19.
                int lastItem = adapter.getCount() - 1;
                if (scrollState == SCROLL_STATE_IDLE) {
                    //如果滚动到最后一行
                    if (lastVisiblePosition == lastItem) {

                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, 4 visible rows starting at index 5 give a last visible index of 8.
                lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
                //当播放video的itemview在屏幕中不可见时，停止视频
                if ((playingPosition < (refreshListView.getFirstVisiblePosition() - 1)
                        || playingPosition > refreshListView.getLastVisiblePosition())
                        && playing) {
                    // The playing row counts as gone once its index is below first-visible minus
                    // one or above last-visible; with first visible 6, a video playing at 4 is
                    // stopped. The rebind below then closes the player in any recycled row.
                    playingPosition = -1;
                    playing = false;
                    PlayerHelper.release();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Load-more stays off until loadPage sees a full page of at least 10 items; this activity
        // receives both refresh and load-more events.
        refreshListView.setPullRefreshEnable(true);
        refreshListView.setPullLoadEnable(false);
        refreshListView.setXListViewListener(this);
    }

    private void initAdapter() {
        // Starts with no data; rows appear once the first load calls addItems.
        adapter = new BaseListAdapter<VideoListBean>(this, null, R.layout.video_list_item) {
            @Override
            public void bindViewHolder(CommonViewHolder holder, final VideoListBean bean, final int position) {
                final VideoSuperPlayer videoPlayer = (VideoSuperPlayer) holder.findView(R.id.video);
                TextView title = (TextView) holder.findView(R.id.tv_title_video);//大图下面的标题
                TextView userName = (TextView) holder.findView(R.id.tv_user_name);//上传人
                TextView time = (TextView) holder.findView(R.id.tv_time);//更新时间
                ImageView share = (ImageView) holder.findView(R.id.iv_share);//分享
                ImageView more = (ImageView) holder.findView(R.id.iv_more); //更多
                ImageView isApprove = (ImageView) holder.findView(R.id.is_apprvove); //是否是官方 1 是
                final ImageView play_btn = (ImageView) holder.findView(R.id.play_btn); //播放
                ImageView photo = (ImageView) holder.findView(R.id.icon); //视频封面
                RoundImageView video_item_image = (RoundImageView) holder.findView(R.id.video_item_image); //用户头像
                final TextView totalDuration = (TextView) holder.findView(R.id.total);
                // The avatar loads through the ImageLoader singleton and the cover through Glide,
                // both asynchronously into the recycled views.
                ImageLoader.getInstance().displayImage(bean.getHeadsmall(), video_item_image);
                Glide.with(context).load(bean.getImg()).into(photo);
                title.setText(bean.getTitle());
                userName.setText(bean.getNickname());
                time.setText(DateUtil.formatTime(bean.getCreate_time()));
                totalDuration.setText(bean.getVideo_time());
                // A new listener is made on every bind because row views are recycled; it captures
                // this row's play button, player and position.
                play_btn.setOnClickListener(new PlayClickListener(play_btn, videoPlayer, position));
                // The badge shows only when the shop id string equals "1"; any other value hides
                // it.
                if (bean.getShop_id().equals("1")) {
                    isApprove.setVisibility(View.VISIBLE);
                } else {
                    isApprove.setVisibility(View.GONE);
                }
                // Rows other than the playing one close their player on bind, so a recycled view
                // does not keep another row's video running. The duration text is hidden in both
                // branches.
                if (playingPosition == position) {
                    videoPlayer.setVisibility(View.VISIBLE);
                    totalDuration.setVisibility(View.GONE);
                } else {
                    videoPlayer.setVisibility(View.GONE);
                    videoPlayer.close();
                    totalDuration.setVisibility(View.GONE);
                }
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Shares this row's video route, cover image and title.
                        share(VideoActivity.this, bean.getVideo_route(), bean.getImg(), bean.getTitle());
                    }
                });
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A fresh view is inflated on each click and set as content after show,
                        // with the window anchored at the bottom and filling the width.
                        View dialogView = LayoutInflater.from(VideoActivity.this).inflate(R.layout.video_more_layout, null);
                        moreDialog.show();
                        final WindowManager.LayoutParams lp = moreDialog.getWindow().getAttributes();
                        lp.gravity = Gravity.BOTTOM;
                        lp.width = WindowManager.LayoutParams.FILL_PARENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        moreDialog.getWindow().setAttributes(lp);
                        moreDialog.getWindow().setContentView(dialogView);
                        (dialogView.findViewById(R.id.ll_vd_talk)).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        moreDialog.dismiss();
                                        // Chat needs a mobile number, which is sent to
                                        // ChatActivity as the user id together with the nickname.
                                        if (TextUtils.isEmpty(bean.getMobile())) {
                                            ToastUtils.showShort(VideoActivity.this, "暂不能会话");
                                        } else {
                                            startActivity(new Intent(VideoActivity.this,
                                                    ChatActivity.class)
                                                    .putExtra("userId", bean.getMobile())
                                                    .putExtra("nickname", bean.getNickname()));
                                        }

                                    }
                                });
                        (dialogView.findViewById(R.id.ll_vd_collect)).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        moreDialog.dismiss();
                                        // Sends this row's id, title and content to the favourites
                                        // request.
                                        addFavorite(bean.getId(), bean.getTitle(), bean.getContent());
                                    }
                                });
                        (dialogView.findViewById(R.id.ll_vd_close)).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        moreDialog.dismiss();
                                    }
                                });
                    }
                });
            }

        };
        refreshListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Requests one page for the stored area only when the network is available; otherwise it just
     * stops both indicators and shows a toast.
     */
    private void loadPage(int page, boolean refresh) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            AppApi.getSellingInquiry(userPrefs.getString("area"), page, new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.getCode() == 0) {
                        List<VideoListBean> items = JSON.parseArray(response.getData(), VideoListBean.class);
                        // A response with fewer than 10 items is taken as the last page: 7 items
                        // turns load-more off, while exactly 10 keeps it on, so the next request
                        // may come back empty.
                        if (items.size() < 10) {
                            refreshListView.setPullLoadEnable(false);
                        } else {
                            refreshListView.setPullLoadEnable(true);
                        }
                        // The branch follows the refreshing field set by onRefresh or onLoadMore,
                        // not the refresh argument.
                        if (refreshing) {
                            videoList.clear();
                            videoList.addAll(items);
                            refreshListView.stopRefresh();
                        } else {
                            videoList.addAll(items);
                            refreshListView.stopLoadMore();
                        }
                        adapter.addItems(videoList, true);
                        adapter.notifyDataSetChanged();
                        refreshListView.stopLoadMore();
                    } else {
                        // A non-zero code turns load-more off and stops both indicators before
                        // showing the server message.
                        refreshListView.setPullLoadEnable(false);
                        refreshListView.stopRefresh();
                        refreshListView.stopLoadMore();
                        ToastUtils.showShort(VideoActivity.this, response.getMessage());
                    }
                    refreshListView.setRefreshTime(RefreshTimeStore.getRefreshTime(getApplicationContext()));
                }

                @Override
                public void onFailure(String message) {
                    refreshListView.stopRefresh();
                    refreshListView.stopLoadMore();
                    refreshListView.setPullLoadEnable(true);
                    refreshListView.setRefreshTime(RefreshTimeStore.getRefreshTime(getApplicationContext()));
                    ToastUtils.show(VideoActivity.this, message.toString(), Toast.LENGTH_SHORT);
                }
            });
        } else {
            // Offline, load-more is left enabled so the user can pull again once the network
            // returns.
            ToastUtils.showShort(this, "请检查网络!");
            refreshListView.stopRefresh();
            refreshListView.stopLoadMore();
            refreshListView.setPullLoadEnable(true);
            refreshListView.setRefreshTime(RefreshTimeStore.getRefreshTime(getApplicationContext()));
        }
    }

    @Override
    public void onRefresh() {
        // A zero delay still defers the work to a later turn of the main looper, after onCreate
        // has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = true;
                searching = false;
                page = 1;
                // The list is cleared before the request is sent, and the refresh time is saved as
                // month-day hour:minute for the list header.
                videoList.clear();
                refreshListView.setPullLoadEnable(true);
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                RefreshTimeStore.saveRefreshTime(getApplicationContext(), dateFormat.format(new Date()));
                loadPage(page, refreshing);
                refreshListView.setPullLoadEnable(true);
            }
        }, 0);
    }

    @Override
    public void onLoadMore() {
        // Load-more waits 2000 ms before sending its request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                // The page number grows before the request and is not rolled back if it fails; for
                // example page 1 becomes 2.
                page++;
                // While a search is active, load-more repeats the whole search instead of fetching
                // a next page.
                if (!searching) {
                    loadPage(page, refreshing);
                } else {
                    search(searchKeyword);
                }
            }
        }, 2000);
    }

    @Override
    public void back(View view) {
        // Clears playback state, closes and releases the player of the last play click, restores
        // its button, then finishes.
        super.back(view);
        playing = false;
        playingPosition = -1;
        if (playerHolder != null) {
            playerHolder.player.close();
            PlayerHelper.release();
            playerHolder.coverImage.setVisibility(View.VISIBLE);
            playerHolder.player.setVisibility(View.GONE);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Performs the same cleanup as back; returning true consumes the back key so the default
        // handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            playing = false;
            playingPosition = -1;
            if (playerHolder != null) {
                playerHolder.player.close();
                PlayerHelper.release();
                playerHolder.coverImage.setVisibility(View.VISIBLE);
                playerHolder.player.setVisibility(View.GONE);
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void share(Activity context, String videoRoute, String videoimg, String title) {
        // The share link is built from a fixed host, the video route and the poster image,
        // concatenated as given.
        String videoUrl = "http://app.video-site.example/appapi/Video/video?v_path=http://app.video-site.example/" + videoRoute + "&v_poster=" + videoimg;
        com.umeng.socialize.media.UMWeb web = new com.umeng.socialize.media.UMWeb(videoUrl);
        web.setTitle("视频分享");
        web.setDescription(title);
        web.setThumb(new UMImage(context, videoimg));
        // Offers four share targets; the result callbacks do nothing.
        new ShareAction(context).withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                })
                .open();
    }


    //收藏视频
    private void addFavorite(String videoId, String title, String content) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // Sends the user id from preferences, the video fields and a fixed type argument.
            AppApi.addCollection(userPrefs.getString("uid"), videoId, title, "5", content, new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    // Both outcomes show the server's message to the user.
                    if (response.getCode() == 0) {
                        ToastUtils.showShort(VideoActivity.this, response.getMessage());
                    } else {
                        ToastUtils.showShort(VideoActivity.this, response.getMessage());
                    }
                }

                @Override
                public void onFailure(String message) {
                    ToastUtils.showShort(VideoActivity.this, message);
                }
            });
        } else {
            ToastUtils.showShort(this, "网络异常");
        }

    }


    /**
     * Click handler for one row's play button; it keeps that row's button image, player view and
     * position.
     */
    class PlayClickListener implements View.OnClickListener {
        VideoSuperPlayer player;
        ImageView coverImage;
        int position;

        public PlayClickListener(ImageView coverImage, VideoSuperPlayer player, int position) {
            this.position = position;
            this.player = player;
            this.coverImage = coverImage;
        }

        @Override
        public void onClick(View view) {
            // Releasing the shared player first makes sure only one video plays at a time.
            PlayerHelper.release();
            playingPosition = position;
            playing = true;
            player.setVisibility(View.VISIBLE);
            // Plays the row's route under the fixed host, starting at position 0, using the shared
            // player instance.
            player.loadAndPlay(PlayerHelper.getPlayer(), "http://app.video-site.example/" + videoList.get(position).getVideo_route(), 0, false);
            // Replaces playerHolder so back handling and the callbacks act on this newly started
            // player.
            playerHolder = new PlayerCallback(coverImage, player, videoList.get(position));
            player.setVideoPlayCallback(playerHolder);
            // Rebinding all rows hides and closes the players in every row except the one now
            // playing.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reacts to player events for one row: close and finish reset the row, and full screen hands
     * the video off to another activity.
     */
    class PlayerCallback implements VideoSuperPlayer.VideoPlayCallback {
        VideoListBean video;
        ImageView coverImage;
        VideoSuperPlayer player;

        public PlayerCallback(ImageView coverImage, VideoSuperPlayer player, VideoListBean video) {
            this.coverImage = coverImage;
            this.video = video;
            this.player = player;
        }

        @Override
        public void onCloseVideo() {
            resetPlayer();
        }

        @Override
        public void onFullScreen() {
            // Full screen opens only while in portrait, passing the bean and the current playback
            // position with request code 1.
            int orientation = getRequestedOrientation();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                Intent intent = new Intent(new Intent(VideoActivity.this, FullVideoActivity.class));
                intent.putExtra("video", video);
                intent.putExtra("position", player.getCurrentPosition());
                startActivityForResult(intent, 1);
            }
        }

        @Override
        public void onPlayFinish() {
            resetPlayer();
        }

        /**
         * Matches the back cleanup: clears the playing state, closes and releases the player,
         * shows the button again and hides the player view.
         */
        private void resetPlayer() {
            playing = false;
            playingPosition = -1;
            player.close();
            PlayerHelper.release();
            coverImage.setVisibility(View.VISIBLE);
            player.setVisibility(View.GONE);
        }
    }

}
