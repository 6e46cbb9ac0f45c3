// A plain stand-in for the MoPub SDK, used because the SDK is not served here.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Renders a native ad into the layout its ViewBinder names; only the title is filled in.
 */
public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {

    private final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(View view, String title) {
        ((TextView) view.findViewById(viewBinder.titleId)).setText(title);
    }
}
