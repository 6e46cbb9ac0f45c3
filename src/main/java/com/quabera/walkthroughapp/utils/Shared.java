package com.quabera.walkthroughapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The operator's settings. The app only reads them; the start command and the tests write them
 * into this store before the app starts.
 */
public class Shared {

    public static final String PREFERENCES_NAME = "settings";

    private final SharedPreferences preferences;

    public Shared(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
