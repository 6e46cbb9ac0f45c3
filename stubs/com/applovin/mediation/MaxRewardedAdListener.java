// A plain stand-in for AppLovin MAX's MaxRewardedAdListener, used because the AppLovin MAX SDK is
// not served here.
package com.applovin.mediation;

/**
 * Callbacks of a rewarded ad, always called on the main thread.
 */
public interface MaxRewardedAdListener {

    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayed(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);

    void onAdHidden(MaxAd ad);
}
