/*
 * Shows one question with the poster's avatar, name, text and time, a horizontal strip of its
 * attached pictures, and a paged list of answers fetched from the forum API. loadData requests the
 * current page. On page 1 it first clears the answers, the picture strip and the URL list, and
 * only page 1 rebuilds the pictures, so refreshes do not duplicate them. onResume and
 * pull-to-refresh reset to page 1, while load-more raises the page after a delay. Tapping an
 * answer opens its thread, the answer button opens the reply screen, and tapping a thumbnail opens
 * a full-screen viewer with every URL and the tapped index.
 */
package com.melritix.benchengsite.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.QuestionContentAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.QuestionContentBean;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.photoview.util.StringUtil;
import com.melritix.benchengsite.photoview.widget.AlbumViewPager;
import com.melritix.benchengsite.photoview.widget.FilterImageView;
import com.melritix.benchengsite.photoview.widget.MatrixImageView;
import com.melritix.benchengsite.util.DateUtil;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.view.AutoSwipRefreshLayout;
import com.melritix.benchengsite.view.LoadMoreListview;
import com.melritix.benchengsite.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Serves as the click listener for thumbnails and header-bar icons, the single-tap listener for
 * the album pager, and the load-more listener for the answer list.
 */
public class WenWenContentActivity extends BaseActivity implements View.OnClickListener,
		MatrixImageView.OnSingleTapListener ,LoadMoreListview.OnLoadMoreListener {

	private RoundImageView headImage;
	private TextView nameView;
	private TextView titleView;
	private TextView timeView;
	private TextView countView;
	private LoadMoreListview listView;
	private RelativeLayout bottomLayout;
	private Button answerButton;
	private AutoSwipRefreshLayout refreshLayout;
	private Handler handler;
	private UserPrefs userManager;
	/**
	 * Holds the answers from every page loaded so far, in order. It is the list handed to the
	 * adapter, and each change is followed by notifyDataSetChanged.
	 */
	private List<QuestionContentBean.AnswerQuestion> answers;
	private QuestionContentAdapter adapter;
	/**
	 * Stays null until the first successful response and is replaced by each later one. The
	 * answer-button and item-click handlers read it, so they rely on a load having succeeded.
	 */
	private QuestionContentBean question;
	/**
	 * One-based page number sent to the API. Refresh and onResume set it back to 1, and load-more
	 * increments it.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wenwen_content);
		initViews();
		initDimens();
	}

	private void initViews() {
		handler = new Handler();
		userManager = UserPrefs.getInstance(this);
		answers = new ArrayList<QuestionContentBean.AnswerQuestion>();
		headImage = (RoundImageView) findViewById(R.id.image);
		nameView = (TextView) findViewById(R.id.name);
		titleView = (TextView) findViewById(R.id.title);
		timeView = (TextView) findViewById(R.id.time);
		countView = (TextView) findViewById(R.id.count);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom);
		listView = (LoadMoreListview) findViewById(R.id.listView);
		// Load-more stays off until a response shows there may be more answers.
		listView.setPullLoadEnable(false);
		listView.setOnLoadMoreListener(this);
		answerButton = (Button) findViewById(R.id.answer);
		refreshLayout = (AutoSwipRefreshLayout) findViewById(R.id.layout);
		refreshLayout.setColorSchemeResources(R.color.holo_list_light);
		refreshLayout
				.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Restarting at page 1 makes onSuccess clear the old answers and pictures
						// before it adds new ones.
						page = 1;
						loadData();
					}
				});
		adapter = new QuestionContentAdapter(this, answers);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(WenWenContentActivity.this,
						QuestionContentActivity.class);
				// The next screen gets the tapped answer's id and uses the question text as its
				// title.
				intent.putExtra("hf_id", answers.get(position).getHf_id());
				intent.putExtra("title", question.getProblem().getContent());
				startActivity(intent);
			}
		});
		answerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WenWenContentActivity.this,
						AnswerActivity.class);
				// Passes the question's id so the reply screen knows which question it answers.
				intent.putExtra("id", question.getProblem().getId());
				startActivity(intent);
			}
		});
		postPicRemain = (TextView) findViewById(R.id.post_pic_remain);
		postPicContainer = (LinearLayout) findViewById(R.id.post_pic_container);
		scrollView = (HorizontalScrollView) findViewById(R.id.post_scrollview);
		albumPager = (AlbumViewPager) findViewById(R.id.albumviewpager);
		headerPhotoBack = (ImageView) findViewById(R.id.header_bar_photo_back);
		headerPhotoCount = (TextView) findViewById(R.id.header_bar_photo_count);
		albumItemHeaderBar = findViewById(R.id.album_item_header_bar);
		headerPhotoDelete = (ImageView) findViewById(R.id.header_bar_photo_delete);
		postEditContainer = findViewById(R.id.post_edit_container);
		pagerView = findViewById(R.id.pagerview);
		headerPhotoDelete.setVisibility(View.VISIBLE);
		
		albumPager.setOnPageChangeListener(pageChangeListener);
		albumPager.setOnSingleTapListener(this);
		headerPhotoBack.setOnClickListener(this);
		headerPhotoCount.setOnClickListener(this);
		headerPhotoDelete.setOnClickListener(this);
		
		// hide the bottom bar while the list is scrolling
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView,
					int scrollState) {
				switch (scrollState) {
				// An idle list brings the bottom bar back, while both touch scrolling and flinging
				// hide it.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					bottomLayout.setVisibility(View.VISIBLE);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					bottomLayout.setVisibility(View.GONE);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					bottomLayout.setVisibility(View.GONE);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
	}
	
	private void initDimens() {
		// Each thumbnail is a square of this size, and the padding becomes the gap to its right.
		imageSize = (int) getResources().getDimension(R.dimen.size_100);
		imagePadding = (int) getResources().getDimension(R.dimen.padding_10);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 回到本页时从第一页重新加载
		page = 1;
		// onCreate never loads, so the first request comes from here. Coming back from the reply
		// screen reloads page 1, so new answers appear.
		loadData();
	}

	private void loadData() {
		// When offline, the spinner is stopped and load-more is disabled without touching the
		// current data.
		if (NetworkUtil.isNetworkAvailable(this)) {
			AppApi.getForumInfo(userManager.getString("uid"), getIntent()
					.getStringExtra("id"), page,
					new ApiCallback(WenWenContentActivity.this) {
						@Override
						public void onSuccess(ApiResponse response) {
							// Code 0 means success; any other code only shows the server's
							// message.
							if (response.getCode() == 0) {
								// Clearing the picture strip and URL list here keeps showImages
								// from stacking a second copy on refresh or resume.
								if (page == 1) {
									answers.clear();
									question = null;
									postPicContainer.removeAllViews();
									imageUrls.clear();
								}

								// Every page carries the question again, so the header fields are
								// rewritten on each page.
								question = JSON.parseObject(response.getData(),
										QuestionContentBean.class);
								ImageLoader.getInstance().displayImage(question.getProblem().getHeadsmall(),
										headImage);
								nameView.setText(question.getProblem()
										.getNickname());
								titleView.setText(question.getProblem()
										.getContent());
								// The time arrives as a string holding a long; a non-numeric value
								// makes parseLong throw.
								timeView.setText(DateUtil.formatDate(Long
										.parseLong(question.getProblem()
												.getTime())));
								// Later pages are appended after the earlier ones.
								answers.addAll(question.getList());
								// The test counts all answers loaded so far, not just this page.
								if (answers.size() < 10) {
									listView.setPullLoadEnable(false);
								} else {
									listView.setPullLoadEnable(true);
								}
								adapter.notifyDataSetChanged();
								refreshLayout.setRefreshing(false);
								// Shows the loaded count, for example 回答(13) after pages of 10 and
								// 3.
								countView.setText("回答(" + answers.size() + ")");
								// The pictures belong to the question, so they are built only once
								// per reload from page 1.
								if (page == 1) {
									showImages(question);
								}
							} else {
								listView.setPullLoadEnable(false);
								refreshLayout.setRefreshing(false);
								ToastUtils.showShort(
										WenWenContentActivity.this,
										response.getMessage());
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							// A transport failure stops the spinner, blocks further paging and
							// shows a timeout toast.
							refreshLayout.setRefreshing(false);
							listView.setPullLoadEnable(false);
							ToastUtils.showShort(WenWenContentActivity.this,
									"请求超时");
						}

						@Override
						public void onFailure(String message) {
							// Failures that carry a message show that message instead.
							listView.setPullLoadEnable(false);
							refreshLayout.setRefreshing(false);
							ToastUtils.showShort(WenWenContentActivity.this,
									message);
						}
					});
		} else {
			listView.setPullLoadEnable(false);
			refreshLayout.setRefreshing(false);
			ToastUtils.showShort(this, "网络异常");
		}

	}
	
	/**
	 * Turns the question's semicolon-separated image names into full URLs and adds one square
	 * thumbnail per URL to the strip.
	 */
	private void showImages(QuestionContentBean question) {
		if (!StringUtil.isEmpty(question.getProblem().getImg())) {
			// For example, "a.jpg;b.jpg" yields two names and therefore two URLs.
			String[] imgs = question.getProblem().getImg().split(";");
			for (int i = 0; i < imgs.length; i++) {
				imageUrls.add("http://media.localinfo.example/" + imgs[i]);
			}
			
			// Loops over the URL list rather than the names. It was cleared on page 1, so it holds
			// only this question's images.
			for (int i = 0; i < imageUrls.size(); i++) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageSize, imageSize);
				lp.rightMargin = imagePadding;
				FilterImageView itemImageView = new FilterImageView(this);
				itemImageView.setLayoutParams(lp);
				itemImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Loads through an ImageViewAware wrapper with the display options, leaving the
				// size and listeners null.
				ImageLoader.getInstance().displayImage(imageUrls.get(i), new ImageViewAware(itemImageView),
						displayOptions, null, null, null);
				itemImageView.setOnClickListener(this);
				// Appending at the end keeps child index i matched to imageUrls index i, and
				// onClick depends on that.
				postPicContainer.addView(itemImageView,
						postPicContainer.getChildCount());
				postPicRemain.setText("");
			}

			// The 50 ms delay lets the new children be laid out before scrolling to the right end
			// of the strip.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(View.FOCUS_RIGHT);
				}
			}, 50);
		} else {
			// With no images, both the strip and its label are hidden.
			postPicRemain.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoadMore() {
		// The next page is requested two seconds after the load-more gesture.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				// Paging is disabled while the request runs; onSuccess turns it back on if enough
				// answers are loaded.
				listView.setPullLoadEnable(false);
				loadData();
				// The footer is reset as soon as the request is issued; the response arrives later
				// in the callback.
				stopLoadMore();
			}
		}, 2000);
	}

	private void stopLoadMore() {
		listView.stopLoadMore();
	}
	
	private ImageView headerPhotoBack;
	private TextView headerPhotoCount;
	
	private View postEditContainer;
	private LinearLayout postPicContainer;
	private HorizontalScrollView scrollView;
	private TextView postPicRemain;
	private int imageSize;
	private int imagePadding;
	private DisplayImageOptions displayOptions;
	private View pagerView;
	private AlbumViewPager albumPager;
	private View albumItemHeaderBar;
	private ImageView headerPhotoDelete;
	
	/**
	 * Full image URLs in strip order, handed whole to the viewer so it can page through them.
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();

	@Override
	public void onSingleTap() {

	}

	@Override
	public void onClick(View v) {
		// Only thumbnails are handled here; clicks on the header-bar icons reach this method and
		// do nothing.
		if (v instanceof FilterImageView) {
			// Finds the tapped thumbnail's index by comparing view identity with each child of the
			// strip.
			for (int i = 0; i < postPicContainer.getChildCount(); i++) {
				if (v == postPicContainer.getChildAt(i)) {
					Intent intent = new Intent(WenWenContentActivity.this,
							ShowBigPicActivity.class);
					intent.putExtra("position", i);
					intent.putStringArrayListExtra("list", imageUrls);
					startActivity(intent);
				}
			}
		}
	}
	
	/**
	 * Keeps the header counter at the current page over the total, for example position 0 of 3
	 * shows 1/3, or 0/0 with no adapter.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		public void onPageSelected(int position) {
			if (albumPager.getAdapter() != null) {
				headerPhotoCount.setText((position + 1) + "/"
						+ albumPager.getAdapter().getCount());
			} else {
				headerPhotoCount.setText("0/0");
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {
		}
	};

}
