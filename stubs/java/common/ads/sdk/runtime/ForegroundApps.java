// Stand-in for the ad SDK's foreground-app helper, which no registry serves.
package common.ads.sdk.runtime;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

public class ForegroundApps {
    private static final long WINDOW_MS = 60L * 60L * 1000L;

    /** The package last moved to the foreground within the past hour, or null when none was. */
    public static String getForegroundPackage(Context context) {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = manager.queryEvents(now - WINDOW_MS, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String packageName = null;
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                packageName = event.getPackageName();
            }
        }
        return packageName;
    }

    /** True when the foreground package is the default home app. */
    public static boolean isHomeScreen(Context context) {
        String foreground = getForegroundPackage(context);
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return foreground != null && info != null && info.activityInfo != null
                && foreground.equals(info.activityInfo.packageName);
    }
}
