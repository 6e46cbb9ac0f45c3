// A plain stand-in for AppLovin MAX's MaxAdViewAdListener, used because the AppLovin MAX SDK is not
// served here.
package com.applovin.mediation;

/**
 * Callbacks of a banner or an interstitial, always called on the main thread.
 */
public interface MaxAdViewAdListener {

    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayed(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);

    void onAdDisplayFailed(MaxAd ad, MaxError error);
}
