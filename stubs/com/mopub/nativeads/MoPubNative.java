// A plain stand-in for the MoPub SDK, used because the SDK is not served here.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.mobileads.MoPubErrorCode;

/**
 * Requests one native ad: a non-empty unit id loads an ad drawn by the registered renderer,
 * an empty one fails. The result is posted to the main looper.
 */
public class MoPubNative {

    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MoPubAdRenderer renderer;
    private boolean destroyed;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void makeRequest() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (adUnitId.isEmpty()) {
                    listener.onNativeFail(MoPubErrorCode.MISSING_AD_UNIT_ID);
                } else {
                    listener.onNativeLoad(new NativeAd(adUnitId, renderer));
                }
            }
        });
    }

    /** A result still pending is dropped. */
    public void destroy() {
        destroyed = true;
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(MoPubErrorCode errorCode);
    }
}
