/*
 * Runs the MoPub ad mode: settings pick MoPub units, a screen is built, and the main looper is
 * polled until the ad content, the VIP badge or the next screen appears. The h2000dp qualifier
 * lets row() find holders without scrolling. main() waits until the row at position 3 is bound, so
 * tests start with the tips list filled.
 */
package com.quabera.walkthroughapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabera.walkthroughapp.activity.MainActivity;
import com.quabera.walkthroughapp.activity.StartActivity;
import com.quabera.walkthroughapp.utils.PrefIsShow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The jobs in MoPub mode (J9, J12, J16, J17). A tall screen lays out all 4 tips. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MoPubTest {

    @Before
    public void feeds() {
        Harness.serveFeeds();
    }

    /**
     * Gives null for a position the RecyclerView has not laid out, instead of throwing.
     */
    private static View row(RecyclerView rv, int position) {
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static MainActivity main(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView rv = main.findViewById(R.id.recycler_view);
        // Waiting for position 3 means at least four rows are bound.
        assertTrue(Harness.waitUntil(() -> row(rv, 3) != null, 8000));
        return main;
    }

    @Test
    public void j9StartScreenShowsNativeAd() {
        Harness.settings("ModeAdsNative", "mopub", "MoPubNativeUnitId", "n1");
        // layoutAd is the frame the native ad view is added into.
        FrameLayout frame = Robolectric.buildActivity(StartActivity.class).setup().get().findViewById(R.id.layoutAd);
        assertTrue(Harness.waitUntil(() -> frame.getChildCount() == 1, 8000));
        assertEquals("Ad: n1", ((TextView) frame.findViewById(R.id.mopub_native_ad_title)).getText().toString());
    }

    @Test
    public void j12InterstitialShowsOnStartAndFreeTip() {
        Harness.interstitialOnStartAndFreeTip("mopub", "MoPubInterstitialUnitId", "MoPubAd", "onInterstitialShown");
    }

    @Test
    public void j16RewardedVideoUnlocksVipTip() {
        Harness.settings("ModeAdsNative", "mopub", "ModeAdsRewardedVideo", "mopub", "MoPubRewardedUnitId", "r1");
        MainActivity main = main(null);
        RecyclerView rv = main.findViewById(R.id.recycler_view);
        // Before the unlock, row 2 carries the VIP badge.
        assertEquals(View.VISIBLE, row(rv, 2).findViewById(R.id.layout_vip).getVisibility());
        row(rv, 2).performClick();
        View unlock = ShadowDialog.getLatestDialog().findViewById(R.id.btn_show_ad);
        // The button is checked right away, without waiting for it to become enabled.
        assertTrue(unlock.isEnabled());
        unlock.performClick();
        // The row is looked up again on each poll because the holder at position 2 can change when
        // the list rebinds; a null row keeps the wait going instead of throwing.
        assertTrue(Harness.waitUntil(() -> row(rv, 2) != null
                && row(rv, 2).findViewById(R.id.layout_vip).getVisibility() == View.GONE, 8000));
        // The stored unlock list then holds exactly the one entry "2".
        assertEquals("[2]", PrefIsShow.loadArray(main).toString());
    }

    @Test
    public void j17AdRowAmongTipsAndTipAfterItOpensItself() {
        Harness.settings("ModeAdsNative", "mopub", "MoPubNativeUnitId", "n1");
        MainActivity main = main(null);
        RecyclerView rv = main.findViewById(R.id.recycler_view);
        // The ad row sits at position 2, so the tips after it move down by one position.
        assertTrue(Harness.waitUntil(() -> row(rv, 2).findViewById(R.id.mopub_native_ad_title) != null, 8000));
        assertEquals("Ad: n1", ((TextView) row(rv, 2).findViewById(R.id.mopub_native_ad_title)).getText().toString());
        assertEquals("Getting Started", ((TextView) row(rv, 0).findViewById(R.id.tip_title)).getText().toString());
        // Position 4 must map back to the right tip despite the ad row, so the started intent
        // carries that tip's own title.
        Harness.tipsRow(main, 4).performClick();
        assertEquals("Speed Run Route", Harness.nextStarted(main).getStringExtra("text_title"));
    }
}
