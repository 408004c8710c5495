/*
 * Runs once per process, before any activity, service or receiver is created: first
 * ReminderConnector.init, then AdConfig.loadAdFlags.
 */
package com.dravidor.feedlucky;

import android.app.Application;

import com.obviro.libad.core.AdConfig;
import com.obviro.libreminder.ReminderConnector;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ReminderConnector.init(this);
        AdConfig.loadAdFlags(this);
    }
}
