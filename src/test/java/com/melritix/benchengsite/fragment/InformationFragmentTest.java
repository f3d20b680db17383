package com.melritix.benchengsite.fragment;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.melritix.benchengsite.MainActivity;
import com.melritix.benchengsite.testutil.Views;
import com.melritix.benchengsite.testutil.Wait;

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

        // 定位的城区, 栏目和本城区最新的信息
        Wait.until("the feed", 10_000, () -> Views.withText(root, "空调维修") != null);
        assertNotNull(Views.withText(root, "红谷滩区"));
        assertNotNull(Views.withText(root, "招聘"));
        assertNotNull(Views.withText(root, "寻物启事"));
    }
}
