/*
 * Checks how DateUtil formats Unix-second timestamps, given as a string or as a long, and
 * millisecond durations, and checks the countdown text for the refund window. The default time
 * zone is set to Asia/Shanghai before each test and restored afterwards, so the expected dates do
 * not depend on the machine running the test.
 */
package com.melritix.benchengsite.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    private TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        // The timestamp 1488694029 is 06:07:09 UTC; it reads as 2017-03-05 14:07 only at UTC+8.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void formatsUnixSecondsAndDurations() {
        // 2017-03-05 14:07:09 +08:00
        assertEquals("2017-03-05", DateUtil.formatDate("1488694029"));
        assertEquals("2017-03-05", DateUtil.formatDate(1488694029L));
        assertEquals("2017-03-05 14:07", DateUtil.formatTime("1488694029"));
        // 59999 ms is 59.999 s, which is cut down to 00:59; 125000 ms is 2 min 5 s; 3601000 ms
        // needs the hour field, giving 01:00:01.
        assertEquals("00:59", DateUtil.formatDuration("59999"));
        assertEquals("02:05", DateUtil.formatDuration("125000"));
        assertEquals("01:00:01", DateUtil.formatDuration("3601000"));
    }

    @Test
    public void remainingDaysCountWholeDaysOfTheRefundWindow() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // The window lasts 7 days from the given time: starting now gives 7, starting two days ago
        // gives 5, and starting 30 days ago stops at 0 instead of going negative.
        assertEquals("剩余7天", DateUtil.getRemainingDays(String.valueOf(now)));
        assertEquals("剩余5天", DateUtil.getRemainingDays(String.valueOf(now - 2 * 24 * 3600)));
        assertEquals("剩余0天", DateUtil.getRemainingDays(String.valueOf(now - 30 * 24 * 3600)));
    }
}
