/*
 * Walks the app end to end under Robolectric against a local BackendServer: the welcome guide,
 * MainActivity with each tab, a login started from the information tab's top-right button, then
 * the later tabs again as a logged-in user. show prints each screen's visible texts and saves a
 * PNG through Screenshots. settle gives network replies and images time to arrive before each
 * capture. The MainActivity controller is kept so the activity can be paused while the login
 * screen is in front and resumed after it finishes. The backend is stopped in finally whatever
 * happens.
 */
package com.melritix.benchengsite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.melritix.benchengsite.testutil.Screenshots;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.ui.login.LoginsActivity;
import com.melritix.benchengsite.ui.login.WelcomeActivity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * The start (README): the backend stand-in, then WelcomeActivity, MainActivity and its five tabs.
 * Prints what each screen shows and saves a PNG of each under target/screenshots/.
 * Run with: mvn -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 * (its name matches none of surefire's default test patterns, so plain `mvn test` skips it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    /**
     * Parallel to TABS: the name at the same index goes into the screenshot file name and title,
     * so both arrays must keep one order and length.
     */
    private static final int[] TABS = {R.id.tab_information, R.id.tab_shop, R.id.tab_contact, R.id.tab_message, R.id.tab_wode};
    private static final String[] TAB_NAMES = {"information", "shop", "contact", "message", "wode"};

    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer();
        System.out.println("[start] backend stand-in at " + backend.start());
        try {
            // 首次运行: 引导页, 点击进入主页
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            show(welcome, "welcome", "WelcomeActivity (guide page)");
            ViewPager pager = (ViewPager) welcome.findViewById(R.id.view_pager);
            pager.getChildAt(0).performClick();
            // Robolectric only records this intent and does not launch it, so MainActivity is
            // built from it by hand.
            Intent next = shadowOf(welcome).getNextStartedActivity();
            System.out.println("[start] tap on the guide page starts " + next.getComponent().getClassName());

            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
            MainActivity main = controller.get();
            for (int i = 0; i < TABS.length; i++) {
                main.findViewById(TABS[i]).performClick();
                settle(3000);
                show(main, "main-" + (i + 1) + "-" + TAB_NAMES[i], "MainActivity, tab " + (i + 1) + " " + TAB_NAMES[i]);
            }

            // 未登录时资讯页右上角进入登录, 以张师傅 (13800000001 / 123456) 登录后再看各标签
            main.findViewById(R.id.tab_information).performClick();
            // The information tab is selected first so that iv_more belongs to its page; for a
            // guest this button starts the login screen.
            main.findViewById(R.id.iv_more).performClick();
            Intent login = shadowOf(main).getNextStartedActivity();
            System.out.println("[start] the top-right button of a guest starts " + login.getComponent().getClassName());
            controller.pause();
            LoginsActivity logins = Robolectric.buildActivity(LoginsActivity.class, login).setup().get();
            ((EditText) logins.findViewById(R.id.et_phone)).setText("13800000001");
            ((EditText) logins.findViewById(R.id.et_password)).setText("123456");
            show(logins, "login", "LoginsActivity");
            logins.findViewById(R.id.btn_login).performClick();
            // A finishing LoginsActivity is taken as a successful login; the wait gives up after
            // ten seconds.
            Wait.until("the login", 10_000, () -> logins.isFinishing());
            controller.resume();
            // Starts at index 2, skipping the information and shop tabs that were captured before
            // the login.
            for (int i = 2; i < TABS.length; i++) {
                main.findViewById(TABS[i]).performClick();
                settle(3000);
                show(main, "main-" + (i + 1) + "-" + TAB_NAMES[i] + "-logged-in", "MainActivity, tab " + (i + 1) + " " + TAB_NAMES[i] + ", logged in");
            }
        } finally {
            backend.stop();
        }
    }

    /** Lets the backend's answers (delivered on the main looper) and the images arrive. */
    private static void settle(long millis) throws InterruptedException {
        // Real time passes here: the main looper is drained, then the thread sleeps 50 ms. So 3000
        // ms means about sixty rounds, in which answers posted from background threads can run.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void show(Activity activity, String file, String title) throws Exception {
        View root = activity.getWindow().getDecorView();
        File png = Screenshots.save(Screenshots.drawDecorView(activity), file);
        System.out.println("[start] " + title + ": " + Screenshots.shownTexts(root));
        System.out.println("[start]   screenshot " + png);
    }
}
