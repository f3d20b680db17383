/*
 * Shows either a one-page guide or a timed splash before opening MainActivity, chosen by the
 * stored is_first flag. On the first run the ViewPager gets a GuidePagerAdapter over a single
 * full-screen image, and tapping that last page clears the flag and moves on. Later runs wait
 * three seconds on a background thread and then open MainActivity, unless the activity is already
 * finishing by then. A launch that only brings an existing task to the front finishes at once and
 * shows neither.
 */
package com.melritix.benchengsite.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melritix.benchengsite.MainActivity;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity {
    private List<View> pageViews;
    private ImageView guideImage1, guideImage2, guideImage3;
    private ViewPager viewPager;
    private LinearLayout bottomBar;
    private UserPrefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 19 and above the status bar is made translucent, so the welcome content can
        // extend beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // This flag is set when the launch only brought an existing task forward, and finishing at
        // once avoids stacking a second welcome screen on it.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(R.layout.welcome_first);
            prefs = UserPrefs.getInstance(this);
            viewPager = (ViewPager) findViewById(R.id.view_pager);
            // 显示引导界面
            if (prefs.getBoolean("is_first", true)) {
                pageViews = new ArrayList<View>();
                ImageView guide = new ImageView(this);
                guide.setImageResource(R.mipmap.guide_page);
                guide.setScaleType(ImageView.ScaleType.FIT_XY);

                pageViews.add(guide);

                viewPager.setAdapter(new GuidePagerAdapter(pageViews));
                viewPager.setVisibility(View.VISIBLE);
            } else {
                // Sleeping on a separate thread keeps the UI thread free during the three-second
                // wait.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(3000);
                        // 用户已按返回离开欢迎页时不再打开主界面
                        if (!isFinishing()) {
                            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                }).start();
            }
        }
    }

    private class GuidePagerAdapter extends PagerAdapter {
        private List<View> pageViews;

        public GuidePagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page views themselves are what instantiateItem returns as keys, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view at the same position in the shared list that instantiateItem added
            // from.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View v = pageViews.get(position);
            container.addView(v);
            // 点击最后一页进入主界面
            if (position == pageViews.size() - 1) {
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Both keys are written, but only is_first is read here, and setting it
                        // false makes later launches take the timed path.
                        prefs.putString("isFirst", "unFirst");
                        prefs.putBoolean("is_first", false);
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        finish();
                    }
                });
            }

            return pageViews.get(position);
        }
    }

}
