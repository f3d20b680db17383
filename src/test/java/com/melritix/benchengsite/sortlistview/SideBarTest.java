/*
 * Checks PinyinUtils initials and how SideBar maps a touch's y position to a letter. The touch
 * test lays the bar out at a fixed size, feeds it events through a helper, and records letters
 * through the listener and the overlay TextView.
 */
package com.melritix.benchengsite.sortlistview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melritix.benchengsite.util.PinyinUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

    @Test
    public void chineseNamesTurnIntoFirstLetters() {
        assertEquals("zs", PinyinUtils.getPinyin("张三"));
        assertEquals("lxm", PinyinUtils.getPinyin("李小明"));
        assertEquals("az", PinyinUtils.getPinyin("安卓"));
        assertEquals("wljz", PinyinUtils.getPinyin("王老九座"));
        // 手机号和字母原样保留
        assertEquals("13800000000", PinyinUtils.getPinyin("13800000000"));
        // Han characters become lowercase initials, while Latin letters keep their case and digits
        // are kept as they are.
        assertEquals("Toml", PinyinUtils.getPinyin("Tom李"));
        // null yields an empty string rather than an exception.
        assertEquals("", PinyinUtils.getPinyin(null));
    }

    @Test
    public void touchingTheBarPicksTheLetterUnderTheFinger() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SideBar sideBar = new SideBar(activity);
        TextView overlay = new TextView(activity);
        sideBar.setTextView(overlay);
        List<String> touched = new ArrayList<>();
        sideBar.setOnTouchingLetterChangedListener(touched::add);
        // 27个字母, 每个10像素高
        sideBar.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY));
        // Laid out at 30 by 270 px, so each of the 27 entries is 10 px tall.
        sideBar.layout(0, 0, 30, 270);

        // y 25 falls in slot 2 (C); 28 is still C and adds nothing; 255 is slot 25 (Z); 265 is
        // slot 26 ('#').
        touch(sideBar, MotionEvent.ACTION_DOWN, 25);
        touch(sideBar, MotionEvent.ACTION_MOVE, 28);
        touch(sideBar, MotionEvent.ACTION_MOVE, 255);
        touch(sideBar, MotionEvent.ACTION_MOVE, 265);
        assertEquals("#", overlay.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        touch(sideBar, MotionEvent.ACTION_UP, 265);

        // The listener fires only when the letter changes, so the repeated C is recorded once, and
        // UP adds none.
        assertEquals(List.of("C", "Z", "#"), touched);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // x 15 is the middle of the 30 px bar; both times are now, as only y matters to the bar.
        MotionEvent event = MotionEvent.obtain(now, now, action, 15, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
