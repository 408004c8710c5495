/*
 * Finds which of the given permissions the app lacks, checking overlay and settings-write access
 * through Settings and every other permission through PermissionChecker.
 */
package com.obviro.permission.annotation;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {
    /**
     * 是否是android6.0
     * @return boolean
     */
    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 返回没有的权限
     * @param activity activity
     * @param permissions String[]
     * @return List<String>
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static List<String> getDeniedPermissions(Activity activity, String... permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        // Below API 23 there are no runtime permissions, so the empty list reports nothing
        // missing.
        if (!isMarshmallow()) {
            return deniedPermissions;
        }


        // The array and each entry must be non-null. Output keeps input order, and a denied
        // permission listed twice appears twice; for example {CAMERA, SYSTEM_ALERT_WINDOW} with
        // the camera granted and overlays off yields [SYSTEM_ALERT_WINDOW].
        for (String permission : permissions) {
            // Overlay access is not granted through the normal runtime check, so
            // Settings.canDrawOverlays decides it.
            if (isMarshmallow() && permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                if (!Settings.canDrawOverlays(activity)) {
                    deniedPermissions.add(permission);
                }
            } else if (isMarshmallow() && permission.equals(Manifest.permission.WRITE_SETTINGS)) {
                if (!Settings.System.canWrite(activity)) {
                    deniedPermissions.add(permission);
                }
            } else if (PermissionChecker.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }

        return deniedPermissions;
    }
}
