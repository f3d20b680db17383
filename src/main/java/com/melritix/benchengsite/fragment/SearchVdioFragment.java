/*
 * Shows a paged list of videos for the user's saved area. Rows play inline, and the list refreshes
 * on a pull-down swipe and loads more at the bottom. loadVideos fetches each page, appends or
 * replaces videoList, and pushes it into the adapter; page and refreshing decide which. Only one
 * row plays at a time: playingPosition and playing mark it, PlayerHelper holds the shared player,
 * and each rebind hides and closes every other row's player. Each row also has a share action and
 * a bottom sheet for chat and collecting.
 */
package com.melritix.benchengsite.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.BaseListAdapter;
import com.melritix.benchengsite.adapter.CommonViewHolder;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.NewBean;
import com.melritix.benchengsite.bean.VideoListBean;
import com.melritix.benchengsite.util.DateUtil;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.chat.ChatActivity;
import com.melritix.benchengsite.ui.information.FullVideoActivity;
import com.melritix.benchengsite.view.AutoSwipRefreshLayout;
import com.melritix.benchengsite.view.LoadMoreListview;
import com.melritix.benchengsite.view.RoundImageView;
import com.melritix.benchengsite.widget.PlayerHelper;
import com.melritix.benchengsite.widget.VideoSuperPlayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class SearchVdioFragment extends Fragment implements
		LoadMoreListview.OnLoadMoreListener {
	/**
	 * Inflated in onCreateView; initViews and its helpers find every child view from it.
	 */
	private View rootView;// Fragment 根视图

	private LoadMoreListview listView;
	private AutoSwipRefreshLayout refreshLayout;
	/**
	 * One dialog is shared by all rows; each press of a row's more button replaces its content
	 * view with a fresh sheet.
	 */
	private Dialog dialog;// 更多操作弹框
	private List<NewBean> newsList;
	private BaseListAdapter<VideoListBean> adapter;

	private List<VideoListBean> videoList;
	// 播放的video的position
	private int playingPosition = -1;
	private boolean playing;
	// 当前页
	private int page = 1;
	/**
	 * Index of the last row on screen, updated on every scroll.
	 */
	private int lastVisible = 0;
	/**
	 * loadVideos' success branch reads this field to choose between replacing and appending the
	 * list. A refresh sets it to true; load-more sets it to false.
	 */
	private boolean refreshing;
	private PlayCallback playCallback;
	// 本地保存的用户信息
	private UserPrefs userPrefs;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.search_vdiolist_layout, null);

		// Must be set before initViews, because loadVideos reads the area from it for the first
		// request.
		userPrefs = UserPrefs.getInstance(getActivity());
		initViews();
		return rootView;
	}

	private void initViews() {
		dialog = new Dialog(getActivity(), R.style.loading_dialog_no_black);

		refreshLayout = (AutoSwipRefreshLayout) rootView
				.findViewById(R.id.layout);
		refreshLayout.setColorSchemeResources(R.color.holo_list_light);
		// Shows the spinner for the first load; every outcome in loadVideos turns it off again.
		refreshLayout.setRefreshing(true);
		refreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						refreshing = true;
						page = 1;
						// Clears rows at once so a refresh never shows stale items mixed with page
						// 1.
						videoList.clear();
						loadVideos(page, refreshing);
					}
				});
		listView = (LoadMoreListview) rootView.findViewById(R.id.list_view);
		listView.setPullLoadEnable(true);
		listView.setOnLoadMoreListener(this);
		// Sends the first request before initAdapter runs; the callback relies on videoList and
		// adapter being set by the time it returns.
		loadVideos(page, refreshing);
		initScrollListener();
		initAdapter();
	}

	private void initScrollListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int count = adapter.getCount();
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastVisible == count - 1) {
					// 如有需要可在此监听是否滑到最后
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example, first visible 5 with 4 visible rows gives lastVisible 8.
				lastVisible = firstVisibleItem + visibleItemCount - 1;
				// 屏幕滑出范围自动停止播放器
				if ((playingPosition < listView.getFirstVisiblePosition() - 1 || playingPosition > listView
						.getLastVisiblePosition()) && playing) {
					playingPosition = -1;
					playing = false;
					PlayerHelper.release();
					// Rebinding hides the released row's player, since playingPosition is now -1.
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void initAdapter() {
		videoList = new ArrayList<VideoListBean>();
		adapter = new BaseListAdapter<VideoListBean>(getActivity(), null,
				R.layout.video_list_item) {
			@Override
			public void bindViewHolder(final CommonViewHolder holder,
					final VideoListBean bean, final int position) {
				final VideoSuperPlayer player = holder
						.findView(R.id.video);
				TextView tvTitle = holder
						.findView(R.id.tv_title_video);
				TextView tvName = holder.findView(R.id.tv_user_name);
				TextView tvTime = holder.findView(R.id.tv_time);
				ImageView shareButton = holder.findView(R.id.iv_share);
				ImageView moreButton = holder.findView(R.id.iv_more);
				final ImageView approveIcon = holder
						.findView(R.id.is_apprvove);
				ImageView ibPlay = holder.findView(R.id.play_btn);
				ImageView imgVideo = holder.findView(R.id.icon);
				RoundImageView ivImg = holder
						.findView(R.id.video_item_image);
				TextView tvTotal = holder.findView(R.id.total);
				// Loads the avatar and video thumbnail through the shared ImageLoader instance.
				ImageLoader.getInstance().displayImage(bean.getHeadsmall(), ivImg);
				ImageLoader.getInstance().displayImage(bean.getImg(), imgVideo);
				tvTitle.setText(bean.getTitle());
				tvName.setText(bean.getNickname());
				tvTime.setText(DateUtil.formatTime(bean.getCreate_time()));
				tvTotal.setText(bean.getVideo_time());
				// Each bind builds a new listener with this row's position, so recycled views
				// never keep an old position.
				ibPlay.setOnClickListener(new PlayClickListener(ibPlay, player,
						position));

				// A shop_id of exactly "1" shows the badge; any other value hides it.
				if (bean.getShop_id().equals("1")) {
					approveIcon.setVisibility(View.VISIBLE);
				} else {
					approveIcon.setVisibility(View.GONE);
				}
				// Only the row matching playingPosition keeps its player. Every other row hides
				// and closes its player, so a recycled view cannot keep showing another row's
				// video.
				if (playingPosition == position) {
					player.setVisibility(View.VISIBLE);
					tvTotal.setVisibility(View.GONE);

				} else {
					player.setVisibility(View.GONE);
					player.close();
					tvTotal.setVisibility(View.GONE);
				}

				shareButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						shareVideo(getActivity(), bean.getVideo_route(),
								bean.getImg(), bean.getTitle());

					}
				});
				moreButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final View view = LayoutInflater
								.from(getActivity()).inflate(
										R.layout.video_more_layout, null);
						// The window gravity is set after show(), placing the sheet at the bottom
						// of the screen.
						dialog.show();
						WindowManager.LayoutParams params = dialog
								.getWindow().getAttributes();
						params.gravity = Gravity.BOTTOM;
						dialog.getWindow()
								.setAttributes(params);
						dialog.getWindow().setContentView(view);
						view.findViewById(R.id.ll_vd_talk).setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										// Chat needs the poster's mobile as the user id; without
										// one, it only shows a toast.
										if (TextUtils.isEmpty(bean
												.getMobile())) {
											ToastUtils.showShort(
													getActivity(),
													"暂不能会话");
										} else {
											startActivity(new Intent(
													getActivity(),
													ChatActivity.class)
													.putExtra(
															"userId",
															bean.getMobile())
													.putExtra(
															"nickname",
															bean.getNickname()));
										}
									}
								});
						view.findViewById(R.id.ll_vd_collect)
								.setOnClickListener(
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
												collectVideo(
														bean.getId(),
														bean.getTitle(),
														bean.getContent());
											}
										});
						view.findViewById(R.id.ll_vd_close)
								.setOnClickListener(
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});
					}
				});
			}
		};

		listView.setAdapter(adapter);

	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// Waits 2000 ms before asking for the next page. Resetting refreshing makes the result
		// append to the existing rows.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshing = false;
				page++;
				loadVideos(page, refreshing);
				// Ends the footer's loading state right after sending the request; the callback
				// calls it again when the response arrives.
				listView.stopLoadMore();
			}
		}, 2000);
	}

	private void loadVideos(int page, boolean refresh) {
		// Skips the request when the fragment is not attached, since every step below needs the
		// activity.
		if (getActivity() != null) {
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				AppApi.getSellingInquiry(userPrefs.getString("area"),
						page, new ApiCallback(getActivity()) {
							@Override
							public void onSuccess(ApiResponse response) {

								if (response.getCode() == 0) {
									List<VideoListBean> list = JSON.parseArray(
											response.getData(),
											VideoListBean.class);
									// A page of fewer than 10 items turns load-more off. For
									// example, 7 items disables it and 10 leaves it on.
									if (list.size() < 10) {
										listView.setPullLoadEnable(false);
									} else {
										listView.setPullLoadEnable(true);
									}
									// Reads the field rather than the refresh parameter: a refresh
									// replaces the list, and load-more appends the new page.
									if (refreshing) {
										videoList.clear();
										videoList.addAll(list);
									} else {
										videoList.addAll(list);
									}
									// The whole accumulated list goes to the adapter each time,
									// not just the new page.
									adapter.addItems(videoList, true);
									adapter.notifyDataSetChanged();
									listView.stopLoadMore();
									refreshLayout.setRefreshing(false);
								} else if (response.getCode() == -2) {
									listView.stopLoadMore();
									refreshLayout.setRefreshing(false);
								} else {
									ToastUtils.showShort(getActivity(),
											"没有数据");
									listView.stopLoadMore();
									refreshLayout.setRefreshing(false);
								}

							}

							@Override
							public void onFailure(String error) {

								// Every failure path also stops both indicators, so the list never
								// stays stuck loading.
								ToastUtils.show(getActivity(),
										error.toString(), Toast.LENGTH_SHORT);
								listView.stopLoadMore();
								refreshLayout.setRefreshing(false);
							}

						});
			} else {
				ToastUtils.showShort(getActivity(), "请检查网络!");
				listView.stopLoadMore();
				refreshLayout.setRefreshing(false);
			}
		}
	}


	private void collectVideo(String id, String title, String content) {
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			// Sends the uid from prefs with the item's id, title and content. The "5" is passed as
			// given.
			AppApi.addCollection(userPrefs.getString("uid"), id, title, "5", content, new ApiCallback(
					getActivity()) {

				@Override
				public void onSuccess(ApiResponse response) {
					// Both branches show the server's message, whether the collect succeeded or
					// not.
					if (response.getCode() == 0) {
						ToastUtils.showShort(getActivity(),
								response.getMessage());
					} else {
						ToastUtils.showShort(getActivity(),
								response.getMessage());
					}

				}

				@Override
				public void onFailure(String error) {
					ToastUtils.showShort(getActivity(), error);
				}

			});

		} else {
			ToastUtils.showShort(getActivity(), "网络异常");
		}

	}
	private void shareVideo(Activity context, String videoRoute, String imageUrl, String title) {
		// Joins the video route and poster image into one share page address, with both placed in
		// the query string as they are.
		String shareUrl = "http://app.city-portal.example/appapi/Video/video?v_path=http://app.city-portal.example/"
				+ videoRoute + "&v_poster=" + imageUrl;
		com.umeng.socialize.media.UMWeb web = new com.umeng.socialize.media.UMWeb(shareUrl);
		web.setTitle("本地生活");
		web.setDescription(title);
		web.setThumb(new UMImage(context, imageUrl));
		// Opens the Umeng share panel limited to four QQ and WeChat targets. The callbacks are
		// empty, so share results are ignored.
		new ShareAction(context)
				.withMedia(web)
				.setDisplayList(
						SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
						SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
				.setCallback(new UMShareListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {

					}

					@Override
					public void onResult(SHARE_MEDIA platform) {

					}

					@Override
					public void onError(SHARE_MEDIA platform, Throwable t) {

					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {

					}
				}).open();
	}

	/**
	 * Holds the row's player, its play button (as cover) and position, captured when the row was
	 * bound.
	 */
	class PlayClickListener implements View.OnClickListener {
		int position;
		VideoSuperPlayer player;
		ImageView cover;

		public PlayClickListener(ImageView cover, VideoSuperPlayer player,
				int position) {
			this.position = position;
			this.player = player;
			this.cover = cover;
		}

		@Override
		public void onClick(View v) {
			// Frees whatever was playing before this row claims the shared player.
			PlayerHelper.release();
			playingPosition = position;
			playing = true;
			player.setVisibility(View.VISIBLE);

			// Starts playback at offset 0 from the row's route appended to the server base. The
			// row is looked up in videoList by the captured position.
			player.loadAndPlay(
					PlayerHelper.getPlayer(),
					"http://app.city-portal.example/"
							+ videoList.get(position).getVideo_route(), 0, false);
			playCallback = new PlayCallback(cover, player, videoList
					.get(position));
			player.setVideoPlayCallback(playCallback);
			// Rebinding closes and hides every other row's player, leaving only this one visible.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reacts to the inline player closing, finishing or asking for full screen. It holds the row's
	 * cover, player and bean.
	 */
	class PlayCallback implements VideoSuperPlayer.VideoPlayCallback {
		ImageView cover;
		VideoSuperPlayer player;
		VideoListBean video;

		public PlayCallback(ImageView cover, VideoSuperPlayer player,
				VideoListBean video) {
			this.cover = cover;
			this.video = video;
			this.player = player;
		}

		@Override
		public void onCloseVideo() {
			resetPlayer();
		}

		@Override
		public void onFullScreen() {
			// Opens full screen only while the activity is in portrait. It passes the bean and
			// current playback position, with request code 1.
			if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				Intent intent = new Intent(new Intent(getActivity(),
						FullVideoActivity.class));
				// 传过去视频和当前播放进度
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
		 * Clears the playing state and frees the shared player. It also shows the cover (the row's
		 * play button) again and hides the inline player.
		 */
		private void resetPlayer() {
			playing = false;
			playingPosition = -1;
			player.close();
			PlayerHelper.release();
			cover.setVisibility(View.VISIBLE);
			player.setVisibility(View.GONE);
		}
	}
}
