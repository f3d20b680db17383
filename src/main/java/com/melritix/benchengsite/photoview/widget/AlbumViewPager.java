/*
 * Pages through a list of image addresses, one zoomable MatrixImageView per page, each loaded
 * through Universal Image Loader. The single-tap listener set on the pager is handed to each page
 * when it is created. Pages made earlier keep the listener they were given, so it should be set
 * before the adapter starts creating pages.
 */
package com.melritix.benchengsite.photoview.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 大图浏览: 每页一张可缩放的图片, 单击图片回调(一般用来关闭浏览)
 */
public class AlbumViewPager extends ViewPager {

    private MatrixImageView.OnSingleTapListener onSingleTapListener;

    public AlbumViewPager(Context context) {
        super(context);
    }

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSingleTapListener(MatrixImageView.OnSingleTapListener onSingleTapListener) {
        this.onSingleTapListener = onSingleTapListener;
    }

    /**
     * 图片地址列表的适配器
     */
    public class AlbumAdapter extends PagerAdapter {

        private List<String> paths;

        /**
         * The class is inner, not static, so it is created from a pager instance (pager.new
         * AlbumAdapter(list)) and reads that pager's listener. A null list gives zero pages.
         */
        public AlbumAdapter(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public int getCount() {
            return paths == null ? 0 : paths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MatrixImageView imageView = new MatrixImageView(container.getContext());
            imageView.setOnSingleTapListener(onSingleTapListener);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader.getInstance().displayImage(paths.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object passed back is the view that instantiateItem added, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, so an identity check is enough.
            return view == object;
        }
    }
}
