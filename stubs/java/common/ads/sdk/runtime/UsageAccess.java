// Stand-in for the ad SDK's usage-access helper, which no registry serves.
package common.ads.sdk.runtime;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

public class UsageAccess {
    /** True when this app may read usage stats, so the foreground app can be queried. */
    public static boolean canQueryForeground(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
