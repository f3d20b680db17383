/*
 * Banner fragment that shows a caller-supplied list of ImageViews in a ViewPager with a row of dot
 * indicators. It builds its own view tree in onCreateView, so setData may run only after that view
 * exists. In loop mode the list holds a copy of the last image at index 0 and a copy of the first
 * at the end. onPageSelected maps pager positions to real dot indexes, and
 * onPageScrollStateChanged jumps from a copy to its real page once scrolling stops. A Handler
 * posts scrollTask again and again to advance one page, skipping while the user drags;
 * onDestroyView cancels it.
 */
package com.melritix.benchengsite.viewpager;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melritix.benchengsite.bean.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播(放在布局的fragment标签里).
 * 循环播放时, 调用者传入的图片依次为: 最后一张, 全部图片, 第一张; 滑到两端的副本时跳回对应的真实页.
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private List<ImageView> imageViews = new ArrayList<>();
    private List<ADInfo> infos;
    private AdClickListener adClickListener;
    /**
     * Starts empty so onPageSelected can loop over it before setData; entries stay null when there
     * is only one real image.
     */
    private ImageView[] indicators = new ImageView[0];

    /**
     * True means imageViews holds the two end copies, which shifts every real index by one.
     */
    private boolean infiniteLoop;
    private boolean autoScroll;
    private int scrollInterval = 5000;
    /**
     * The last pager position reported to onPageSelected; scrollTask and the copy jump both read
     * it.
     */
    private int currentPosition;
    /**
     * True only while the pager is in SCROLL_STATE_DRAGGING.
     */
    private boolean dragging;
    /**
     * Bound to the Looper of the thread that creates the fragment; scrollTask runs there.
     */
    private final Handler handler = new Handler();

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // The task ends without reposting when the fragment is detached, auto scroll is off,
            // or there is at most one image; setAutoScroll starts it again.
            if (getActivity() == null || !autoScroll || imageViews.size() <= 1) {
                return;
            }
            if (!dragging) {
                int next = currentPosition + 1;
                // Past the end, loop mode goes to position 1, the first real image, and plain mode
                // goes back to 0. With real images A, B and C in loop mode the views are [C, A, B,
                // C, A]: from position 4 the next item would be 5, so it becomes 1.
                if (next >= imageViews.size()) {
                    next = infiniteLoop ? 1 : 0;
                }
                viewPager.setCurrentItem(next, true);
            }
            // The task reposts even while the user drags, so auto scrolling resumes after the drag
            // ends.
            handler.postDelayed(this, scrollInterval);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pager fills the frame, and the indicator row sits centered at the bottom, 8dp above
        // the edge.
        FrameLayout root = new FrameLayout(getActivity());
        viewPager = new ViewPager(getActivity());
        viewPager.addOnPageChangeListener(this);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(getActivity());
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        root.addView(indicatorLayout, params);
        return root;
    }

    /**
     * 是否循环(调用者已在首尾各加了一张副本)
     */
    public void setInfiniteLoop(boolean infiniteLoop) {
        // Must be set before setData, which uses it to count real images and map click positions.
        this.infiniteLoop = infiniteLoop;
    }

    /**
     * 是否自动轮播
     */
    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        // Removing first keeps repeated calls from starting a second scrollTask chain.
        handler.removeCallbacks(scrollTask);
        if (autoScroll) {
            handler.postDelayed(scrollTask, scrollInterval);
        }
    }

    /**
     * 轮播间隔(毫秒)
     */
    public void setScrollInterval(int scrollInterval) {
        this.scrollInterval = scrollInterval;
        // Reposting through setAutoScroll makes the new interval apply from now rather than after
        // the pending tick.
        setAutoScroll(autoScroll);
    }

    /**
     * 设置图片
     *
     * @param views        图片控件(循环时首尾是副本)
     * @param list         图片信息
     * @param listener     点击回调
     * @param showPosition 开始显示的真实图片序号
     */
    public void setData(List<ImageView> views, List<ADInfo> list, AdClickListener listener, int showPosition) {
        adClickListener = listener;
        infos = list;
        imageViews.clear();
        imageViews.addAll(views);
        // With no images the whole fragment view is hidden; getView() is non-null only after
        // onCreateView, which is why setData must come later.
        if (imageViews.isEmpty()) {
            getView().setVisibility(View.GONE);
            return;
        }
        getView().setVisibility(View.VISIBLE);
        // Real image count: the list size minus the two copies in loop mode, so five views give 3.
        int count = infiniteLoop ? imageViews.size() - 2 : imageViews.size();
        indicatorLayout.removeAllViews();
        indicators = new ImageView[Math.max(count, 0)];
        // Dots are created only for two or more real images; with one, indicators has a single
        // null entry and no dot shows.
        for (int i = 0; i < indicators.length && count > 1; i++) {
            indicators[i] = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(7), dp(7));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicatorLayout.addView(indicators[i], params);
        }
        for (int i = 0; i < imageViews.size(); i++) {
            final int position = i;
            imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adClickListener != null && infos != null && !infos.isEmpty()) {
                        // Example with [C, A, B, C, A] and three infos: position 0 gives (−1 + 3)
                        // % 3 = 2, which is C; position 4 gives 3 % 3 = 0, which is A; position 2
                        // gives 1, which is B.
                        int index = infiniteLoop ? position - 1 : position;
                        //首尾副本分别是最后一张和第一张
                        index = (index + infos.size()) % infos.size();
                        adClickListener.onAdClick(infos.get(index), position, v);
                    }
                }
            });
        }
        viewPager.setAdapter(new ImagePagerAdapter());
        // An out-of-range start position falls back to the first real image; in loop mode the
        // pager item is then shifted one past the leading copy.
        if (showPosition < 0 || showPosition >= count) {
            showPosition = 0;
        }
        viewPager.setCurrentItem(infiniteLoop ? showPosition + 1 : showPosition, false);
        // Called directly so the dots are colored even if the pager reports no selection change.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // Copies map to the opposite end: position 0 lights the last dot, and position size − 1
        // lights dot 0.
        int real = infiniteLoop ? position - 1 : position;
        if (real < 0) {
            real = indicators.length - 1;
        } else if (real >= indicators.length) {
            real = 0;
        }
        for (int i = 0; i < indicators.length; i++) {
            if (indicators[i] != null) {
                indicators[i].setImageDrawable(new android.graphics.drawable.ColorDrawable(
                        i == real ? 0xFFFFFFFF : 0x88FFFFFF));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The copy jump waits for SCROLL_STATE_IDLE, so the smooth slide onto the copy finishes
        // before the switch without animation.
        dragging = state == ViewPager.SCROLL_STATE_DRAGGING;
        if (state == ViewPager.SCROLL_STATE_IDLE && infiniteLoop && imageViews.size() > 2) {
            // 滑到副本时跳到对应的真实页
            int max = imageViews.size() - 1;
            if (currentPosition == 0) {
                // Example with five views: coming to rest on 0 (the copy of C) jumps to 3, and
                // coming to rest on 4 (the copy of A) jumps to 1. Both pages show the same image,
                // and onPageSelected updates currentPosition.
                viewPager.setCurrentItem(max - 1, false);
            } else if (currentPosition == max) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onDestroyView() {
        // Removes any queued tick before the pager's view is torn down.
        handler.removeCallbacks(scrollTask);
        super.onDestroyView();
    }

    private int dp(int value) {
        // Converts dp to pixels, dropping the fraction; at density 2.75, dp(7) gives 19.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * Serves the caller's ImageView objects directly: position i shows imageViews.get(i) itself,
     * and isViewFromObject compares by identity.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = imageViews.get(position);
            // A view can have only one parent, so an image still attached somewhere is detached
            // first.
            if (imageView.getParent() != null) {
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 图片点击回调, position是图片控件的序号(循环时真实图片从1开始)
     */
    public interface AdClickListener {
        void onAdClick(ADInfo info, int position, View imageView);
    }
}
