/*
 * Polls a condition between passes over the Robolectric main looper, sleeping 25 ms after each
 * miss so background threads can post their results. With 200 rounds the wait is bounded at about
 * five seconds of sleep, after which it returns false instead of throwing.
 */
package com.dravidor.feedlucky;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** The host's part of running the app under Robolectric that the tests and the start share. */
public final class AppHost {
    private AppHost() {
    }

    /** Runs the main looper until the condition holds, while background work (HTTP) goes on. */
    public static boolean runMainLooperUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }
}
