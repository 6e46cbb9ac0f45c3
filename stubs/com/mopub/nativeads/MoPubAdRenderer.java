// A plain stand-in for the MoPub SDK, used because the SDK is not served here.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the view of a native ad from a layout and puts the ad's title in it.
 */
public interface MoPubAdRenderer {

    View createAdView(Context context, ViewGroup parent);

    void renderAdView(View view, String title);
}
