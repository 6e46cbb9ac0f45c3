package com.quabera.walkthroughapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the ids of tips unlocked by a rewarded ad, in the app's own store (not "settings"), so an
 * unlock survives a reload.
 */
public class PrefIsShow {

    private static final String PREFERENCES_NAME = "pref_is_show";
    private static final String KEY_SIZE = "array_size";
    private static final String KEY_ITEM = "array_";

    public static void saveArray(Context context, String id) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Appends the id after the ones already kept.
        int size = preferences.getInt(KEY_SIZE, 0);
        preferences.edit()
                .putString(KEY_ITEM + size, id)
                .putInt(KEY_SIZE, size + 1)
                .apply();
    }

    public static List<String> loadArray(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        int size = preferences.getInt(KEY_SIZE, 0);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ids.add(preferences.getString(KEY_ITEM + i, ""));
        }
        return ids;
    }
}
