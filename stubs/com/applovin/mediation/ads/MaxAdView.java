// A plain stand-in for AppLovin MAX's MaxAdView, used because the AppLovin MAX SDK is not served here.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

/**
 * A banner. Nothing is fetched: a load with a unit id shows the text "Ad: <unit id>", an empty unit
 * id fails.
 */
public class MaxAdView extends FrameLayout {

    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (adUnitId.isEmpty()) {
                    if (listener != null) {
                        listener.onAdLoadFailed(adUnitId, new MaxError("No ad unit id"));
                    }
                    return;
                }
                TextView title = new TextView(getContext());
                title.setText("Ad: " + adUnitId);
                title.setTextColor(Color.rgb(0x1A, 0x1A, 0x1A));
                title.setBackgroundColor(Color.rgb(0xFF, 0xF3, 0xD6));
                title.setGravity(Gravity.CENTER);
                title.setPadding(16, 16, 16, 16);
                removeAllViews();
                addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                if (listener != null) {
                    listener.onAdLoaded(new MaxAd() {
                    });
                }
            }
        });
    }

    /**
     * Removes the shown ad and drops any load still on its way.
     */
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
