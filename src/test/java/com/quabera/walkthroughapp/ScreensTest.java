/*
 * Exercises the app's screens with no ads set: each test starts with the feeds served and the
 * settings cleared, builds an activity, clicks its buttons and checks the views, dialogs and
 * started intents that follow. tips() gives a tips screen once four items have arrived, card()
 * lays the list out by hand so its holders exist, and afterLoading checks that a loading dialog
 * shows while the next screen is pending and is gone once it starts. Being offline is set through
 * the ConnectivityManager shadow, and a failed fetch through the feeds.port system property.
 */
package com.quabera.walkthroughapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabera.walkthroughapp.activity.DetailsActivity;
import com.quabera.walkthroughapp.activity.MainActivity;
import com.quabera.walkthroughapp.activity.PrivacyActivity;
import com.quabera.walkthroughapp.activity.StartActivity;
import com.quabera.walkthroughapp.holders.MainViewHolder;
import com.quabera.walkthroughapp.utils.PrefIsShow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Start, privacy, tips list, no connection, details and the tips screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        Harness.serveFeeds();
        // With no pairs, settings() only clears the stored preferences, so each test starts from
        // the defaults.
        Harness.settings();
    }

    private static MainActivity tips() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Four is the number of tips in the served feed.
        assertTrue(Harness.waitUntil(() -> list.getAdapter().getItemCount() == 4, 8000));
        return main;
    }

    private static MainViewHolder card(MainActivity main, int i) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Measuring and laying out at 1080 by 8000 pixels makes holders for all four rows;
        // otherwise findViewHolderForAdapterPosition can give null for rows not yet laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return (MainViewHolder) list.findViewHolderForAdapterPosition(i);
    }

    /** Waits for the loading dialog to close and the next screen to start. */
    private static Intent afterLoading(Activity from) {
        Dialog loading = ShadowDialog.getLatestDialog();
        // Right after the click, the latest dialog must be showing and hold text_loading, which
        // marks it as the loading dialog.
        assertTrue(loading.isShowing() && loading.findViewById(R.id.text_loading) != null);
        // peek leaves the intent in place, so getNextStartedActivity below can return it.
        assertTrue(Harness.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 8000));
        // The dialog must be closed by the time the next screen has started.
        assertFalse(loading.isShowing());
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void startShowsLoadingThenTips() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btnStart).performClick();
        assertEquals(MainActivity.class.getName(), afterLoading(start).getComponent().getClassName());
    }

    @Test
    public void privacyShowsPolicy() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btnPrivacy).performClick();
        // Privacy starts at once with no loading step, so no wait is needed.
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        TextView text = privacy.findViewById(R.id.privacy_text);
        assertEquals(privacy.getString(R.string.privacy_policy), text.getText().toString());
        // isShown also needs every ancestor to be visible.
        assertTrue(text.isShown());
    }

    @Test
    public void tipsShowTextAndVipBadge() {
        MainActivity main = tips();
        MainViewHolder first = card(main, 0);
        assertEquals("Getting Started", first.mTitle.getText().toString());
        assertTrue(first.mDescription.getText().toString().startsWith("Finish the tutorial"));
        for (int i = 0; i < 4; i++) {
            // Only the tip at position 2 carries the VIP badge.
            assertEquals(i == 2, card(main, i).mLayoutVip.getVisibility() == View.VISIBLE);
        }
        // An unlocked id shows free after the next fetch; one kept from a longer list is passed over.
        PrefIsShow.saveArray(main, "2");
        PrefIsShow.saveArray(main, "7");
        // tips() builds a new screen whose fetch reads the saved ids.
        assertEquals(View.GONE, card(tips(), 2).mLayoutVip.getVisibility());
    }

    @Test
    public void noConnectionShowsPanelAndTryAgainLoads() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back for the second half.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is the offline state, and the panel shows for it at once.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View panel = main.findViewById(R.id.layout_no_wifi);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, panel.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        main.findViewById(R.id.btn_try_again).performClick();
        // Try again hides the panel at once, before the list has loaded.
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(Harness.waitUntil(() -> list.getAdapter().getItemCount() == 4, 8000));
    }

    @Test
    public void failedFetchShowsPanel() {
        // Sends the feed requests to a closed port for this test only.
        String port = System.getProperty("feeds.port");
        System.setProperty("feeds.port", "1");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View panel = main.findViewById(R.id.layout_no_wifi);
            assertTrue(Harness.waitUntil(() -> panel.getVisibility() == View.VISIBLE, 8000));
        } finally {
            // The port is restored in finally so later tests reach the served feeds even if the
            // wait fails.
            System.setProperty("feeds.port", port);
        }
    }

    @Test
    public void freeTipOpensDetails() {
        MainActivity main = tips();
        // Position 1 is a free tip, so the loading dialog comes before details.
        card(main, 1).itemView.performClick();
        Intent intent = afterLoading(main);
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Finding Hidden Chests", intent.getStringExtra("text_title"));
        assertEquals("free", intent.getStringExtra("state"));
        assertTrue(intent.getStringExtra("text_article").startsWith("Chests hide"));
        // Title, state, article and image link all come from that tip's feed entry.
        assertEquals("https://data.example/images/tip1.png", intent.getStringExtra("image_url"));
    }

    @Test
    public void backAndHomeCloseTips() {
        // A fresh activity is built for each button, since the first one is already finishing.
        for (int id : new int[] {R.id.btn_back, R.id.btn_home}) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(id).performClick();
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void detailsShowTheTip() {
        // Details is built straight from an intent with the four extras, without going through the
        // tips list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("text_title", "Boss").putExtra("state", "free")
                .putExtra("text_article", "Block twice.")
                .putExtra("image_url", "https://data.example/images/tip2.png");
        Activity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        assertEquals("Boss", ((TextView) details.findViewById(R.id.details_title)).getText().toString());
        assertEquals("Block twice.", ((TextView) details.findViewById(R.id.details_article)).getText().toString());
    }
}
