// A plain stand-in for AppLovin MAX's MaxNativeAdView, used because the AppLovin MAX SDK is not
// served here.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A native ad's view: just its title text.
 */
public class MaxNativeAdView extends FrameLayout {

    MaxNativeAdView(Context context, String title) {
        super(context);
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextColor(Color.rgb(0x1A, 0x1A, 0x1A));
        text.setBackgroundColor(Color.WHITE);
        text.setPadding(24, 24, 24, 24);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
