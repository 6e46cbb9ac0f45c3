/*
 * Runs the start and main activities under Robolectric with the ad mode set to admob, and checks
 * what the user would see. It covers the native ad on the start screen, an interstitial on start
 * and on a free tip, the rewarded flow that unlocks a VIP tip and keeps it unlocked, and native
 * ads placed between tips. Harness writes the settings before each activity is built, and setUp
 * serves the feeds before every test, so each test starts from the same tip data.
 */
package com.quabera.walkthroughapp;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.quabera.walkthroughapp.activity.MainActivity;
import com.quabera.walkthroughapp.activity.StartActivity;
import com.quabera.walkthroughapp.utils.PrefIsShow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Mode admob: native ads, interstitials and the rewarded unlock. */
@RunWith(RobolectricTestRunner.class)
public class AdmobTest {

    @Before
    public void setUp() {
        Harness.serveFeeds();
    }

    private static String headline(View ad) {
        return ((TextView) ad.findViewById(R.id.admob_ad_headline)).getText().toString();
    }

    @Test
    public void j9_nativeAdInLayoutAd() {
        Harness.settings("ModeAdsNative", "admob", "AdmobNativeUnitId", "nat-1");
        StartActivity s = Robolectric.buildActivity(StartActivity.class).setup().get();
        ViewGroup layout = s.findViewById(R.id.layoutAd);
        // The ad arrives after setup returns, so the test waits for the child instead of checking
        // at once.
        assertTrue(Harness.waitUntil(() -> layout.getChildCount() == 1, 2000));
        View ad = layout.getChildAt(0);
        assertTrue(ad instanceof NativeAdView);
        // show_native_ad came before the load: the wish must still show it.
        assertTrue(ad.isShown());
        // The expected headline contains the unit id set above, which ties the shown ad to that
        // setting.
        assertEquals("Ad: nat-1", headline(ad));
    }

    @Test
    public void j12_interstitialOnStartAndFreeTip() {
        Harness.interstitialOnStartAndFreeTip("admob", "AdmobInterstitialUnitId", "AdmobAd", "Interstitial shown");
    }

    @Test
    public void j16_rewardedUnlocksVipTip() {
        // No unit id yet: the rewarded ad fails, so the button must stay "Loading...".
        Harness.settings("ModeAdsRewardedVideo", "admob");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = c.get();
        // Row 2 holds a VIP tip here; tapping it opens the unlock dialog that getLatestDialog then
        // returns.
        Harness.tipsRow(m, 2).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_close).performClick();
        assertFalse(d.isShowing());

        // d is reused after this tap, so the test expects the activity to show the same dialog
        // object again. Its button is read while the rewarded ad still has no unit id.
        Harness.tipsRow(m, 2).performClick();
        Button b = d.findViewById(R.id.btn_show_ad);
        assertEquals("Loading...", b.getText().toString());
        assertFalse(b.isEnabled());
        // With a unit id the ad reloaded on resume enables the open dialog's button.
        Harness.settings("ModeAdsRewardedVideo", "admob", "AdmobRewardedUnitId", "rew-1");
        c.pause().resume();
        assertTrue(Harness.waitUntil(b::isEnabled, 2000));
        // Clicking the enabled button shows the ad and closes the dialog. The reward then hides
        // the badge and stores the tip's id "2" in PrefIsShow.
        b.performClick();
        assertFalse(d.isShowing());
        View vip = Harness.tipsRow(m, 2).findViewById(R.id.layout_vip);
        assertTrue(Harness.waitUntil(() -> vip.getVisibility() == View.GONE, 2000));
        assertTrue(PrefIsShow.loadArray(m).contains("2"));

        // A fresh activity reads the kept id back, so the badge is gone without any ad being
        // shown.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, Harness.tipsRow(again, 2).findViewById(R.id.layout_vip).getVisibility());
    }

    @Test
    public void j17_nativeAdsMixedIntoTips() {
        Harness.settings("ModeAdsNative", "admob", "AdmobNativeUnitId", "nat-2");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = m.findViewById(R.id.recycler_view);
        // 4 tips: AD_COUNT 2 ads load, then one goes before every 2nd tip (none after the last).
        assertTrue(Harness.waitUntil(() -> rv.getAdapter().getItemCount() == 5, 8000));
        // Row 2 is now the ad. The tip that held row 2 in j16 moves to row 3 and still shows its
        // badge, since this test unlocks nothing.
        View ad = Harness.tipsRow(m, 2);
        assertTrue(ad instanceof NativeAdView);
        assertEquals("Ad: nat-2", headline(ad));
        assertEquals(View.VISIBLE, Harness.tipsRow(m, 3).findViewById(R.id.layout_vip).getVisibility());
    }
}
