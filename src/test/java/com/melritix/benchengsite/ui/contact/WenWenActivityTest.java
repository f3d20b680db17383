/*
 * Walks the question pages against a per-test BackendServer: the paged question list, a question's
 * detail with its answers and picture, the full-size picture across recreation, and a single
 * answer. Two tests call onLoadMore directly and check that a second page is appended. The last
 * one also checks that returning to the detail screen reloads its answers instead of adding to
 * them. Lists wrap their items in a HeaderViewListAdapter, so the helpers read positions of the
 * wrapped adapter only.
 */
package com.melritix.benchengsite.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * C6: 问问, 从问题列表到问题详情再到一条回答
 */
@RunWith(RobolectricTestRunner.class)
public class WenWenActivityTest {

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

    private static ListAdapter items(ListView list) {
        // Unwraps header and footer views so positions and counts cover the items only.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String text(ListView list, int position, int id) {
        // Builds a new item view with no convertView and reads the TextView with the given id.
        return ((TextView) items(list).getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void chainFromTheListToAQuestionToOneAnswer() {
        WenWenActivity list = Robolectric.buildActivity(WenWenActivity.class).setup().get();
        ListView questions = (ListView) list.findViewById(R.id.listView);
        // The first page holds 10 questions; the wait ends only at exactly 10.
        Wait.until("questions", 10_000, () -> items(questions).getCount() == 10);
        assertEquals("冬天暖气不热找谁?", text(questions, 0, R.id.title));
        assertEquals("2人回答", text(questions, 0, R.id.count));

        questions.performItemClick(null, 0, 0);
        // The click's intent is reused to build the detail activity, so it gets exactly the extras
        // the list put in.
        Intent open = shadowOf(list).getNextStartedActivity();
        WenWenContentActivity detail = Robolectric.buildActivity(WenWenContentActivity.class, open).setup().get();
        ListView answers = (ListView) detail.findViewById(R.id.listView);
        Wait.until("answers", 10_000, () -> items(answers).getCount() == 2);
        assertEquals("冬天暖气不热找谁?", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("打物业电话报修,一般当天就来。", text(answers, 0, R.id.content));
        // 问题的一张图片, 点开是大图
        LinearLayout pictures = (LinearLayout) detail.findViewById(R.id.post_pic_container);
        assertEquals(1, pictures.getChildCount());
        pictures.getChildAt(0).performClick();
        Intent big = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShowBigPicActivity.class.getName(), big.getComponent().getClassName());
        // Built from the intent the picture click started, so it shows that question's pictures.
        ActivityController<ShowBigPicActivity> bigPic = Robolectric.buildActivity(ShowBigPicActivity.class, big).setup();
        assertEquals("1", ((TextView) bigPic.get().findViewById(R.id.total)).getText().toString());
        // 转屏重建后还是这张图
        bigPic.recreate();
        assertEquals("1", ((TextView) bigPic.get().findViewById(R.id.total)).getText().toString());

        answers.performItemClick(null, 0, 0);
        Intent one = shadowOf(detail).getNextStartedActivity();
        QuestionContentActivity answer = Robolectric.buildActivity(QuestionContentActivity.class, one).setup().get();
        TextView content = (TextView) answer.findViewById(R.id.content);
        Wait.until("answer", 10_000, () -> content.getText().length() > 0);
        assertEquals("打物业电话报修,一般当天就来。", content.getText().toString());
        assertEquals("冬天暖气不热找谁?", ((TextView) answer.findViewById(R.id.title)).getText().toString());
        assertEquals("王律师", ((TextView) answer.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void loadMoreAddsTheNextPage() {
        WenWenActivity list = Robolectric.buildActivity(WenWenActivity.class).setup().get();
        ListView questions = (ListView) list.findViewById(R.id.listView);
        Wait.until("page 1", 10_000, () -> items(questions).getCount() == 10);
        list.onLoadMore();
        // Advances the main looper's clock by two seconds so work posted with a delay up to then
        // runs before polling for the second page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Wait.until("page 2", 10_000, () -> items(questions).getCount() == 12);
        // Index 11 is the last of 12 items, so the second page was appended after the first.
        assertEquals("定州哪里可以修电动车?", text(questions, 11, R.id.title));
        assertEquals("共有12个相关问题", ((TextView) list.findViewById(R.id.total_count)).getText().toString());
    }

    @Test
    public void answersLoadedOnceMoreAfterReturningAreNotRepeated() {
        for (int i = 0; i < 10; i++) {
            JSONObject answer = new JSONObject();
            answer.put("id", "12");
            answer.put("uid", "1");
            answer.put("content", "回答" + i);
            answer.put("time", String.valueOf(1765050000 + i));
            // Ten extra answers to question "12" with distinct, increasing time values, so the
            // first page fills and a second one exists.
            backend.store.insert("forum_answers", "hf_id", answer);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WenWenContentActivity.class).putExtra("id", "12");
        ActivityController<WenWenContentActivity> controller = Robolectric.buildActivity(WenWenContentActivity.class, intent).setup();
        ListView answers = (ListView) controller.get().findViewById(R.id.listView);
        Wait.until("page 1", 10_000, () -> items(answers).getCount() == 10);
        controller.get().onLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Wait.until("page 2", 10_000, () -> items(answers).getCount() == 12);

        // 打开别的页面再回来
        controller.pause().stop().restart().start().resume();
        // Waits for any count other than 12, then requires 10: a reload that appended to the old
        // rows would leave the count above 12 and fail.
        Wait.until("reloaded", 10_000, () -> items(answers).getCount() != 12);
        assertEquals(10, items(answers).getCount());
        assertEquals("打物业电话报修,一般当天就来。", text(answers, 0, R.id.content));
    }
}
