/*
 * Robolectric test of the resume manager, seen from both sides. As user 1 it waits for one
 * received resume, checks its job title, and checks that clicking it opens the recruit detail for
 * job 2. It then checks the toast shown for an empty sent list. As user 2, with the screen opened
 * with type "1", it checks the single delivered resume and that clicking it opens talent detail 1.
 */
package com.melritix.benchengsite.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.ui.information.RecruitDtailesActivity;
import com.melritix.benchengsite.ui.information.TalentsDetailsActivity;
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

/** M10: 收到的和投递的简历 */
@RunWith(RobolectricTestRunner.class)
public class ResumeTest {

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
     * Counts data rows only: footer views are subtracted, and a missing adapter counts as zero, so
     * the wait can poll before anything has loaded.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void receivedResumeOpensTheJobAndDeliveredOneOpensTheResume() {
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("uid", "1");
        ResumeManageActivity owner = Robolectric.buildActivity(ResumeManageActivity.class).setup().get();
        ListView received = (ListView) owner.findViewById(R.id.listView_rd);
        Wait.until("received", 10_000, () -> rows(received) == 1);
        // getView with a null convertView inflates a fresh row, so the test can read the row's
        // text without that row being on screen.
        assertEquals("电工", ((TextView) received.getAdapter().getView(0, null, received).findViewById(R.id.tv_qwzw)).getText().toString());
        shadowOf(received).performItemClick(0);
        Intent job = shadowOf(owner).getNextStartedActivity();
        assertEquals(RecruitDtailesActivity.class.getName(), job.getComponent().getClassName());
        assertEquals("2", job.getStringExtra("id"));
        // Switches to the sent tab; user 1 has sent no resume, so the test waits for that toast.
        owner.findViewById(R.id.tv_title_jm).performClick();
        Wait.until("none sent", 10_000, () -> "未发送简历".equals(ShadowToast.getTextOfLatestToast()));

        // The uid is changed before the second activity is built, so that activity runs as user 2.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("uid", "2");
        // The extra type "1" is what makes this screen fill listView_jm, the delivered list read
        // below.
        Intent fromMessage = new Intent(RuntimeEnvironment.getApplication(), ResumeManageActivity.class).putExtra("type", "1");
        ResumeManageActivity applicant = Robolectric.buildActivity(ResumeManageActivity.class, fromMessage).setup().get();
        ListView delivered = (ListView) applicant.findViewById(R.id.listView_jm);
        Wait.until("delivered", 10_000, () -> rows(delivered) == 1);
        assertEquals("招聘水电工", ((TextView) delivered.getAdapter().getView(0, null, delivered).findViewById(R.id.tv_qwzw)).getText().toString());
        shadowOf(delivered).performItemClick(0);
        Intent resume = shadowOf(applicant).getNextStartedActivity();
        assertEquals(TalentsDetailsActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals("1", resume.getStringExtra("id"));
    }
}
