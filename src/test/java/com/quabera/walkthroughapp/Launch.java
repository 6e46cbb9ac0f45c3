/*
 * Reads key=value pairs from the properties file, turns trimmed values of exactly "true" or
 * "false" into Booleans and keeps the others as strings, then starts the feeds and stores the
 * pairs before anything is built. It then builds whichever activity the package's launcher intent
 * names, runs the main looper in one-second steps until two dumps of the view tree in a row match
 * or twenty seconds pass, and prints the activity's simple name above that tree. describe turns
 * each visible view into an indented line with its id, class name and any text.
 */
package com.quabera.walkthroughapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The start command (see README): starts the app on Robolectric as Android would, with the
 * settings of the properties file named by -Dsettings, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Properties properties = new Properties();
        // With no -Dsettings the properties stay empty, so settings() only clears what is stored.
        if (System.getProperty("settings") != null) {
            try (Reader reader = new FileReader(System.getProperty("settings"))) {
                properties.load(reader);
            }
        }
        List<Object> pairs = new ArrayList<>();
        for (String key : properties.stringPropertyNames()) {
            String value = properties.getProperty(key).trim();
            pairs.add(key);
            // Only the exact lowercase words become Booleans, so "True" or "1" are stored as
            // strings; Harness.settings uses putBoolean for Booleans and putString for the rest.
            pairs.add(value.equals("true") || value.equals("false") ? Boolean.valueOf(value) : value);
        }
        // Both happen before setup(), so the activity's create and resume steps already see the
        // served feeds and stored settings.
        Harness.serveFeeds();
        Harness.settings(pairs.toArray());

        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();

        // The screen has settled when a second of running shows nothing new.
        String shown = "";
        String before;
        // The twenty-second cap means a screen that never stops changing still ends with a print.
        long end = System.currentTimeMillis() + 20000;
        do {
            before = shown;
            // A condition that is never true makes waitUntil run the main looper for the whole
            // second, so posted results can land before the next dump.
            Harness.waitUntil(() -> false, 1000);
            // The first pass compares with the empty string, so at least two passes run unless the
            // tree itself renders empty.
            shown = describe(activity.getWindow().getDecorView(), "");
        } while (!shown.equals(before) && System.currentTimeMillis() < end);
        System.out.println(activity.getClass().getSimpleName() + "\n" + shown);
    }

    /**
     * A view that is INVISIBLE or GONE drops out together with all its children.
     */
    private static String describe(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder line = new StringBuilder(indent);
        if (view.getId() != View.NO_ID) {
            // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for ids
            // with no resource entry, such as ones made by View.generateViewId, so the numeric id
            // is printed instead.
            try {
                line.append('#').append(view.getResources().getResourceEntryName(view.getId())).append(' ');
            } catch (RuntimeException e) {
                line.append('#').append(view.getId()).append(' ');
            }
        }
        line.append(view.getClass().getSimpleName());
        // Empty text is left off, so blank labels show only their class.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        line.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of nesting adds two spaces of indent.
                line.append(describe(((ViewGroup) view).getChildAt(i), indent + "  "));
            }
        }
        return line.toString();
    }
}
