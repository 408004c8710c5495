/*
 * Makes one random id per install and keeps it in the private "user" preferences.
 */
package com.dravidor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UserUtils {
    private static final String PREFS_NAME = "user";
    private static final String KEY_USER_ID = "user_id";

    /**
     * The id of this install: a random UUID made on the first call and kept in preferences.
     */
    public static synchronized String getUserId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String userId = preferences.getString(KEY_USER_ID, null);
        // synchronized stops two threads of this process from each making an id; apply updates the
        // in-memory value at once and writes to disk later.
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_USER_ID, userId).apply();
        }
        return userId;
    }
}
