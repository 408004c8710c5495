/*
 * Bound service that relays screen-on and screen-off broadcasts to remote clients through
 * ICorerCallback. Clients bind, get the binder from onBind and call registerCallback. The screen
 * receiver lives from onCreate to onDestroy and turns each system broadcast into an event code,
 * which broadcast delivers to every registered callback.
 */
package com.dravidor.core;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.dravidor.utils.LogUtils;

/**
 * Calls its registered callbacks: onSchedule when the screen turns on, onCancel when it turns off,
 * onRelease when the service is destroyed.
 */
public class CorerService extends Service {
    private static final String TAG = "CorerService";
    private static final int SCHEDULE = 0;
    private static final int CANCEL = 1;
    private static final int RELEASE = 2;

    /**
     * RemoteCallbackList drops callbacks whose client process has died, and it may be used from
     * binder threads as well as the main thread.
     */
    private final RemoteCallbackList<ICorerCallback> callbacks = new RemoteCallbackList<>();

    private final ICorerService.Stub binder = new ICorerService.Stub() {
        @Override
        public void registerCallback(ICorerCallback callback) throws RemoteException {
            callbacks.register(callback);
        }
    };

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                broadcast(SCHEDULE);
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                broadcast(CANCEL);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // RELEASE goes out before kill, because kill unregisters every callback and a later
        // broadcast would reach none.
        broadcast(RELEASE);
        callbacks.kill();
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    /**
     * beginBroadcast and finishBroadcast must pair and cannot nest; both callers run on the main
     * thread, so broadcasts never overlap. Any event other than SCHEDULE or CANCEL becomes
     * onRelease.
     */
    private void broadcast(int event) {
        int count = callbacks.beginBroadcast();
        for (int i = 0; i < count; i++) {
            ICorerCallback callback = callbacks.getBroadcastItem(i);
            // A RemoteException from one client is logged, and the loop goes on to the others.
            try {
                if (event == SCHEDULE) {
                    callback.onSchedule();
                } else if (event == CANCEL) {
                    callback.onCancel();
                } else {
                    callback.onRelease();
                }
            } catch (RemoteException e) {
                LogUtils.e(TAG, "callback failed: " + e);
            }
        }
        callbacks.finishBroadcast();
    }
}
