/*
 * Reads integer ad settings from the private "ad_config" preferences; each getInstance call wraps
 * the preferences of the context it is given.
 */
package com.dravidor.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ad settings stored in the "ad_config" preferences, one int per position and key, under
 * position + "_" + key.
 */
public class ConfigManager {
    private final SharedPreferences preferences;

    private ConfigManager(Context context) {
        preferences = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    // Cheap to build: the platform caches the preferences file, so no process-wide instance is
    // kept (it would outlive the context it was built from).
    public static ConfigManager getInstance(Context context) {
        return new ConfigManager(context);
    }

    /** Returns the value of key for the ad position, or 0 when unset. */
    public int getValue(String key, int position) {
        // For position 3 and key "count" the stored key is "3_count"; a missing key gives 0, so
        // unset and zero look alike.
        return preferences.getInt(position + "_" + key, 0);
    }
}
