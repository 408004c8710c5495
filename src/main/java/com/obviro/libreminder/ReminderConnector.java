package com.obviro.libreminder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dravidor.core.CorerService;
import com.dravidor.core.ICorerCallback;
import com.dravidor.core.ICorerService;
import com.dravidor.utils.LogUtils;

public class ReminderConnector {
    private static ICorerService service;
    private static Context appContext;
    private static ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iservice) {
            LogUtils.d("myl", "LibReminder onServiceConnected");
            service = ICorerService.Stub.asInterface(iservice);
            registerAlarmCallbacks(new ReminderAlarm(appContext, 1016));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };


    public static void init(Context context) {
        bindCorerService(context);
        appContext = context;
    }

    private static void registerAlarmCallbacks(final ReminderAlarm alarm) {
        try {
            ICorerCallback.Stub callback = new ICorerCallback.Stub() {
                @Override
                public void onCancel() throws RemoteException {
                    alarm.cancel();
                }

                @Override
                public void onSchedule() throws RemoteException {
                    alarm.schedule();
                }

                @Override
                public void onRelease() throws RemoteException {
                    alarm.release();
                }
            };
            service.registerCallback(callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private static void bindCorerService(Context context) {
        Intent intent = new Intent(context, CorerService.class);
        boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (bound)
            LogUtils.d("myl", "LibReminder bindService OK");
        else
            LogUtils.d("myl ", "LibReminder bindService Fail");
    }
}
