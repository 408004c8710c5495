/*
 * Abstract get and set over one key of a SharedPreferences; subclasses, such as the one in
 * PreferencesManager, fix the value type and the default.
 */
package common.app.lib.core;

import android.content.SharedPreferences;

/**
 * One SharedPreferences key, read and written as a T.
 */
public abstract class PreferenceValue<T> {
    protected final SharedPreferences preferences;
    protected final String key;

    protected PreferenceValue(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    public abstract T get();

    public abstract void set(T value);
}
