/*
 * Wraps AppLovin MAX interstitial, rewarded and banner ads for one activity, reading unit ids from
 * Shared with empty defaults. The MAX listeners set volatile loaded flags that the is_*_loaded
 * checks read and the show methods clear before showing, so each load is shown at most once. The
 * interstitial reloads itself when hidden; the rewarded ad object is made once and reloaded by
 * each createRewarded call, reporting to the newest callback. onMainDestroy destroys whichever ads
 * exist.
 */
package com.quabera.walkthroughapp.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.quabera.walkthroughapp.utils.Shared;

/**
 * AppLovin MAX interstitial, rewarded and banner ads for one activity. Unit ids are the settings
 * MaxInterstitialUnitId, MaxRewardedUnitId and MaxBannerUnitId.
 */
public class MaxAd {

    private static final String TAG = "MaxAd";

    Activity activity;
    Shared shared;
    /**
     * Replaced by each createInterstitial call; null until the first one.
     */
    MaxInterstitialAd interstitialAd;
    MaxRewardedAd rewardedAd;
    /**
     * Null until createBanner runs, which show_banner_ad and onMainDestroy check for.
     */
    MaxAdView bannerAdView;
    /**
     * Read by the rewarded listener when each event fires, so replacing it redirects later
     * results.
     */
    RewardedCallback rewardedCallback;

    // Set by the load callbacks on the main thread; AdsManager reads the interstitial flag from
    // its background thread.
    private volatile boolean interstitialLoaded = false;
    private volatile boolean rewardedLoaded = false;

    public MaxAd(Activity activity) {
        this.activity = activity;
        this.shared = new Shared(activity);
    }

    /**
     * Each call builds a new interstitial with its own listener and starts a load.
     */
    public void createInterstitial() {
        interstitialAd = new MaxInterstitialAd(shared.getString("MaxInterstitialUnitId", ""), activity);
        interstitialAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(com.applovin.mediation.MaxAd ad) {
                // The only place this flag turns true; until then show_interstitial_ad does
                // nothing.
                interstitialLoaded = true;
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                interstitialLoaded = false;
                Log.e(TAG, "Interstitial failed to load: " + error.getMessage());
            }

            @Override
            public void onAdDisplayed(com.applovin.mediation.MaxAd ad) {
                Log.d(TAG, "Interstitial displayed");
            }

            @Override
            public void onAdClicked(com.applovin.mediation.MaxAd ad) {
            }

            @Override
            public void onAdHidden(com.applovin.mediation.MaxAd ad) {
                // A shown ad is used up: load the next one for the next tap.
                interstitialAd.loadAd();
            }

            @Override
            public void onAdExpanded(com.applovin.mediation.MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(com.applovin.mediation.MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(com.applovin.mediation.MaxAd ad, MaxError error) {
            }
        });
        interstitialAd.loadAd();
    }

    public boolean is_interstitial_ad_loaded() {
        return interstitialLoaded;
    }

    public void show_interstitial_ad() {
        if (interstitialLoaded) {
            // Cleared first so a second call cannot show the same load; it turns true again only
            // after the reload in onAdHidden succeeds.
            interstitialLoaded = false;
            interstitialAd.showAd();
        }
    }

    /**
     * MainActivity calls this on create and on every resume; the latest callback receives the
     * results.
     */
    public void createRewarded(RewardedCallback callback) {
        rewardedCallback = callback;
        // The ad object and its listener are made once; later calls only swap the callback and
        // load again.
        if (rewardedAd == null) {
            rewardedAd = new MaxRewardedAd(shared.getString("MaxRewardedUnitId", ""), activity);
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(com.applovin.mediation.MaxAd ad) {
                    rewardedLoaded = true;
                    rewardedCallback.onAdLoaded();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    rewardedLoaded = false;
                    rewardedCallback.onAdFailedToLoad(error.getMessage());
                }

                @Override
                public void onAdDisplayed(com.applovin.mediation.MaxAd ad) {
                }

                @Override
                public void onUserRewarded(com.applovin.mediation.MaxAd ad, MaxReward reward) {
                    // Always reports true; a load failure reaches the callback with the MAX error
                    // message instead.
                    rewardedCallback.onRewarded(true);
                }

                @Override
                public void onAdHidden(com.applovin.mediation.MaxAd ad) {
                }
            });
        }
        rewardedAd.loadAd();
    }

    public boolean is_rewarded_video_loaded() {
        return rewardedLoaded;
    }

    public void show_rewarded_ad() {
        // No load follows here; the next rewarded ad comes from the next createRewarded call.
        if (rewardedLoaded) {
            rewardedLoaded = false;
            rewardedAd.showAd();
        }
    }

    public void createBanner(FrameLayout frameLayout) {
        bannerAdView = new MaxAdView(shared.getString("MaxBannerUnitId", ""), activity);
        // Clearing the frame first leaves exactly one banner in it when this is called repeatedly.
        frameLayout.removeAllViews();
        frameLayout.addView(bannerAdView);
        bannerAdView.loadAd();
    }

    /**
     * In mode max MainActivity calls this without createBanner (its banner comes from AddManager),
     * so there may be no banner here.
     */
    public void show_banner_ad(boolean shown) {
        if (bannerAdView != null) {
            bannerAdView.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    public void onMainResume() {
        // MAX ads are not paused, so there is nothing to resume.
    }

    /**
     * The null checks let this run whether or not each create method was called.
     */
    public void onMainDestroy() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
    }

    /**
     * onRewarded is only ever called with true by this class.
     */
    public interface RewardedCallback {
        void onRewarded(Boolean result);

        void onAdFailedToLoad(String error);

        void onAdLoaded();
    }
}
