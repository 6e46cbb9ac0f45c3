package com.quabera.walkthroughapp.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideo;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.ViewBinder;
import com.quabera.walkthroughapp.R;
import com.quabera.walkthroughapp.utils.Shared;

/**
 * MoPub native, interstitial and rewarded video ads for one activity. Unit ids are the settings
 * MoPubNativeUnitId, MoPubInterstitialUnitId and MoPubRewardedUnitId.
 */
public class MoPubAd {

    private static final String TAG = "MoPubAd";

    Activity activity;
    Shared shared;
    MoPubNative moPubNative;
    MoPubInterstitial interstitial;
    MoPubRewardedVideo rewardedVideo;
    Callback rewardedCallback;

    // Read by AdsManager's background thread while the main thread sets it.
    private volatile boolean interstitialLoaded = false;
    private boolean rewardedLoaded = false;

    public MoPubAd(Activity activity) {
        this.activity = activity;
        this.shared = new Shared(activity);
    }

    /**
     * Loads one native ad and puts it into the frame; on failure the frame is left as it is.
     */
    public void createNative(FrameLayout frameLayout) {
        moPubNative = new MoPubNative(activity, shared.getString("MoPubNativeUnitId", ""), new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                View adView = nativeAd.createAdView(activity, frameLayout);
                nativeAd.renderAdView(adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

            @Override
            public void onNativeFail(MoPubErrorCode errorCode) {
                Log.e(TAG, "onNativeFail: " + errorCode);
            }
        });
        moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(R.layout.layout_mopub_native_ad)
                .titleId(R.id.mopub_native_ad_title)
                .textId(R.id.mopub_native_ad_text)
                .mainImageId(R.id.mopub_native_ad_main_imageview)
                .iconImageId(R.id.mopub_native_ad_icon)
                .callToActionId(R.id.mopub_native_ad_cta)
                .privacyInformationIconImageId(R.id.mopub_native_ad_privacy)
                .sponsoredTextId(R.id.mopub_ad_sponsored_label)
                .build()));
        moPubNative.makeRequest();
    }

    public void createInterstitial() {
        interstitial = new MoPubInterstitial(activity, shared.getString("MoPubInterstitialUnitId", ""));
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial ad) {
                interstitialLoaded = true;
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial ad, MoPubErrorCode errorCode) {
                Log.e(TAG, "onInterstitialFailed: " + errorCode);
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial ad) {
                Log.d(TAG, "onInterstitialShown");
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial ad) {
                Log.d(TAG, "onInterstitialDismissed");
                // A shown ad is used up: load the next one for the next tap.
                interstitial.load();
            }
        });
        interstitial.load();
    }

    public boolean is_interstitial_ad_loaded() {
        return interstitialLoaded;
    }

    /**
     * Shows the loaded interstitial; the next one loads when it is dismissed.
     */
    public void show_interstitial_ad() {
        if (interstitialLoaded) {
            interstitialLoaded = false;
            interstitial.show();
        }
    }

    /**
     * Loads a rewarded video; the callback hears about the load and, after show_rewarded_video,
     * about the reward.
     */
    public void createRewarded(Callback callback) {
        rewardedCallback = callback;
        rewardedLoaded = false;
        rewardedVideo = new MoPubRewardedVideo(activity, shared.getString("MoPubRewardedUnitId", ""));
        rewardedVideo.setRewardedVideoListener(new MoPubRewardedVideo.RewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(String adUnitId) {
                rewardedLoaded = true;
                rewardedCallback.onAdLoaded();
            }

            @Override
            public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                Log.e(TAG, "onRewardedVideoLoadFailure: " + errorCode);
                rewardedCallback.onAdFailedToLoad();
            }

            @Override
            public void onRewardedVideoStarted(String adUnitId) {
            }

            @Override
            public void onRewardedVideoCompleted(String adUnitId) {
                rewardedCallback.onRewarded(true);
            }

            @Override
            public void onRewardedVideoClosed(String adUnitId) {
            }
        });
        rewardedVideo.load();
    }

    public boolean is_rewarded_video_loaded() {
        return rewardedLoaded;
    }

    public void show_rewarded_video() {
        if (rewardedLoaded) {
            rewardedLoaded = false;
            rewardedVideo.show();
        }
    }

    // These ads need nothing on pause, resume or stop; the hooks are kept so the activities can
    // forward their lifecycle to every ad wrapper alike.
    public void onMainPause() {
    }

    public void onMainResume() {
    }

    public void onMainStop() {
    }

    public void onMainDestroy() {
        if (moPubNative != null) {
            moPubNative.destroy();
        }
        if (interstitial != null) {
            interstitial.destroy();
        }
    }

    public interface Callback {
        void onRewarded(Boolean result);

        void onAdFailedToLoad();

        void onAdLoaded();
    }
}
