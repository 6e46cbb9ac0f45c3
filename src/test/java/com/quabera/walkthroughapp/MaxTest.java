/*
 * Each test writes Max-mode settings through Harness, builds a screen with Robolectric and polls
 * the main looper until the ad view under test fills. The ad views are expected to show "Ad: "
 * followed by the unit id as the text of their first child. setUp starts the feeds before every
 * test so the tips lists have data. j21 instead drives AddManager directly, setting its static
 * counter, interval and availability flag by hand so the pacing starts from a known state.
 */
package com.quabera.walkthroughapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;


import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.quabera.walkthroughapp.activity.MainActivity;
import com.quabera.walkthroughapp.activity.StartActivity;
import com.quabera.walkthroughapp.ads.AddManager;
import com.quabera.walkthroughapp.utils.PrefIsShow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Mode max: native ad, interstitials, rewarded unlock, banner and AddManager's pacing. */
@RunWith(RobolectricTestRunner.class)
public class MaxTest {

    @Before
    public void setUp() {
        Harness.serveFeeds();
    }

    /**
     * Assumes v is a ViewGroup whose first child is a TextView; anything else ends in a
     * ClassCastException that fails the test.
     */
    private static String text(View v) {
        return ((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString();
    }

    @Test
    public void j9_nativeAdFillsCard() {
        Harness.settings("ModeAdsNative", "max", "MaxNativeUnitId", "nat-1");
        StartActivity s = Robolectric.buildActivity(StartActivity.class).setup().get();
        ViewGroup layout = s.findViewById(R.id.native_ad_layout);
        // Waits for exactly one child, the native ad view added into the layout.
        assertTrue(Harness.waitUntil(() -> layout.getChildCount() == 1, 2000));
        assertTrue(layout.getChildAt(0) instanceof MaxNativeAdView);
        assertEquals("Ad: nat-1", text(layout.getChildAt(0)));
        assertEquals(View.VISIBLE, s.findViewById(R.id.card).getVisibility());
    }

    @Test
    public void j12_interstitialOnStartAndFreeTip() {
        Harness.interstitialOnStartAndFreeTip("max", "MaxInterstitialUnitId", "MaxAd", "Interstitial displayed");
    }

    @Test
    public void j13_tipsListToldOfTips() {
        Harness.listToldOfTips("ModeAdsNative", "max", "MaxBannerUnitId", "ban-1");
    }

    @Test
    public void j16_rewardedUnlocksVipTip() {
        Harness.settings("ModeAdsRewardedVideo", "max", "MaxRewardedUnitId", "rew-1");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        Harness.tipsRow(m, 2).performClick();
        Button b = ShadowDialog.getLatestDialog().findViewById(R.id.btn_show_ad);
        // The dialog's button is clicked only once it has become enabled.
        assertTrue(Harness.waitUntil(b::isEnabled, 2000));
        b.performClick();
        // The unlocked row's position is stored as the string "2".
        assertTrue(Harness.waitUntil(() -> PrefIsShow.loadArray(m).contains("2"), 2000));
        // tipsRow scrolls to the row again before the badge inside it is checked.
        View vip = Harness.tipsRow(m, 2).findViewById(R.id.layout_vip);
        assertTrue(Harness.waitUntil(() -> vip.getVisibility() == View.GONE, 2000));
    }

    @Test
    public void j18_bannerShownAndDestroyed() {
        Harness.settings("ModeAdsNative", "max", "MaxBannerUnitId", "ban-1");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup adView = c.get().findViewById(R.id.adView);
        // The banner is the first child of the adView container.
        MaxAdView banner = (MaxAdView) adView.getChildAt(0);
        assertTrue(Harness.waitUntil(() -> banner.getChildCount() == 1, 2000));
        assertEquals("Ad: ban-1", text(banner));
        // Taking the activity down through pause, stop and destroy must leave the banner with no
        // children.
        c.pause().stop().destroy();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void j21_showNextPacing() throws Exception {
        Field f = AddManager.class.getDeclaredField("isAdsAvailable");
        f.setAccessible(true);
        // The null receiver works only because the field is static; setAccessible is needed
        // because it is not public.
        f.setBoolean(null, false);
        AddManager.adCounter = 0;
        // A counter of 0 with an interval of 2 puts the first showNext call between intervals.
        AddManager.adInterval = 2;
        Activity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent go = new Intent("go");
        // Loading starts here, and the two calls below come before it has finished.
        AddManager.load(a);
        // 1st call: between intervals. 2nd: the ad has not loaded yet. Both navigate at once.
        for (int n = 0; n < 2; n++) {
            AddManager.showNext(a, go);
            assertSame(go, shadowOf(a).getNextStartedActivity());
        }
        // Running the looper for 100 ms lets the load finish before the next calls.
        Harness.waitUntil(() -> false, 100);
        // The 3rd call falls between intervals again, so it navigates at once.
        AddManager.showNext(a, go);
        assertSame(go, shadowOf(a).getNextStartedActivity());
        // The 4th call, with the ad loaded, starts nothing right away; nextStarted then waits up
        // to 8 seconds for the intent to start later.
        AddManager.showNext(a, go);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertSame(go, Harness.nextStarted(a));
    }
}
