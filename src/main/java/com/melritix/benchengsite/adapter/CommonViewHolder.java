/*
 * Inflates a layout once, stores itself in the root view's tag and caches child views by id in a
 * SparseArray. An adapter calls get with the recycled convertView, binds data through the chained
 * setters, then returns getConvertView.
 */
package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonViewHolder {

	private final SparseArray<View> views;
	private int position;
	private View convertView;

	private CommonViewHolder(Context context, ViewGroup parent, int layoutId,
							int position) {
		this.position = position;
		this.views = new SparseArray<View>();
		convertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		convertView.setTag(this);
	}

	/**
	 * A non-null convertView must carry a CommonViewHolder built here in its tag. The returned
	 * holder keeps the position it was built with, not the position passed now.
	 */
	public static CommonViewHolder get(Context context, View convertView,
									   ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			// 构建View以及其相关的数据
			return new CommonViewHolder(context, parent, layoutId, position);
		} else {
			// 从Tag里面获取出ViewHolder对象
			return (CommonViewHolder) convertView.getTag();
		}
	}

	public View getConvertView() {
		return convertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public CommonViewHolder setText(int viewId, String text) {
		TextView textView = findView(viewId);
		textView.setText(text);
		return this;
	}

	public CommonViewHolder setImageResource(int viewId, int resId) {
		ImageView imageView = findView(viewId);
		imageView.setImageResource(resId);
		return this;
	}

	public CommonViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
		ImageView imageView = findView(viewId);
		imageView.setImageBitmap(bitmap);
		return this;
	}

	public int getPosition() {
		return position;
	}

}
