// A plain stand-in for AppLovin MAX's MaxRewardedAd, used because the AppLovin MAX SDK is not served
// here.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * A rewarded ad. Nothing is fetched or played: a load with a unit id succeeds, an empty unit id
 * fails, and showing a loaded ad calls onAdDisplayed, onUserRewarded, then onAdHidden.
 */
public class MaxRewardedAd {

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private boolean ready;
    private boolean destroyed;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MaxRewardedAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (adUnitId.isEmpty()) {
                    ready = false;
                    listener.onAdLoadFailed(adUnitId, new MaxError("No ad unit id"));
                } else {
                    ready = true;
                    listener.onAdLoaded(new MaxAd() {
                    });
                }
            }
        });
    }

    /**
     * Shows the loaded ad once; without one nothing happens.
     */
    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        final MaxAd ad = new MaxAd() {
        };
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                listener.onAdDisplayed(ad);
                listener.onUserRewarded(ad, new MaxReward() {
                });
                listener.onAdHidden(ad);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
