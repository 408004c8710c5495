/*
 * Robolectric tests of the reminder path. setUp idles the main looper so the Application's
 * CorerService connection arrives. Screen-on and screen-off broadcasts go to the app, and the
 * alarm they leave is read and fired through ShadowAlarmManager. Whether an ad load starts is
 * judged from ShadowLog messages. Usage access, the app in front and the screen orientation are
 * faked through the AppOpsManager and UsageStatsManager shadows and resource qualifiers.
 */
package com.obviro.libreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.obviro.libad.core.AdConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

/**
 * The reminder ad as the app runs it: the Application binds CorerService, the screen's broadcasts
 * schedule and cancel the alarm, and the alarm's broadcast reaches ReminderReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Delivers the CorerService connection, so ReminderConnector registers its callback.
        idle();
    }

    @Test
    public void screenOnSchedulesAlarmAtConfiguredMinutesAndScreenOffCancelsIt() {
        // Checked first, so a configuration with either flag off fails here with a clear cause
        // rather than at a missing alarm.
        assertTrue(AdConfig.ctrEnabled && AdConfig.stopBackEnabled);

        // Unset: 60 s.
        long before = System.currentTimeMillis();
        ScheduledAlarm alarm = screenOn();
        // With no stored minutes the alarm must be due 60,000 ms after the broadcast.
        assertDueIn(60_000L, before, alarm);
        Intent operation = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ReminderReceiver.class.getName(), operation.getComponent().getClassName());
        // Position 1016 is also the prefix of the 1016_screenOnTime key set below.
        assertEquals(1016, operation.getIntExtra("position", 0));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // Screen-off must leave no pending alarm.
        assertNull(alarms.peekNextScheduledAlarm());

        // Configured: that many minutes.
        app.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit()
                .putInt("1016_screenOnTime", 5).commit();
        // 5 minutes gives 5 × 60,000 = 300,000 ms.
        before = System.currentTimeMillis();
        assertDueIn(5 * 60_000L, before, screenOn());
    }

    @Test
    public void alarmWithThisAppInFrontLoadsAndShowsTheAd() {
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        // This app's move to the front, stamped 2000 ms ago, is the only usage event so far.
        moveToForeground(app.getPackageName(), 2000L);

        fire(screenOn());

        assertTrue(logged("ReminderReceiver", "start load ad"));
        assertTrue(logged("FullScreenAdLoader", "show ad. position=1016"));
    }

    @Test
    public void alarmLoadsNoAdWithoutPositionInLandscapeOrWithAnotherAppInFront() {
        // No position: ignored, though this app is in front.
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        moveToForeground(app.getPackageName(), 2000L);
        // Sent straight to the receiver with no position extra.
        app.sendBroadcast(new Intent("intent_reminder_ad")
                .setComponent(new ComponentName(app, ReminderReceiver.class)));
        idle();
        assertReachedWithoutAd("position 0");

        // No usage access: the orientation decides.
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        // The plus sign adds landscape to the current configuration rather than replacing it.
        RuntimeEnvironment.setQualifiers("+land");
        fire(screenOn());
        assertReachedWithoutAd("landscape");

        // Usage access, another app (not the home app) in front: refused even in portrait.
        RuntimeEnvironment.setQualifiers("+port");
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        // Stamped 1000 ms ago, later than the 2000 ms event for this app from earlier in the test,
        // so the other package is the latest to come to the front.
        moveToForeground("com.example.other", 1000L);
        fire(screenOn());
        assertReachedWithoutAd("another app in front");
    }

    // The receiver ran (it logs every broadcast) but loaded no ad.
    private static void assertReachedWithoutAd(String situation) {
        assertTrue(situation, logged("ReminderReceiver", "time to show reminder ad"));
        assertFalse(situation, logged("ReminderReceiver", "start load ad"));
        // Cleared so the next situation's checks see only its own messages.
        ShadowLog.clear();
    }

    private static void assertDueIn(long delayMs, long before, ScheduledAlarm alarm) {
        long after = System.currentTimeMillis();
        // The due time must fall within the window shifted by the delay: if before is 1,000, after
        // is 1,005 and the delay is 60,000, the trigger must lie between 61,000 and 61,005.
        assertTrue(alarm.triggerAtTime >= before + delayMs && alarm.triggerAtTime <= after + delayMs);
    }

    private ScheduledAlarm screenOn() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        // Takes the earliest pending alarm, or null when none is set.
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull("no alarm after screen-on", alarm);
        return alarm;
    }

    private void fire(ScheduledAlarm alarm) {
        alarms.fireAlarm(alarm);
        idle();
    }

    // Robolectric answers MODE_ALLOWED for an op never set, so both cases are set explicitly.
    private void setUsageAccess(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    private void moveToForeground(String packageName, long agoMs) {
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                packageName, System.currentTimeMillis() - agoMs, UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A substring match, so messages may carry more text, as in "show ad. position=1016".
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper without moving its clock ahead.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
