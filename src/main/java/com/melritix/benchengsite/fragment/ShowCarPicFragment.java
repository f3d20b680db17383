/*
 * Shows one car picture from a paged set with the same URL and page arguments, the same layout and
 * counter, and the same order: the frame is laid out, then the image, then the download starts.
 * Unlike the big-picture fragment, both heights are set to MATCH_PARENT so the picture fills its
 * container. Taps are not handled here, so closing is left to the host.
 */
package com.melritix.benchengsite.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melritix.benchengsite.R;

public class ShowCarPicFragment extends Fragment {

	private View rootView ;
	private ImageView image;
	private String url;
	private TextView currentText;
	private TextView totalText;
	private int currentPage;
	private int totalPages;
	private RelativeLayout picLayout;
	private int screenWidth;

	public static ShowCarPicFragment newInstance( String url,int currentPage,int totalPages){
		ShowCarPicFragment fragment=new ShowCarPicFragment();
		// 放在参数里, 重建时系统会还原
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putInt("currentPage", currentPage);
		args.putInt("totalPages", totalPages);
		fragment.setArguments(args);
		// Logs the picture URL under an info tag each time an instance is built.
		Log.i("买车详情接口","url"+url);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
	                         @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.pic, null);
		url = getArguments().getString("url");
		currentPage = getArguments().getInt("currentPage");
		totalPages = getArguments().getInt("totalPages");
		initViews();
		initData();
		return rootView;
	}

	private void initViews() {

		picLayout =(RelativeLayout) rootView.findViewById(R.id.relative_layout);
		image = (ImageView) rootView.findViewById(R.id.image);
		currentText = (TextView) rootView.findViewById(R.id.current);
		totalText = (TextView) rootView.findViewById(R.id.total);

	}
	private void initData(){
		screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();

		picLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						ViewGroup.LayoutParams layoutParams = picLayout.getLayoutParams();
						// MATCH_PARENT makes the frame take the parent's full height rather than a
						// fixed pixel value.
						layoutParams.height =ViewGroup.LayoutParams.MATCH_PARENT;
						picLayout.setLayoutParams(layoutParams);
						// Removed at once so the layout triggered by setLayoutParams does not run
						// this block again and stack up extra image listeners.
						picLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						image.getViewTreeObserver().addOnGlobalLayoutListener(
								new ViewTreeObserver.OnGlobalLayoutListener() {
									@Override
									public void onGlobalLayout() {
										ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
										layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
										image.setLayoutParams(layoutParams);
										image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
										ImageLoader.getInstance().displayImage(url, image);
									}
								});
					}
				});
		// The counter shows the page numbers as passed in; updateCurrent can later replace only
		// the current one.
		currentText.setText(currentPage + "");
		totalText.setText(totalPages + "");
	}

	public void updateCurrent(int current){
		currentText.setText(""+current);
	}

}
