// A plain stand-in for AppLovin MAX's MaxNativeAdListener, used because the AppLovin MAX SDK is not
// served here.
package com.applovin.mediation.nativeAds;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

/**
 * Callbacks of a native ad load, always called on the main thread.
 */
public abstract class MaxNativeAdListener {

    public abstract void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad);

    public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
    }
}
