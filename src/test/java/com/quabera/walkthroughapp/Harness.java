package com.quabera.walkthroughapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quabera.walkthroughapp.activity.DetailsActivity;
import com.quabera.walkthroughapp.activity.MainActivity;
import com.quabera.walkthroughapp.activity.StartActivity;
import com.quabera.walkthroughapp.utils.Shared;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;
import java.util.function.LongSupplier;

import feeds.FeedServer;

/** What the tests and the start command share: the feeds, the settings and waiting. */
public final class Harness {

    private Harness() {
    }

    /** Starts the feed-server stand-in once per JVM and points the feeds' https hosts at it. */
    public static void serveFeeds() {
        try {
            FeedServer.start(new File("stubs/feeds"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Clears the settings that utils.Shared reads, then writes the pairs of key and value. */
    public static void settings(Object... keyValues) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences(Shared.PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear();
        for (int i = 0; i < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            if (keyValues[i + 1] instanceof Boolean) {
                editor.putBoolean(key, (Boolean) keyValues[i + 1]);
            } else {
                editor.putString(key, String.valueOf(keyValues[i + 1]));
            }
        }
        editor.commit();
    }

    /**
     * Runs the main looper, which background threads (Volley, Glide, AsyncTask) post to, until
     * the condition holds or the time is up, and answers the condition.
     */
    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the next activity that the given one starts; null when none starts in time. */
    public static Intent nextStarted(Activity activity) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null, 8000);
        return started[0];
    }

    /**
     * Builds the tips screen with the settings and checks that its list is told of the four tips
     * once they arrive. The observer is registered before the main looper runs the feed's answer.
     */
    public static void listToldOfTips(Object... keyValues) {
        settings(keyValues);
        RecyclerView list = Robolectric.buildActivity(MainActivity.class).create().get()
                .findViewById(R.id.recycler_view);
        boolean[] told = new boolean[1];
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        assertTrue(waitUntil(() -> told[0], 8000));
        assertEquals(4, list.getAdapter().getItemCount());
    }

    /** Scrolls the tips list to the row at the position and gives its view. */
    public static View tipsRow(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        }, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * J12 in a mode with its own ad service: Start opens the tips screen and a free tip, tapped
     * twice, the details screen, and each time the interstitial shows, which the ad class logs
     * under the tag with the message.
     */
    public static void interstitialOnStartAndFreeTip(String mode, String unitIdKey, String tag, String message) {
        LongSupplier shown = () -> ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(message)).count();
        settings("ModeAdsInterstitial", mode, unitIdKey, "int-1");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btnStart).performClick();
        Intent intent = nextStarted(start);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(waitUntil(() -> shown.getAsLong() == 1, 2000));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        for (long n = 2; n <= 3; n++) {
            tipsRow(main, 0).performClick();
            assertEquals(DetailsActivity.class.getName(), nextStarted(main).getComponent().getClassName());
            long times = n;
            assertTrue(waitUntil(() -> shown.getAsLong() == times, 2000));
        }
    }
}
