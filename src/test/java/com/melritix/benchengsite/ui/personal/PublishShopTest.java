/*
 * Robolectric tests for the open-shop form. setUp edits the backend's seeded data so user 2 is
 * verified (verify "2") and has no shop, then stores uid 2 and publish type 1. The first test
 * walks the whole form: the category and business-type dialogs, the location through a faked
 * SelectLocationActivity result, the text fields, then submit, and checks the new shops row. The
 * second test starts with the network down, then brings it back with a single category left. It
 * checks the default selection and that cancelling a crop leaves the form open.
 */
package com.melritix.benchengsite.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Network;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.ui.map.SelectLocationActivity;
import com.melritix.benchengsite.util.UserPrefs;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** M5: 开店 */
@RunWith(RobolectricTestRunner.class)
public class PublishShopTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        // 李老板: 认证已通过, 还没有店铺
        backend.store.find("users", "uid", "2").put("verify", "2");
        // Removing the seeded shop row lets the test create a shop for the same user; find returns
        // the row object, which is then removed from the table.
        backend.store.table("shops").remove(backend.store.find("shops", "uid", "2"));
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("uid", "2");
        prefs.setPublishType(1);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void createsTheShop() {
        PublishShopDetielActivity screen = Robolectric.buildActivity(PublishShopDetielActivity.class).setup().get();
        // Categories load asynchronously, so the loop keeps clicking the category row until a
        // dialog is showing, which means the data has arrived.
        Wait.until("categories", 10_000, () -> {
            screen.findViewById(R.id.ll_dpjy).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog category = ShadowDialog.getLatestDialog();
        // Confirming without changing the selection keeps the dialog's default; the end of the
        // test checks only that the chosen text is not empty.
        category.findViewById(R.id.queding_gly).performClick();
        TextView categoryText = (TextView) screen.findViewById(R.id.tv_dpjy);
        String chosen = categoryText.getText().toString();

        screen.findViewById(R.id.ll_jylx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.queding_gly).performClick();
        // Confirming the business-type dialog without a change gives 个人独立经营, which is also
        // expected as the stored management field.
        assertEquals("个人独立经营", ((TextView) screen.findViewById(R.id.et_jylx)).getText().toString());

        screen.findViewById(R.id.text_address).performClick();
        ShadowActivity.IntentForResult where = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SelectLocationActivity.class.getName(), where.intent.getComponent().getClassName());
        // These extras play the map picker's answer; only the address is checked later in the
        // stored shop.
        shadowOf(screen).receiveResult(where.intent, Activity.RESULT_OK, new Intent().putExtra("province", "江西省")
                .putExtra("city", "南昌市").putExtra("area", "东湖区").putExtra("address", "八一大道1号")
                .putExtra("lat", "28.68").putExtra("lng", "115.89"));

        ((EditText) screen.findViewById(R.id.tv_dpmc)).setText("李记小吃");
        ((EditText) screen.findViewById(R.id.tv_dpjs)).setText("本地特色");
        ((EditText) screen.findViewById(R.id.tv_zyfl)).setText("米粉");
        ((EditText) screen.findViewById(R.id.tv_telephone)).setText("0791-8888002");
        screen.findViewById(R.id.post_send).performClick();
        Wait.until("created", 10_000, screen::isFinishing);
        JSONObject shop = backend.store.find("shops", "uid", "2");
        assertEquals("李记小吃", shop.getString("storename"));
        assertEquals("八一大道1号", shop.getString("address"));
        assertEquals("个人独立经营", shop.getString("management"));
        // The default category picked in the dialog must have produced some text.
        assertEquals(false, chosen.isEmpty());
    }

    @Test
    public void failedCategoriesOneCategoryAndACancelledCropKeepTheForm() throws Exception {
        Network network = new Network();
        // The network goes down before the activity is built, so the first category load fails.
        network.down();
        ActivityController<PublishShopDetielActivity> controller = Robolectric.buildActivity(PublishShopDetielActivity.class).setup();
        PublishShopDetielActivity screen = controller.get();
        // 分类取不到: 说出失败, 不一遍遍重发
        Wait.until("categories failed", 10_000, () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));

        // 只有一个分类: 选择框默认选它
        network.up();
        // Clearing indices 1 and 2 leaves only the first category, so the picker has a single
        // choice.
        backend.store.table("goods_terms").subList(1, 3).clear();
        // The test relies on a pause and resume to make the screen request the categories again
        // now that the network is up.
        controller.pause().resume();
        Wait.until("one category", 10_000, () -> {
            screen.findViewById(R.id.ll_dpjy).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.queding_gly).performClick();
        // With only one category, confirming the dialog fills in 户外.
        assertEquals("户外", ((TextView) screen.findViewById(R.id.tv_dpjy)).getText().toString());

        // 选了照片又取消裁剪: 回到填了一半的表单
        screen.findViewById(R.id.post_add_pic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList("/sdcard/shop.jpg"))));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // After a picture is chosen, the screen is expected to start the system crop action.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // A crop result flagged is_pressed_cancel stands for a cancelled crop; the screen must
        // stay open afterwards.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("is_pressed_cancel", true));
        assertFalse(screen.isFinishing());
    }
}
