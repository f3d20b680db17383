package com.melritix.benchengsite.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melritix.benchengsite.MainActivity;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Session;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.ui.information.CarWebActvity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** M1: the personal home (the fifth tab) of the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class WoDeFragmentTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer();
        backend.start();
        Session.login("1", "13800000001");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void theHeaderShowsTheUsersProfile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_wode).performClick();
        final TextView nickname = (TextView) main.findViewById(R.id.tv_nc);

        Wait.until("the profile", 10_000, () -> "张师傅".equals(nickname.getText().toString()));
        assertEquals("账号:13800000001", ((TextView) main.findViewById(R.id.tv_zh)).getText().toString());
    }

    @Test
    public void theCooperationRowOpensTheCooperationPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_wode).performClick();

        main.findViewById(R.id.ll_swhz).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CarWebActvity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("type"));
    }
}
