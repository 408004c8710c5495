/*
 * Queues tasks on the main looper; they run later, even when posted from the main thread.
 */
package com.dravidor.app_base.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

    /**
     * Runs the task later on the main thread.
     */
    public static void postOnUIThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
