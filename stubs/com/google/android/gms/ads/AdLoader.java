// A plain stand-in for the Google Mobile Ads SDK, used because the SDK is not served here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Loads native ads without any network: each requested ad ends in one callback on the main
 * looper, a NativeAd for a non-empty unit id, a failure for an empty one.
 */
public class AdLoader {

    private final String unitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.unitId = builder.unitId;
        this.nativeAdListener = builder.nativeAdListener;
        this.adListener = builder.adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loadAds(adRequest, 1);
    }

    public void loadAds(AdRequest adRequest, int maxNumberOfAds) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < maxNumberOfAds; i++) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (unitId.isEmpty()) {
                        if (adListener != null) {
                            adListener.onAdFailedToLoad(new LoadAdError(1, "No ad unit id"));
                        }
                    } else if (nativeAdListener != null) {
                        nativeAdListener.onNativeAdLoaded(new NativeAd(unitId));
                    }
                }
            });
        }
    }

    public static class Builder {

        private final String unitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String unitId) {
            this.unitId = unitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
