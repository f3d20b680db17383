/*
 * Loads one forum answer for the current user, picked by the "hf_id" extra, and fills the header,
 * body and picture grid from the first record the server returns. loadContent runs after
 * initViews, because its callback writes into the views and into imageUrls. imageUrls is shared by
 * the grid adapter and by the click listener that opens the full-size viewer, so it is cleared and
 * refilled in place and the adapter is then notified.
 */
package com.melritix.benchengsite.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.GridPicAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.SingleQuestionContentBean;
import com.melritix.benchengsite.util.DateUtil;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.view.MyGridView;
import com.melritix.benchengsite.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

public class QuestionContentActivity extends BaseActivity {

	private RoundImageView avatarImage;
	private TextView nameView, timeView, titleView, contentView;
	private MyGridView gridView;
	private GridPicAdapter imageAdapter;
	/**
	 * Refilled in place rather than replaced, so the list handed to the adapter and to the viewer
	 * intent is the one that gets updated.
	 */
	private ArrayList<String> imageUrls;
	private UserPrefs prefs;
	/**
	 * Parsed response records; only element 0 is shown.
	 */
	private List<SingleQuestionContentBean> contents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_content);
		// Views and imageUrls must exist before loadContent, since the network callback writes
		// into them.
		initViews();
		loadContent();
	}

	private void initViews() {
		avatarImage = (RoundImageView) findViewById(R.id.image);
		nameView = (TextView) findViewById(R.id.name);
		timeView = (TextView) findViewById(R.id.time);
		titleView = (TextView) findViewById(R.id.title);
		contentView = (TextView) findViewById(R.id.content);
		imageUrls = new ArrayList<String>();
		prefs = UserPrefs.getInstance(this);
		imageAdapter = new GridPicAdapter(this, imageUrls);
		gridView = (MyGridView) findViewById(R.id.grid);
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(QuestionContentActivity.this,
						ShowBigPicActivity.class);
				// The tapped cell position matches an index in imageUrls, because the adapter was
				// built from that list.
				intent.putExtra("position", position);
				intent.putStringArrayListExtra("list", imageUrls);
				startActivity(intent);
			}
		});
	}

	private void loadContent() {
		if(NetworkUtil.isNetworkAvailable(this)) {
			// The request is keyed by the stored uid and the "hf_id" extra from the launching
			// screen; with no network only a toast appears and the views keep their layout
			// contents.
			AppApi.getForumAnswerInfo(prefs.getString("uid"), getIntent().getStringExtra("hf_id"), new ApiCallback(this) {
				
				@Override
				public void onFailure(String message) {
					ToastUtils.showShort(QuestionContentActivity.this, message);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
					// super runs first so the base callback still handles the error before the
					// toast.
					super.onFailure(statusCode, headers, throwable, errorResponse);
					ToastUtils.showShort(QuestionContentActivity.this, "请求超时");
				}
				
				@Override
				public void onSuccess(ApiResponse response) {
					// Code 0 means success; any other code shows the server's message and leaves
					// the screen unchanged.
					if(response.getCode() == 0) {
						// Cleared first so a repeated success does not duplicate images.
						imageUrls.clear();
						contents = JSON.parseArray(response.getData(), SingleQuestionContentBean.class);
						// image paths are separated by ';' and relative to the picture host
						String[] imagePaths = TextUtils.isEmpty(contents.get(0).getImg()) ? new String[0] : contents.get(0).getImg().split(";");
						for(int i=0;i<imagePaths.length;i++) {
							imageUrls.add("http://pics.example/" + imagePaths[i]);
						}
						imageAdapter.notifyDataSetChanged();
						ImageLoader.getInstance().displayImage(contents.get(0).getHeadsmall(), avatarImage);
						nameView.setText(contents.get(0).getNickname());
						// The time field arrives as a numeric string and is parsed to a long
						// before DateUtil formats it.
						timeView.setText(DateUtil.formatDate(Long.parseLong(contents.get(0).getTime())));
						// The title is not part of this response; it comes from the "title" extra.
						titleView.setText(getIntent().getStringExtra("title"));
						contentView.setText(contents.get(0).getContent());
					} else {
						ToastUtils.showShort(QuestionContentActivity.this, response.getMessage());
					}
				}
			});
		} else {
			ToastUtils.showShort(this, "网络异常");
		}
	}

}
