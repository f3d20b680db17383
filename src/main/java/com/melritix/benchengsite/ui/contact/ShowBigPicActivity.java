/*
 * Shows a swipeable gallery of pictures passed in through the launching Intent. Each entry of the
 * "list" extra becomes one ShowBigPicFragment, and a FragmentPagerAdapter serves these from a
 * shared list by index. The "position" extra picks the starting page. initViews must run before
 * setupPager, which fills and reads the list and pager that initViews creates.
 */
package com.melritix.benchengsite.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.fragment.ShowBigPicFragment;

import java.util.ArrayList;
import java.util.List;

public class ShowBigPicActivity extends BaseActivity {

	private FragmentManager fragmentManager;
	private ViewPager pager;
	private List<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_big_pic);
		initViews();
		setupPager();
	}

	private void initViews() {
		fragments = new ArrayList<Fragment>();
		fragmentManager = getSupportFragmentManager();
		pager = (ViewPager) findViewById(R.id.viewPager);
	}

	private void setupPager() {
		Intent intent = getIntent();
		// The "list" extra must be present, and it is fetched again on every loop check.
		for (int i = 0; i < intent.getStringArrayListExtra("list").size(); i++) {
			// Every fragment gets the same 1-based start number (for example, position 2 gives 3)
			// plus the total count. onPageSelected corrects the number when the page changes.
			ShowBigPicFragment fragment = ShowBigPicFragment.newInstance(intent
					.getStringArrayListExtra("list").get(i),
					intent.getIntExtra("position", 0) + 1, intent
							.getStringArrayListExtra("list").size());
			fragments.add(fragment);
		}
		pager.setAdapter(new FragmentsAdapter(fragmentManager));
		// If there is no "position" extra, the pager opens at the first page.
		pager.setCurrentItem(intent.getIntExtra("position", 0));
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				((ShowBigPicFragment) fragments.get(position)).updateCurrent(position + 1);
				pager.setCurrentItem(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Serves pages straight from the fragments list, so the page count always matches the list
	 * size.
	 */
	private class FragmentsAdapter extends FragmentPagerAdapter {

		public FragmentsAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}
}
