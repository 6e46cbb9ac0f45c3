// A plain stand-in for AppLovin MAX's MaxNativeAdLoader, used because the AppLovin MAX SDK is not
// served here.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

/**
 * Loads native ads. Nothing is fetched: a load with a unit id hands over a view showing
 * "Ad: <unit id>", an empty unit id fails.
 */
public class MaxNativeAdLoader {

    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId.isEmpty()) {
                    listener.onNativeAdLoadFailed(adUnitId, new MaxError("No ad unit id"));
                } else {
                    listener.onNativeAdLoaded(new MaxNativeAdView(context, "Ad: " + adUnitId), new MaxAd() {
                    });
                }
            }
        });
    }

    /**
     * This stand-in holds nothing for a loaded ad, so there is nothing to free.
     */
    public void destroy(MaxAd ad) {
    }
}
