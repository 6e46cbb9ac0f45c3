// A plain stand-in for AppLovin MAX's MaxInterstitialAd, used because the AppLovin MAX SDK is not
// served here.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

/**
 * A full-screen ad. Nothing is fetched or drawn: a load with a unit id succeeds, an empty unit id
 * fails, and showing a loaded ad calls onAdDisplayed, then onAdHidden.
 */
public class MaxInterstitialAd {

    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private boolean ready;
    private boolean destroyed;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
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

    public boolean isReady() {
        return ready;
    }

    /**
     * Shows the loaded ad once; without one nothing happens. The listener is read when the
     * callbacks run, so a listener set right after this call receives them.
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
                listener.onAdHidden(ad);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
