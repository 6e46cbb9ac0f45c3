// A plain stand-in for the Google Mobile Ads SDK, used because the SDK is not served here.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
