/*
 * Reports whether a permission request ended granted or denied.
 */
package com.obviro.permission.annotation;

public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
