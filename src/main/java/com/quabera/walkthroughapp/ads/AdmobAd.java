/*
 * Wraps AdMob native, interstitial and rewarded ads for one activity, reading each unit id from
 * Shared with an empty default. The native ad is inflated into a NativeAdView whose visibility and
 * background follow the flags from show_native_ad, so the caller may ask for display before or
 * after the load. Interstitial and rewarded ads load into fields that the is_*_loaded checks read
 * and that each show method clears before showing, so one load is shown once. Only the
 * interstitial reloads itself after dismissal, and onMainDestroy releases the native ad and drops
 * every loaded ad.
 */
package com.quabera.walkthroughapp.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.quabera.walkthroughapp.R;
import com.quabera.walkthroughapp.utils.Shared;

/**
 * AdMob native, interstitial and rewarded ads for one activity. Unit ids are the settings
 * AdmobNativeUnitId, AdmobInterstitialUnitId and AdmobRewardedUnitId.
 */
public class AdmobAd {

    private static final String TAG = "AdmobAd";

    Activity activity;
    Shared shared;
    /**
     * The current native ad; it is destroyed when a newer one loads and in onMainDestroy.
     */
    NativeAd nativeAd;
    /**
     * Null until the first native load and again after onMainDestroy.
     */
    NativeAdView nativeAdView;
    /**
     * Null until a rewarded load succeeds, and cleared again by a failed load or by showing.
     */
    RewardedAd rewardedAd;

    // AdsManager polls this from its background thread.
    private volatile InterstitialAd interstitialAd;

    // show_native_ad may come before the native ad has loaded, so the wish is kept here and
    // applied when the ad arrives.
    private boolean nativeShown = false;
    /**
     * True gives the native view the colorCard background, false a transparent one.
     */
    private boolean nativeBackground = false;

    public AdmobAd(Activity activity) {
        this.activity = activity;
        this.shared = new Shared(activity);
    }

    /**
     * Every call starts a new native request; the loaded view is inflated without a parent, so the
     * caller must attach the view it receives to a layout.
     */
    public void createNative(final NativeAdCallback callback) {
        AdLoader adLoader = new AdLoader.Builder(activity, shared.getString("AdmobNativeUnitId", ""))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // A later load replaces the earlier ad, which is destroyed first; the
                        // earlier view is no longer updated here.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = ad;
                        nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.layout_native_admob, null);
                        TextView headline = nativeAdView.findViewById(R.id.admob_ad_headline);
                        TextView body = nativeAdView.findViewById(R.id.admob_ad_body);
                        headline.setText(ad.getHeadline());
                        body.setText(ad.getBody());
                        nativeAdView.setNativeAd(ad);
                        // Applied before the callback, so the caller gets a view that already has
                        // its final visibility: GONE if show_native_ad has not been called yet.
                        applyNative();
                        callback.onNativeAdLoaded(nativeAdView);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.e(TAG, "Native failed to load: " + adError.getMessage());
                        callback.onNativeAdFailedToLoad(adError.getMessage());
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Example: show_native_ad(true) before the load only sets the flags; when the ad arrives,
     * applyNative makes the view VISIBLE on the colorCard background.
     */
    public void show_native_ad(boolean background) {
        nativeShown = true;
        nativeBackground = background;
        applyNative();
    }

    // The native view stays hidden until show_native_ad asks for it.
    private void applyNative() {
        if (nativeAdView == null) {
            return;
        }
        nativeAdView.setVisibility(nativeShown ? View.VISIBLE : View.GONE);
        if (nativeBackground) {
            nativeAdView.setBackgroundResource(R.color.colorCard);
        } else {
            nativeAdView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * The result arrives asynchronously, so is_interstitial_ad_loaded stays false until onAdLoaded
     * runs.
     */
    public void createInterstitial() {
        InterstitialAd.load(activity, shared.getString("AdmobInterstitialUnitId", ""), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // No retry follows a failure; another interstitial loads only when
                // createInterstitial is called again.
                interstitialAd = null;
                Log.e(TAG, "Interstitial failed to load: " + adError.getMessage());
            }
        });
    }

    public boolean is_interstitial_ad_loaded() {
        return interstitialAd != null;
    }

    public void show_interstitial_ad() {
        InterstitialAd ad = interstitialAd;
        // Without a loaded ad nothing happens, so callers may call this without checking first.
        if (ad == null) {
            return;
        }
        // An ad is shown once, so it is dropped before showing.
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                Log.d(TAG, "Interstitial shown");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Load the next one for the next tap.
                createInterstitial();
            }
        });
        // The content callback is set before showing, so the reload on dismissal is already in
        // place.
        ad.show(activity);
    }

    /**
     * The callback hears about each load result; the loaded ad stays until show_rewarded_video
     * takes it.
     */
    public void createRewarded(final Callback callback) {
        RewardedAd.load(activity, shared.getString("AdmobRewardedUnitId", ""), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                callback.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                rewardedAd = null;
                Log.e(TAG, "Rewarded failed to load: " + adError.getMessage());
                callback.onAdFailedToLoad();
            }
        });
    }

    public boolean is_rewarded_video_loaded() {
        return rewardedAd != null;
    }

    /**
     * Nothing happens and the callback is not called when no ad is loaded. This method starts no
     * new load, so the next rewarded ad needs another createRewarded call.
     */
    public void show_rewarded_video(final Callback callback) {
        RewardedAd ad = rewardedAd;
        if (ad == null) {
            return;
        }
        rewardedAd = null;
        ad.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // Only an earned reward reaches the callback, always with true; closing the ad
                // without a reward calls nothing here.
                callback.onRewarded(true);
            }
        });
    }

    // These ads have nothing to pause or resume; the hooks are kept so the activities can
    // forward their lifecycle to every ad wrapper alike.
    public void onMainPause() {
    }

    public void onMainResume() {
    }

    /**
     * After this the show methods do nothing and both is_*_loaded checks return false until an ad
     * is created again.
     */
    public void onMainDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        nativeAdView = null;
        interstitialAd = null;
        rewardedAd = null;
    }

    public interface NativeAdCallback {
        void onNativeAdLoaded(NativeAdView nativeAdView);

        void onNativeAdFailedToLoad(String error);
    }

    /**
     * onRewarded is only ever called with true by this class.
     */
    public interface Callback {
        void onRewarded(Boolean result);

        void onAdFailedToLoad();

        void onAdLoaded();
    }
}
