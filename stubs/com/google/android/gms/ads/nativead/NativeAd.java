// A plain stand-in for the Google Mobile Ads SDK, used because the SDK is not served here.
package com.google.android.gms.ads.nativead;

/**
 * A native ad with made-up assets that name its unit id, so a person can see which ad it is.
 */
public class NativeAd {

    private final String unitId;

    public NativeAd(String unitId) {
        this.unitId = unitId;
    }

    public String getHeadline() {
        return "Ad: " + unitId;
    }

    public String getBody() {
        return "Sample native ad (stand-in, no network)";
    }

    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
