/*
 * Gathers static helpers used from activities: a network check, opening the store page, sharing
 * the app, and the update and one-time rating dialogs. Rate_App is the common target, since the
 * positive button of both dialogs calls it. Rate_App and share_app both use storeLink for the web
 * address. The rating flag lives in its own private preferences file: showDialogRating writes it
 * and isShowingDialogRating reads it, so a caller can check the flag to show the prompt just once.
 */
package com.quabera.walkthroughapp.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.quabera.walkthroughapp.R;

public class Utils {

    // The app's own store for what the app itself remembers (not the operator's "settings").
    private static final String PREFERENCES_NAME = "app_state";
    private static final String KEY_RATING_SHOWN = "rating_shown";

    /**
     * 0 when there is no connection, 1 for Wi-Fi, 2 for any other connected network.
     */
    public static int getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the first check turns
        // that into 0.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Only TYPE_WIFI gives 1; mobile, Ethernet or any other connected type gives 2.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return 2;
    }

    /**
     * Opens the app's page in the store app, or on the web when no store app answers.
     */
    public static void Rate_App(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // The market scheme needs a store app to handle it. With none installed, startActivity
            // throws ActivityNotFoundException and the catch opens the same page over https
            // instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(storeLink(activity))));
        }
    }

    public static void share_app(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The shared text is the share_app_text string, a space, then the store web link for this
        // package.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text) + " " + storeLink(activity));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_app_title)));
    }

    public static void showDialogUpdate(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.update_dialog_title)
                .setMessage(R.string.update_dialog_message)
                .setPositiveButton(R.string.update_dialog_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Rate_App(activity);
                    }
                })
                .setNegativeButton(R.string.dialog_later, null)
                .show();
    }

    /**
     * True once the rating prompt has been shown.
     */
    public static boolean isShowingDialogRating(Context context) {
        // Reads false until showDialogRating has run once, since nothing else writes this key.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_RATING_SHOWN, false);
    }

    public static void showDialogRating(final Activity activity) {
        // Stored as soon as it shows, so the prompt comes once whatever the user picks.
        activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_RATING_SHOWN, true).apply();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rating_dialog_title)
                .setMessage(R.string.rating_dialog_message)
                .setPositiveButton(R.string.rating_dialog_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Rate_App(activity);
                    }
                })
                .setNegativeButton(R.string.dialog_later, null)
                .show();
    }

    /**
     * Builds the web store address from the running package name, so it follows the application id
     * without a fixed value.
     */
    private static String storeLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }
}
