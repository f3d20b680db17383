package com.melritix.benchengsite.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.melritix.benchengsite.MainActivity;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Views;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.ui.information.CarDetailsActivity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** I1: the information home (the first tab) on the stand-ins' data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class InformationFragmentTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer();
        backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void theHomeShowsTheCityTheColumnsAndTheLocalFeed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = main.getWindow().getDecorView();

        // 定位的城区, 栏目和本城区最新的招聘; 点一条打开它的招聘详情
        Wait.until("the feed", 10_000, () -> Views.withText(root, "招聘水电工") != null);
        assertNotNull(Views.withText(root, "红谷滩区"));
        assertNotNull(Views.withText(root, "招聘"));
        assertNotNull(Views.withText(root, "寻物启事"));
        ((ListView) main.findViewById(R.id.listView)).performItemClick(null, 1, 0);
        assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void theCarBannerOpensTheCarDetails() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ConvenientBanner banner = (ConvenientBanner) main.findViewById(R.id.convenientBanner);
        final ViewPager pages = (ViewPager) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        Wait.until("the carousel", 10_000, () -> pages.getAdapter() != null && pages.getChildCount() > 0);

        // 第一张轮播图: 二手车 (in_id 4, type 5)
        pages.getChildAt(0).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CarDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("id"));
        assertEquals(1, next.getIntExtra("car", 0));
    }
}
