/*
 * Keeps one process-wide wrapper around a private SharedPreferences file. Writes use apply, and
 * reads look the key up in getAll, so a value stored as any type can be read back as text or as a
 * number.
 */
package com.velnera.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store for what sign-in and the home screens save for later screens.
 * A missing string reads as "" and a missing number as 0.
 */
public class AppPreferences {

    private static final String PREFS_NAME = "VelneraPrefs";

    private static AppPreferences instance;

    private final Context appContext;

    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance(Context context) {
        // The instance is rebuilt when called with a different application context, so it always
        // matches the caller's application.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public void addString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void addInteger(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        Object value = preferences.getAll().get(key);
        // Any stored type is turned into text: an int 7 reads as "7".
        return value == null ? "" : String.valueOf(value);
    }

    public int getInt(String key) {
        Object value = preferences.getAll().get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        // A stored string "12" parses to 12; text such as "x", or a long too big for an int, gives
        // 0.
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
