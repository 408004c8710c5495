package com.obviro.libreminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import common.ads.sdk.runtime.ForegroundApps;
import common.ads.sdk.runtime.FullScreenAdLoader;
import com.obviro.libad.core.OrientationUtils;
import common.ads.sdk.runtime.UsageAccess;

import com.dravidor.commerce.config.AdContextWrapper;
import com.dravidor.core.AdListener;
import com.dravidor.core.AdLoadOptions;
import com.dravidor.core.EventTracker;
import com.dravidor.core.FullAdType;
import com.dravidor.utils.LogUtils;

public class ReminderReceiver extends BroadcastReceiver {
    private FullScreenAdLoader reminderAd;
    private final String tag = getClass().getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        final int position = intent.getIntExtra("position", 0);
        EventTracker.getInstance().track("CB03", position, "time to show reminder ad " + System.currentTimeMillis());
        LogUtils.d(tag, "time to show reminder ad " + position);

        if (position == 0) {
            return;
        }

        if (!canShowAd(context, position))
            return;

        reminderAd = new FullScreenAdLoader(context.getApplicationContext(), position, FullAdType.AppOutside);
        EventTracker.getInstance().track("AD03", position, "start load ad. position=" + position + " time=" + System.currentTimeMillis());
        LogUtils.d(tag, "start load ad. position= " + position);

        AdContextWrapper.crateAdContext(context, null);

        reminderAd.load(null, new AdListener() {
            @Override
            public void onAdLoaded() {
                EventTracker.getInstance().track("AD04", position, "ad load success, show ad. position=" + position + " time=" + System.currentTimeMillis());
                LogUtils.d(tag, "ad load success, show ad. position=" + position);
                reminderAd.show();
            }

            @Override
            public void onAdShown() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailed() {
                EventTracker.getInstance().track("AD05", position, "ad load failed. position=" + position + " time=" + System.currentTimeMillis());
                LogUtils.d(tag, "ad load failed. position=" + position);
            }
        }, new AdLoadOptions() {
            @Override
            public boolean isCacheOnly() {
                return false;
            }

            @Override
            public long getTimeout() {
                return 0;
            }
        });
    }

    private boolean canShowAd(Context context, int position) {
        try {
            if (UsageAccess.canQueryForeground(context)) {
                String topActivity = ForegroundApps.getForegroundPackage(context);
                if (!topActivity.equals(context.getPackageName()) && !ForegroundApps.isHomeScreen(context)) {
                    EventTracker.getInstance().track("AD06", position, "Foreground Process is others app. position=" + position + " time=" + System.currentTimeMillis());
                    LogUtils.d(tag, "Foreground Process is others app, can not show ad. position= " + position);
                    return false;
                }
            } else if(!OrientationUtils.isPortrait(context)) {
                EventTracker.getInstance().track("AD06", position, "phone is landscape. position=" + position + " time=" + System.currentTimeMillis());
                LogUtils.d(tag, "phone is landscape, can not show ad. position= " + position);
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
