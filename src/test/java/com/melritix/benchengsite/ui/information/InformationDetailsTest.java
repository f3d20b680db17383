/*
 * Exercises the detail screens for talents, recruitment, houses, cars and articles. Each screen is
 * opened with an intent carrying the record's id and loads that record from a fresh BackendServer.
 * login writes a uid and the logged-in flag into UserPrefs, so the viewer's identity decides what
 * a screen allows. For example, uid 2 sees an empty talent phone and gets a refusal toast, while
 * uid 1 sees the number. Collections and deliveries are checked directly in the backend store's
 * tables. One test builds every screen offline and taps its bottom bar before the detail can load.
 */
package com.melritix.benchengsite.ui.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.ui.personal.ManageShopActivity;
import com.melritix.benchengsite.util.UserPrefs;

import backend.BackendServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 详情页: 显示调用者指定的那条信息; 收藏、电话、投递简历的规则.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationDetailsTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Both values go through the shared UserPrefs instance. A later call overwrites the uid, which
     * is how one test switches viewers partway through.
     */
    private static void login(String uid) {
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("uid", uid);
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setLoggedIn(true);
    }

    /**
     * Polls for up to 10 seconds for the exact text. The detail arrives from the backend
     * asynchronously, so reading right after setup would only see the layout's initial text.
     */
    private static void waitText(final Activity activity, int id, final String text) {
        final TextView view = (TextView) activity.findViewById(id);
        Wait.until(text, 10_000, () -> text.equals(view.getText().toString()));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void talentPhoneIsShownToMerchantsOnlyAndCollectToggles() {
        login("2");
        Activity visitor = Robolectric.buildActivity(TalentsDetailsActivity.class, new Intent().putExtra("id", "1")).setup().get();
        waitText(visitor, R.id.tv_name, "王小明");
        assertEquals("男", text(visitor, R.id.tv_sex));
        // uid 2 gets the talent's name and sex but an empty phone field.
        assertEquals("", text(visitor, R.id.tv_phone));
        visitor.findViewById(R.id.image_phone).performClick();
        assertEquals("仅限商家拨打", ShadowToast.getTextOfLatestToast());

        login("1");
        Activity merchant = Robolectric.buildActivity(TalentsDetailsActivity.class, new Intent().putExtra("id", "1")).setup().get();
        // For uid 1 the same record loads with the phone filled in.
        waitText(merchant, R.id.tv_phone, "13800000002");
        merchant.findViewById(R.id.image_collect).performClick();
        // The collection is written by a background request, so the table is polled rather than
        // read once.
        Wait.until("collect", 10_000, () -> backend.store.table("collections").size() == 1);
        assertEquals("2", backend.store.table("collections").get(0).getString("type"));
        // A second tap on the same icon removes the row again, leaving the table empty.
        merchant.findViewById(R.id.image_collect).performClick();
        Wait.until("uncollect", 10_000, () -> backend.store.table("collections").isEmpty());
    }

    @Test
    public void cvIsDeliveredOnceAndNotToOnesOwnJob() {
        login("2");
        Activity activity = Robolectric.buildActivity(RecruitDtailesActivity.class,
                new Intent().putExtra("id", "2").putExtra("verify ", "2")).setup().get();
        // tv_company holds the job title on this screen.
        waitText(activity, R.id.tv_company, "招聘水电工");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_is_renzheng).getVisibility());
        activity.findViewById(R.id.bt_commit_resume).performClick();
        Wait.until("delivery", 10_000, () -> backend.store.table("deliveries").size() == 1);
        // The delivered resume is record 1, the talent record that
        // userWithoutProfileIsSentToPublishOne deletes to leave uid 2 without a profile.
        assertEquals("1", backend.store.table("deliveries").get(0).getString("resume"));

        // Gives uid 1 a talent record too. The refusal below can then only come from the job being
        // uid 1's own post, not from a missing profile.
        com.alibaba.fastjson.JSONObject talent = new com.alibaba.fastjson.JSONObject();
        talent.put("in_id", "1");
        talent.put("uid", "1");
        talent.put("time", "1765000001");
        backend.store.insert("informations", "id", talent);
        login("1");
        Activity own = Robolectric.buildActivity(RecruitDtailesActivity.class, new Intent().putExtra("id", "2")).setup().get();
        waitText(own, R.id.tv_company, "招聘水电工");
        own.findViewById(R.id.bt_commit_resume).performClick();
        // No delivery is attempted for one's own job; the toast is the only outcome checked.
        assertEquals("您不能投递您自己发布的招聘职位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userWithoutProfileIsSentToPublishOne() {
        // With record 1 gone, uid 2 has no talent profile. The submit button then starts
        // TalentPublishActivity instead of delivering.
        backend.store.table("informations").remove(backend.store.find("informations", "id", "1"));
        login("2");
        Activity activity = Robolectric.buildActivity(RecruitDtailesActivity.class, new Intent().putExtra("id", "2")).setup().get();
        waitText(activity, R.id.tv_company, "招聘水电工");
        activity.findViewById(R.id.bt_commit_resume).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.melritix.benchengsite.ui.personal.TalentPublishActivity", next.getComponent().getClassName());
    }

    @Test
    public void houseForSaleShowsItsDetails() {
        // Record 4 is a second-hand house. Its type and layout fields fill in once the name has
        // arrived.
        Activity activity = Robolectric.buildActivity(HousesDetailesActivity.class, new Intent().putExtra("id", "4")).setup().get();
        waitText(activity, R.id.tv_name, "红谷滩三居室");
        assertEquals("二手房", text(activity, R.id.tv_type));
        assertEquals("三室两厅", text(activity, R.id.tv_fwhx));
    }

    @Test
    public void usedCarShowsItsMileageAndDialsThePublisher() {
        // car 1 opens the used-car layout, where the mileage field and the ll_3 block are shown.
        Activity activity = Robolectric.buildActivity(CarDetailsActivity.class,
                new Intent().putExtra("id", "5").putExtra("car", 1)).setup().get();
        waitText(activity, R.id.tv_mileage, "3万公里");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_3).getVisibility());
        activity.findViewById(R.id.image_phone).performClick();
        // The phone tap starts a dial intent whose data is a tel: URI with the publisher's number.
        assertEquals("tel:13800000001", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void bottomBarTapsBeforeTheDetailHasLoadedWaitForIt() {
        login("2");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored after each screen has started
        // offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        for (Class<? extends Activity> screen : Arrays.asList(CarDetailsActivity.class,
                HousesDetailesActivity.class, RecruitDtailesActivity.class, TalentsDetailsActivity.class)) {
            // The network is absent only while the screen is built. Its detail is therefore still
            // unloaded when the taps below arrive.
            shadowOf(cm).setActiveNetworkInfo(null);
            // One intent carries the extras of all four screens, so the same builder serves each
            // class.
            Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("id", "1")
                    .putExtra("car", 1).putExtra("is_have_shop", "1").putExtra("uid", "1")).setup().get();
            shadowOf(cm).setActiveNetworkInfo(online);
            for (int id : new int[] {R.id.image_collect, R.id.image_phone, R.id.image_chat, R.id.image_store,
                    R.id.bt_commit_resume}) {
                // Not every screen has every button, so missing ids are skipped.
                if (activity.findViewById(id) != null) {
                    activity.findViewById(id).performClick();
                }
            }
            // getNextStartedActivity returns null when nothing was started.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // 车辆的店铺只用启动时给的发布者
            assertEquals(screen == CarDetailsActivity.class ? ManageShopActivity.class.getName() : null,
                    next == null ? null : next.getComponent().getClassName());
        }
    }

    @Test
    public void articleAsksItsColumnAndItsId() {
        Activity activity = Robolectric.buildActivity(InformationContentActivity.class,
                new Intent().putExtra("term_id", "3").putExtra("id", "7")).setup().get();
        // The article is loaded as a web page. Its query must carry the intent's term_id as cid,
        // then the id, then a uid parameter.
        String url = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.contains("?cid=3&id=7&uid="));
    }
}
