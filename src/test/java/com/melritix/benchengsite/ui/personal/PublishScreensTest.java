/*
 * Robolectric tests for the four fixed-column publish screens: talent, recruit, houses and car.
 * Each test builds a screen, fills fields through type() and taps publish through
 * publishAndWait(). It then reads the newest row of the backend's informations table through
 * lastRow() and checks the column id (in_id), the subtype and the stored fields. It also checks
 * the result code and extras the screen hands back for sharing. One test leaves the name empty and
 * expects a toast and an unchanged table size. setUp stores uid 2, the logged-in flag and a
 * District before any screen is built.
 */
package com.melritix.benchengsite.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.util.UserPrefs;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 四个固定栏目的发布页: 发布后后台多一条信息, 页面带着分享数据返回; 必填项为空时不发布.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishScreensTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("uid", "2");
        prefs.setLoggedIn(true);
        // This District value is what the talent test expects in the stored row's area.
        prefs.putString("District", "青山湖区");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The view is cast to EditText, so an id that belongs to another kind of view fails with
     * ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Takes the last row as the one just published, which assumes the backend appends new rows; on
     * an empty table rows.get(-1) throws.
     */
    private JSONObject lastRow() {
        List<JSONObject> rows = backend.store.table("informations");
        return rows.get(rows.size() - 1);
    }

    private static void publishAndWait(final Activity activity) {
        activity.findViewById(R.id.btn_publish).performClick();
        // Publishing reaches the backend asynchronously; the screen finishing marks completion,
        // with a limit of 10 seconds.
        Wait.until("publish", 10_000, () -> activity.isFinishing());
    }

    @Test
    public void talentProfileIsStoredAndItsIdReturnedAsResume() {
        Activity activity = Robolectric.buildActivity(TalentPublishActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        type(activity, R.id.et_name, "赵电工");
        type(activity, R.id.et_job, "电工");
        type(activity, R.id.et_phone, "13900000000");
        publishAndWait(activity);
        JSONObject row = lastRow();
        // The column ids seen across these tests are talent 1, recruit 2, houses 3 and car 4.
        assertEquals("1", row.getString("in_id"));
        assertEquals("赵电工", row.getString("name"));
        assertEquals("青山湖区", row.getString("area"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The new row's id comes back as the "resume" extra, together with RESULT_OK.
        assertEquals(row.getString("id"), shadowOf(activity).getResultIntent().getStringExtra("resume"));
    }

    @Test
    public void emptyNameIsRefused() {
        Activity activity = Robolectric.buildActivity(TalentPublishActivity.class).setup().get();
        // The size is taken before the click, so the later comparison proves that no row was
        // added.
        int before = backend.store.table("informations").size();
        type(activity, R.id.et_job, "电工");
        activity.findViewById(R.id.btn_publish).performClick();
        // The empty name is refused on the click itself, so the toast can be read at once without
        // waiting.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.store.table("informations").size());
    }

    @Test
    public void jobOfferIsStoredAsHiring() {
        Activity activity = Robolectric.buildActivity(RecruitPublishActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        type(activity, R.id.et_company, "青山装修公司");
        type(activity, R.id.et_job, "油漆工");
        type(activity, R.id.et_phone, "13900000001");
        publishAndWait(activity);
        assertEquals("2", lastRow().getString("in_id"));
        // Intent type 0 on the recruit screen is stored as type "11".
        assertEquals("11", lastRow().getString("type"));
        // This screen returns result code 1, not RESULT_OK as the talent screen does.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("青山装修公司", shadowOf(activity).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void rentalHouseIsStoredWithTheRentalType() {
        Activity activity = Robolectric.buildActivity(HousesPublishActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        type(activity, R.id.et_name, "一室一厅出租");
        type(activity, R.id.et_pay, "900");
        type(activity, R.id.et_phone, "13900000002");
        publishAndWait(activity);
        assertEquals("3", lastRow().getString("in_id"));
        // Intent type 1 on the houses screen is stored as type "7" with sort 出租.
        assertEquals("7", lastRow().getString("type"));
        assertEquals("出租", lastRow().getString("sort"));
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    @Test
    public void usedCarIsStoredWithTheUsedCarType() {
        Activity activity = Robolectric.buildActivity(CarPublishActivity.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.rb_used)).setChecked(true);
        type(activity, R.id.et_name, "本田飞度");
        type(activity, R.id.et_pay, "4万");
        type(activity, R.id.et_phone, "13900000003");
        publishAndWait(activity);
        assertEquals("4", lastRow().getString("in_id"));
        assertEquals("5", lastRow().getString("type"));
        // The returned share URL must end with "id=" followed by the new row's id.
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("url").endsWith("id=" + lastRow().getString("id")));
    }
}
