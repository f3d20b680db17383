/*
 * Drives the answer and question screens against a per-test BackendServer and checks both the UI
 * and the backend's stored rows. The picture flow is simulated through ShadowActivity: each intent
 * started for a result is taken in order and answered with receiveResult. The picker gets a path
 * list, and the crop gets a bitmap or a cancel flag. Publishing is asynchronous, so tests wait
 * until the activity finishes before reading the store. The empty-question case is checked
 * straight after the click.
 */
package com.melritix.benchengsite.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * C6: 回答问题(带图片), 空回答被拒绝, 提问
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("uid", "1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String firstTitle(ListView list, int id) {
        // Unwraps the HeaderViewListAdapter so positions count only the items, not header or
        // footer views; returning null while empty lets Wait poll on it.
        ListAdapter items = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        return items.getCount() == 0 ? null
                : ((TextView) items.getView(0, null, list).findViewById(id)).getText().toString();
    }

    private AnswerActivity openAnswer() {
        // Every AnswerActivity here answers question id "3", the same id later looked up in
        // forum_answers.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class).putExtra("id", "3");
        return Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
    }

    @Test
    public void answerWithAPictureIsPostedAndListedUnderItsQuestion() throws Exception {
        AnswerActivity activity = openAnswer();
        // 选图(图片选择器) -> 裁剪 -> 预览
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.jpg");
        // A real 20x20 JPEG is written so the picked path points to a readable file; the same
        // bitmap is reused as the crop result.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        activity.findViewById(R.id.post_add_pic).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The first intent started for a result must be the picker; taking it consumes it, so the
        // next call returns the crop intent.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picked.getPath());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));

        ((EditText) activity.findViewById(R.id.post_content)).setText("找家政协会推荐的");
        activity.findViewById(R.id.publish_tv).performClick();
        // The activity finishing is the signal that the post went through; only then are the toast
        // and the stored row checked.
        Wait.until("published", 10_000, activity::isFinishing);
        assertEquals("回答成功", ShadowToast.getTextOfLatestToast());
        List<JSONObject> stored = backend.store.where("forum_answers", "id", "3");
        // Only the .jpg suffix of the stored image name is asserted; the rest of the name is not.
        assertTrue(stored.get(0).getString("img").endsWith(".jpg"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WenWenContentActivity.class).putExtra("id", "3");
        WenWenContentActivity detail = Robolectric.buildActivity(WenWenContentActivity.class, intent).setup().get();
        ListView answers = (ListView) detail.findViewById(R.id.listView);
        // firstTitle returns null until the answers arrive, so this waits for at least one row.
        Wait.until("answers", 10_000, () -> firstTitle(answers, R.id.content) != null);
        assertEquals("找家政协会推荐的", firstTitle(answers, R.id.content));
    }

    @Test
    public void cancelledCropDropsOnlyThePicture() {
        AnswerActivity activity = openAnswer();
        ((EditText) activity.findViewById(R.id.post_content)).setText("问问邻居");
        activity.findViewById(R.id.post_add_pic).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ArrayList<String> paths = new ArrayList<>();
        // No file is written here; only the path is handed back, since the crop that follows is
        // cancelled.
        paths.add(new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.jpg").getPath());
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", paths));
        // Cancelling the crop must neither close the activity nor lose the typed text; only the
        // picture is dropped, so the stored img is an empty string.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("is_pressed_cancel", true));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.publish_tv).performClick();
        Wait.until("published", 10_000, activity::isFinishing);
        JSONObject stored = backend.store.where("forum_answers", "id", "3").get(0);
        assertEquals("问问邻居", stored.getString("content"));
        assertEquals("", stored.getString("img"));
    }

    @Test
    public void emptyAnswerIsRefusedAndNothingIsStored() {
        AnswerActivity activity = openAnswer();
        ((EditText) activity.findViewById(R.id.post_content)).setText("  ");
        activity.findViewById(R.id.publish_tv).performClick();
        // A toast is expected even for whitespace-only text, and the empty store afterwards shows
        // nothing was posted.
        Wait.until("refused", 10_000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入回答内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(backend.store.where("forum_answers", "id", "3").isEmpty());
    }

    @Test
    public void askedQuestionIsListedFirst() {
        MyAskActivity ask = Robolectric.buildActivity(MyAskActivity.class).setup().get();
        ((EditText) ask.findViewById(R.id.post_content)).setText("定州哪里有游泳馆?");
        ask.findViewById(R.id.publish_tv).performClick();
        Wait.until("asked", 10_000, ask::isFinishing);
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());

        WenWenActivity list = Robolectric.buildActivity(WenWenActivity.class).setup().get();
        ListView questions = (ListView) list.findViewById(R.id.listView);
        // The new question must be the first item of the list, not merely present in it.
        Wait.until("questions", 10_000, () -> firstTitle(questions, R.id.title) != null);
        assertEquals("定州哪里有游泳馆?", firstTitle(questions, R.id.title));
    }

    @Test
    public void emptyQuestionIsRefusedBeforeSending() {
        MyAskActivity ask = Robolectric.buildActivity(MyAskActivity.class).setup().get();
        // Checked right after the click, with no Wait, so the refusal must happen synchronously;
        // the question table must keep its 12 rows.
        ask.findViewById(R.id.publish_tv).performClick();
        assertEquals("请输入问题", ShadowToast.getTextOfLatestToast());
        assertEquals(12, backend.store.table("forum_questions").size());
    }
}
