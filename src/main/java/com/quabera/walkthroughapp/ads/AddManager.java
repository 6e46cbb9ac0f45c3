/*
 * Holds static AppLovin MAX ad state shared across activities: a native ad placed into the
 * activity's native_ad_layout, a banner added to a given container, and an interstitial shown
 * between screens. load creates and loads the interstitial and marks it available once it has
 * loaded. showNext counts calls and shows the interstitial on every adInterval-th call when it is
 * ready. It starts the target activity only after the ad is hidden, or at once when no ad can be
 * shown. The native and banner unit ids come from Shared, and the interstitial id comes from a
 * string resource. Because every field is static, each call replaces the previous loader, banner
 * or interstitial for the whole app.
 */
package com.quabera.walkthroughapp.ads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.safedk.android.utils.Logger;
import com.quabera.walkthroughapp.R;
import com.quabera.walkthroughapp.utils.Shared;

public class AddManager {

    /**
     * Kept static so that each newly loaded native ad can destroy the one loaded before it, even
     * across activities.
     */
    static MaxNativeAdLoader nativeAdLoader;
    static com.applovin.mediation.MaxAd nativeAd;
    private static MaxInterstitialAd interstitialAdAPL;
    /**
     * Set true by the listener installed in load. showNext reads it alongside isReady before
     * showing an ad.
     */
    private static boolean isAdsAvailable = false;
    private static Shared shared;
    Activity activity;
    /**
     * showNext shows an interstitial when adCounter divided by this value leaves no remainder. At
     * 1 every call qualifies; at 3 only calls 3, 6, 9 and so on.
     */
    public static int adInterval = 1;
    public static int adCounter;
    static MaxAdView adView;


    //    ads native cardview
    public static void showNativeAd(Activity activity) {
        shared = new Shared(activity);
        try {
            FrameLayout nativeAdLayout = activity.findViewById(R.id.native_ad_layout);
            CardView cardView = activity.findViewById(R.id.card);
            // The unit id is read from Shared with an empty default. The views are looked up in
            // the given activity, so that activity must contain both native_ad_layout and card.
            nativeAdLoader = new MaxNativeAdLoader(shared.getString("MaxNativeUnitId", ""), activity);
            nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final com.applovin.mediation.MaxAd ad) {
                    // Clean up any pre-existing native ad to prevent memory leaks.
                    if (nativeAd != null) {
                        nativeAdLoader.destroy(nativeAd);
                    }

                    // Save ad for cleanup.
                    nativeAdLayout.setVisibility(View.VISIBLE);
                    nativeAd = ad;

                    // Add ad view to view.
                    nativeAdLayout.removeAllViews();
                    nativeAdLayout.addView(nativeAdView);
                    // The card is made visible only here, so after a failed load it keeps whatever
                    // visibility the layout gave it.
                    cardView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                    super.onNativeAdLoadFailed(adUnitId, error);
                }

            });
            nativeAdLoader.loadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // ads banner
    public static void showBanner(Activity activity, LinearLayout bannerContainer) {
        shared = new Shared(activity);
        String MAX_BANNER_UNIT_ID = shared.getString("MaxBannerUnitId", "");
        if (MAX_BANNER_UNIT_ID != null) {
            // Each call creates a new banner and replaces the static reference, so dismissBanner
            // reaches only the latest banner.
            adView = new MaxAdView(MAX_BANNER_UNIT_ID, activity);
            // Every callback is empty, so load results and clicks change nothing in the app.
            adView.setListener(new MaxAdViewAdListener() {

                @Override
                public void onAdLoaded(final com.applovin.mediation.MaxAd maxAd) {
                }


                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                }

                @Override
                public void onAdDisplayed(final com.applovin.mediation.MaxAd ad) {
                }

                @Override
                public void onAdClicked(final com.applovin.mediation.MaxAd ad) {
                }

                @Override
                public void onAdHidden(final com.applovin.mediation.MaxAd ad) {
                }

                @Override
                public void onAdExpanded(final com.applovin.mediation.MaxAd ad) {
                }

                @Override
                public void onAdCollapsed(final com.applovin.mediation.MaxAd ad) {
                }

                @Override
                public void onAdDisplayFailed(final com.applovin.mediation.MaxAd ad, final MaxError error) {
                }
            });

            bannerContainer.addView(adView);
            adView.loadAd();

        }
    }

    // dismiss banner ads
    public static void dismissBanner(Activity activity) {
        // Destroys the banner created by the latest showBanner call, if one was ever created.
        if (adView != null) {
            adView.destroy();
        }
    }

    // load interstitial ads max
    public static void load(Activity activity) {
        // Skips loading while an interstitial is marked loaded; the flag is cleared on load
        // failure, after the ad is hidden or fails to show, or when showNext finds none ready.
        if (!isAdsAvailable) {
            // Interstitial ads
            String INTERSTITIAL_AD_UNIT_ID = activity.getResources().getString(R.string.intersID_applovin);
            if (INTERSTITIAL_AD_UNIT_ID != null) {
                // A fresh interstitial and listener are created on every call made while no ad is
                // marked loaded.
                interstitialAdAPL = new MaxInterstitialAd(INTERSTITIAL_AD_UNIT_ID, activity);
                interstitialAdAPL.setListener(new MaxAdViewAdListener() {
                    @Override
                    public void onAdLoaded(final com.applovin.mediation.MaxAd maxAd) {
                        isAdsAvailable = true;
                    }

                    @Override
                    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                        isAdsAvailable = false;
                    }

                    @Override
                    public void onAdDisplayed(final com.applovin.mediation.MaxAd ad) {

                    }

                    @Override
                    public void onAdClicked(final com.applovin.mediation.MaxAd ad) {
                    }

                    @Override
                    public void onAdHidden(final com.applovin.mediation.MaxAd ad) {

                    }

                    @Override
                    public void onAdExpanded(final com.applovin.mediation.MaxAd ad) {
                    }

                    @Override
                    public void onAdCollapsed(final com.applovin.mediation.MaxAd ad) {
                    }

                    @Override
                    public void onAdDisplayFailed(final com.applovin.mediation.MaxAd ad, final MaxError error) {
                    }

                });
                interstitialAdAPL.loadAd();
            }

        }
    }

    // show interstitial ads max
    public static void showNext(Activity activity, Intent intent) {


        // Counts every navigation request, whether or not an ad ends up shown.
        adCounter += 1;
        if (adCounter % adInterval == 0) {
            try {
                // isReady asks the SDK directly, while isAdsAvailable is this class's own flag;
                // both must be true before the ad is shown.
                if (interstitialAdAPL.isReady() && isAdsAvailable) {

                    interstitialAdAPL.showAd();

                    // Set right after showAd, replacing the listener from load, so that navigation
                    // waits until the ad closes instead of happening at once.
                    interstitialAdAPL.setListener(new MaxAdViewAdListener() {

                        @Override
                        public void onAdLoaded(final com.applovin.mediation.MaxAd maxAd) {

                        }


                        @Override
                        public void onAdLoadFailed(String s, MaxError maxError) {
                            safedkStartActivity(activity, intent);
                        }

                        @Override
                        public void onAdDisplayed(com.applovin.mediation.MaxAd maxAd) {

                        }

                        @Override
                        public void onAdClicked(com.applovin.mediation.MaxAd maxAd) {

                        }

                        @Override
                        public void onAdHidden(com.applovin.mediation.MaxAd maxAd) {
                            // Clears the flag before calling load, because load does nothing while
                            // the flag is true. The target activity starts as the ad closes.
                            isAdsAvailable = false;
                            safedkStartActivity(activity, intent);
                            load(activity);

                        }

                        @Override
                        public void onAdExpanded(com.applovin.mediation.MaxAd maxAd) {

                        }

                        @Override
                        public void onAdCollapsed(com.applovin.mediation.MaxAd maxAd) {

                        }

                        @Override
                        public void onAdDisplayFailed(com.applovin.mediation.MaxAd maxAd, MaxError maxError) {
                            // The ad is spent as when hidden: navigate and load the next one.
                            onAdHidden(maxAd);
                        }

                    });
                } else {
                    // No ready ad: reset the flag, request a new ad for next time, and navigate
                    // right away so the user is not held up.
                    isAdsAvailable = false;
                    load(activity);
                    safedkStartActivity(activity, intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                isAdsAvailable = false;
                load(activity);
                safedkStartActivity(activity, intent);
            }

        } else {
            // Calls that fall between intervals navigate without showing an ad.
            safedkStartActivity(activity, intent);
        }
    }

    /**
     * Logs the call through the SafeDK logger and starts the intent unless it is null.
     */
    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }


}
