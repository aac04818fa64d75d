/*
 * Thin wrapper over one private SharedPreferences file; AppUtils.isLocked reads the reward time
 * from it.
 */
package com.renlazo.hindilogoart.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, one file for all keys.
 */
public class PrefsUtils {

    public static final String REWARD_TIME_KEY = "reward_time";
    private static final String PREFS_NAME = "hindi_logo_art";

    public static void saveValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        // Only Long values are stored; a value of any other type leaves the preferences unchanged,
        // though apply still runs.
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        // apply writes to disk in the background, but getLong sees the new value at once in the
        // same process.
        editor.apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }
}
