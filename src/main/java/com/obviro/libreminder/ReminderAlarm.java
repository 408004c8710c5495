package com.obviro.libreminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dravidor.core.ConfigManager;
import com.dravidor.core.EventTracker;
import com.dravidor.utils.LogUtils;

public class ReminderAlarm {
    protected final Context context;
    protected int position;
    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;
    private final String tag = getClass().getSimpleName();

    public ReminderAlarm(Context context, int adPos) {
        this.context = context;
        this.position = adPos;
        Intent alarmInt = new Intent("intent_reminder_ad");
        alarmInt.setComponent(new ComponentName(context, ReminderReceiver.class));
        alarmInt.putExtra("position", adPos);
        alarmIntent = PendingIntent.getBroadcast(context, 0, alarmInt,
                PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
    }

    public void cancel() {
        if (alarmManager != null && alarmIntent != null)
            alarmManager.cancel(alarmIntent);
    }

    public void schedule() {
        long screenOnTime = ConfigManager.getInstance(context).getValue("screenOnTime", 1016);
        LogUtils.d("reminder", "1016 亮屏时间：screenOnTime=" + screenOnTime + "分钟");
        long interval = 60L;
        if (screenOnTime > 0) {
            interval *= screenOnTime;
        }

        if (alarmManager == null) {
            EventTracker.getInstance().track("AD06", position, "mAlarmManager is null. position=" + position + " time=" + System.currentTimeMillis());
            LogUtils.d(tag, "mAlarmManager is null. position= " + position);
            return;
        }

        alarmManager.set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + (interval * 1000L),
                alarmIntent);
    }

    public void release() {

    }
}
