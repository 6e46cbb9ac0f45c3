// A plain stand-in for SafeDK's Logger, used because SafeDK is not served here: it logs through
// android.util.Log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
