// A plain stand-in for the MoPub SDK, used because the SDK is not served here.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Rewarded video without network or rendering: a load with a non-empty unit id succeeds, an empty
 * one fails, and show() reports started, then the reward, then closed. Every callback is posted to
 * the main looper.
 */
public class MoPubRewardedVideo {

    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoListener listener;

    public MoPubRewardedVideo(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId.isEmpty()) {
                    listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.MISSING_AD_UNIT_ID);
                } else {
                    listener.onRewardedVideoLoadSuccess(adUnitId);
                }
            }
        });
    }

    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoStarted(adUnitId);
                listener.onRewardedVideoCompleted(adUnitId);
                listener.onRewardedVideoClosed(adUnitId);
            }
        });
    }

    public interface RewardedVideoListener {
        void onRewardedVideoLoadSuccess(String adUnitId);

        void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode);

        void onRewardedVideoStarted(String adUnitId);

        /** The reward is granted: the video was watched to the end. */
        void onRewardedVideoCompleted(String adUnitId);

        void onRewardedVideoClosed(String adUnitId);
    }
}
