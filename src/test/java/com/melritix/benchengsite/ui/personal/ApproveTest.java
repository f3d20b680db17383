/*
 * Walks the verification screen for user 2: pick a licence image, crop it, enter a phone number,
 * accept the service terms and submit. The test then checks the user row the backend stored. It
 * also checks that choosing Alipay in the payment dialog creates an earnest order of 200 that
 * stays in state 0. The picker and crop screens never run; the test answers each for-result intent
 * itself, in the order the screen starts them.
 */
package com.melritix.benchengsite.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** M4: 认证, 保证金经支付宝(未支付) */
@RunWith(RobolectricTestRunner.class)
public class ApproveTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("uid", "2");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void licenceGoesToReviewAndTheEarnestStaysUnpaid() throws Exception {
        ApproveActivity approve = Robolectric.buildActivity(ApproveActivity.class).setup().get();
        // A real file is written to the app cache dir, so the path handed back as the picked image
        // points to something that can be read and uploaded.
        File licence = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.jpg");
        try (FileOutputStream out = new FileOutputStream(licence)) {
            out.write(new byte[]{1, 2, 3});
        }
        // 选图, 再裁剪
        approve.findViewById(R.id.fl_approve).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(approve).getNextStartedActivityForResult();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(licence.getPath());
        // The picker result carries the chosen paths in the select_result extra; answering it
        // makes the screen start the crop step, which is read next.
        shadowOf(approve).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        ShadowActivity.IntentForResult crop = shadowOf(approve).getNextStartedActivityForResult();
        // The crop result returns the image as a file Uri in the intent data.
        shadowOf(approve).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(licence)));

        ((EditText) approve.findViewById(R.id.et_approve)).setText("13800000001");
        // The terms checkbox is ticked before the submit click, so the submission goes through to
        // the server.
        approve.findViewById(R.id.checkbox_service).performClick();
        approve.findViewById(R.id.btn_approve).performClick();
        // The payment dialog appearing marks the end of the submission, so the user row is read
        // only after it shows.
        Wait.until("pay dialog", 10_000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        JSONObject user = backend.store.find("users", "uid", "2");
        // After this submission the row holds verify 1 and is_shop_service 2, and guarantor holds
        // the typed number.
        assertEquals("1", user.getString("verify"));
        assertEquals("2", user.getString("is_shop_service"));
        assertEquals("13800000001", user.getString("guarantor"));

        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.rl_alipay).performClick();
        // The earnest order is created asynchronously after the Alipay row is clicked, so the
        // orders table is polled until a row with earnest 1 exists.
        Wait.until("earnest order", 10_000, () -> !backend.store.where("orders", "earnest", "1").isEmpty());
        JSONObject earnest = backend.store.where("orders", "earnest", "1").get(0);
        assertEquals("200", earnest.getString("order_price"));
        // No payment result is ever delivered, so the order is expected to stay in state 0.
        assertEquals("0", earnest.getString("state"));
    }
}
