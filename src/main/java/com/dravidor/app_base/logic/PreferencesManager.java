/*
 * Opens the private "app_prefs" preferences once and hands out PreferenceValue objects, each bound
 * to one key of that shared instance.
 */
package com.dravidor.app_base.logic;

import android.content.Context;
import android.content.SharedPreferences;

import common.app.lib.core.PreferenceValue;

/**
 * Hands out values kept in the app's preferences file.
 */
public class PreferencesManager {
    public static final String PREFS_NAME = "app_prefs";

    private final SharedPreferences preferences;

    public PreferencesManager(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call returns a new object; get reads the stored value every time, so it sees later
     * writes, and gives defaultValue while the key is unset.
     */
    public PreferenceValue<String> getString(String key, final String defaultValue) {
        return new PreferenceValue<String>(preferences, key) {
            @Override
            public String get() {
                return preferences.getString(key, defaultValue);
            }

            @Override
            public void set(String value) {
                preferences.edit().putString(key, value).apply();
            }
        };
    }
}
