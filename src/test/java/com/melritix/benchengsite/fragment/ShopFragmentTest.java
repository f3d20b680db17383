/*
 * Drives the shop tab against a fresh local BackendServer per test. Each test clicks the shop tab
 * and waits for server content before acting. The tests cover category filtering from a tab and
 * from the category editor screen, the advert ticker's child count across refreshes, paging of the
 * goods list to its end, and how category cells look when reused. Several tests seed extra rows
 * into the server's store before the activity is built, so they are part of the first load.
 */
package com.melritix.benchengsite.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONObject;

import com.melritix.benchengsite.MainActivity;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Gestures;
import com.melritix.benchengsite.testutil.Views;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.ui.shop.ShopTitleActivity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** P1: the shop home (the second tab) on the stand-in's categories, adverts and goods. */
@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {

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
    public void theHomeShowsTheGoodsAndACategoryTabFiltersThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_shop).performClick();
        final View root = main.getWindow().getDecorView();

        Wait.until("the recommended goods", 10_000, () -> Views.withText(root, "电风扇") != null);
        assertNotNull(Views.withText(root, "南昌拌粉"));
        assertNotNull(Views.withText(root, "￥199.00"));
        assertNotNull(Views.withText(root, "家政保洁"));

        Views.withText(root, "美食").performClick();

        // The wait watches an item outside the category vanish; the asserts then show the
        // category's item stays and another outside item is gone too.
        Wait.until("the category's goods", 10_000, () -> Views.withText(root, "电风扇") == null);
        assertNotNull(Views.withText(root, "南昌拌粉"));
        assertNull(Views.withText(root, "电饭煲"));
    }

    @Test
    public void aCategoryPickedOnTheEditedCategoryScreenLoadsItsGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_shop).performClick();
        final View root = main.getWindow().getDecorView();
        Wait.until("the recommended goods", 10_000, () -> Views.withText(root, "电风扇") != null);

        main.findViewById(R.id.ll_shop_grid).performClick();
        // Robolectric records the started intent but does not launch it, so the editor activity is
        // built by hand from that same intent.
        Intent request = shadowOf(main).getNextStartedActivity();
        ShopTitleActivity titles = Robolectric.buildActivity(ShopTitleActivity.class, request).setup().get();
        // 编辑时移出 户外, 再点 美食 (现在排第三)
        titles.findViewById(R.id.edit).performClick();
        ((GridView) titles.findViewById(R.id.grid_one)).performItemClick(null, 1, 1);
        titles.findViewById(R.id.edit).performClick();
        ((GridView) titles.findViewById(R.id.grid_one)).performItemClick(null, 2, 2);
        // The editor's result code and intent are fed back to MainActivity, as returning from the
        // started activity would do.
        shadowOf(main).receiveResult(request, shadowOf(titles).getResultCode(), shadowOf(titles).getResultIntent());

        Wait.until("the category's goods", 10_000, () -> Views.withText(root, "电风扇") == null);
        assertNotNull(Views.withText(root, "南昌拌粉"));
    }

    @Test
    public void theAdvertTickerShowsTheStandInsAdvertsOnceAfterACategoryTabAndAPullToRefresh() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_shop).performClick();
        final View root = main.getWindow().getDecorView();

        Wait.until("the advert", 10_000, () -> Views.withText(root, "南昌拌粉新店开张") != null);
        final ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.view_flipper);
        // Two adverts come from the seeded table.
        assertEquals(2, flipper.getChildCount());

        Views.withText(root, "美食").performClick();
        Wait.until("the category's goods", 10_000, () -> Views.withText(root, "电风扇") == null);
        // Still two after the category switch: reloading goods must not append the adverts again.
        assertEquals(2, flipper.getChildCount());

        // 新的一条广告, 下拉刷新后显示
        JSONObject advert = (JSONObject) backend.store.table("adverts").get(0).clone();
        advert.put("title", "新广告");
        backend.store.insert("adverts", "id", advert);
        Gestures.pullToRefresh(main.findViewById(R.id.shop_layout));
        Wait.until("the new advert", 10_000, () -> flipper.getChildCount() >= 3);
        // The wait accepts 3 or more; idling one more second and asserting exactly 3 catches a
        // late duplicate being appended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, flipper.getChildCount());
    }

    @Test
    public void scrollingAtTheBottomLoadsEachPageOnceAndStopsAtTheEnd() {
        // 15 extra goods, each a clone of the first with a new name, make the list span more than
        // one page.
        for (int i = 0; i < 15; i++) {
            JSONObject goods = (JSONObject) backend.store.table("goods").get(0).clone();
            goods.put("goods_name", "货" + i);
            backend.store.insert("goods", "goods_id", goods);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_shop).performClick();
        final View root = main.getWindow().getDecorView();
        Wait.until("page 1", 10_000, () -> Views.withText(root, "货6") != null);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);

        // 第2页还在加载时又滑到底
        toTheBottom(list);
        // The second scroll lands while page 2 is still loading and must not request it twice.
        toTheBottom(list);
        Wait.until("page 2", 10_000, () -> Views.withText(root, "货14") != null);
        toTheBottom(list);
        Wait.until("the end", 10_000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return Views.withText(root, "没有更多了") != null;
        });
        toTheBottom(list);
        // After the end footer, one more scroll must not show the loading footer again.
        assertNull(Views.withText(root, "正在加载..."));
    }

    private static void toTheBottom(RecyclerView list) {
        // Scrolling back 50 px first makes the next scroll move the list even when it already sits
        // at the bottom, so a scroll listener sees real movement each time.
        list.scrollBy(0, -50);
        list.scrollBy(0, 100_000);
    }

    @Test
    public void aReusedCategoryCellShowsItsOwnNameAndTag() {
        // 12个服务分类: 第12格是"更多"
        for (int i = 0; i < 9; i++) {
            JSONObject term = new JSONObject();
            term.put("name", "分类" + i);
            term.put("type", "0");
            backend.store.insert("service_terms", "term_id", term);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_shop).performClick();
        final View root = main.getWindow().getDecorView();
        Wait.until("the categories", 10_000, () -> Views.withText(root, "家政保洁") != null);
        // The shop fragment is taken as the second fragment in the manager's list.
        Fragment shop = main.getSupportFragmentManager().getFragments().get(1);
        // The grid is found as the third child of the banner's parent, so this depends on the shop
        // layout's child order.
        GridView grid = (GridView) ((ViewGroup) shop.getView().findViewById(R.id.convenientBanner).getParent()).getChildAt(2);

        // 家政保洁(荐) 在 更多 的格子里; 家电维修 在 家政保洁 的格子里
        TextView name = (TextView) Views.rebind(grid.getAdapter(), 0, 11, grid).findViewById(R.id.column_item_name);
        assertEquals("家政保洁", name.getText().toString());
        // The recommend tag of the earlier item must be GONE once the cell is rebound to an item
        // without one.
        assertEquals(View.GONE, Views.rebind(grid.getAdapter(), 1, 0, grid).findViewById(R.id.column_item_tv).getVisibility());
    }
}
