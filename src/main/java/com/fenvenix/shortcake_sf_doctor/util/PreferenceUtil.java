/*
 * Reads and writes the app's default SharedPreferences, choosing the boolean or the string
 * accessor from the runtime type of the value given.
 */
package com.fenvenix.shortcake_sf_doctor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 默认SharedPreferences的存取, by the type of the value (Boolean or String).
 */
public class PreferenceUtil {

    public static Object get(Context context, String key, Object defValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        }
        // Any default that is not a Boolean is cast to String, so it must be a String or null; a
        // null default makes a missing key return null.
        return sp.getString(key, (String) defValue);
    }

    public static Object getPreference(Context context, String key, Object defValue) {
        return get(context, key, defValue);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static void remove(Context context, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
    }
}
