/*
 * Eagerly built singleton whose track only writes an info line such as "show position=2 ok" under
 * the EventTracker tag.
 */
package com.dravidor.core;

import com.dravidor.utils.LogUtils;

/** Records ad events in the log. */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void track(String event, int position, String message) {
        LogUtils.i("EventTracker", event + " position=" + position + " " + message);
    }
}
