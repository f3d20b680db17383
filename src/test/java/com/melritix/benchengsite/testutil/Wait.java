/*
 * Polls a condition until it returns TRUE, idling the Robolectric main looper before each check so
 * callbacks posted there run first.
 */
package com.melritix.benchengsite.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Idles the main looper (where android-async-http answers) until a condition holds.
 */
public final class Wait {
    private Wait() {
    }

    public static void until(String what, long timeoutMs, Callable<Boolean> condition) {
        long deadline = System.nanoTime() + timeoutMs * 1_000_000L;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                // A null result counts as false, and a true result wins even past the deadline,
                // because the time check comes after the call.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.nanoTime() > deadline) {
                    throw new AssertionError("timed out after " + timeoutMs + " ms waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            // Failures pass through unchanged; checked exceptions from the condition or the sleep
            // become AssertionErrors below.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
