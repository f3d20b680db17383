package com.melritix.benchengsite.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {

    @Test
    public void keepsWhatTheCodeWrites() {
        Context context = RuntimeEnvironment.getApplication();
        UserPrefs prefs = UserPrefs.getInstance(context);
        assertFalse(prefs.isLogin());
        assertEquals("", prefs.getString("uid"));
        prefs.putString("uid", "7");
        prefs.setLoggedIn(true);
        prefs.setPublishType(2);
        UserPrefs again = UserPrefs.getInstance(context);
        assertEquals("7", again.getString("uid"));
        assertTrue(again.isLogin());
        assertEquals(2, again.getUserType());
    }
}
