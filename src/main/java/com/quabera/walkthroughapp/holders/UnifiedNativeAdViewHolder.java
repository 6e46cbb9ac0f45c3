/*
 * Holds an ad row whose root view is itself the NativeAdView, together with the headline and body
 * text views found inside it.
 */
package com.quabera.walkthroughapp.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.quabera.walkthroughapp.R;

/**
 * An AdMob native ad row (layout_native_admob) mixed into the tips list.
 */
public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {
    public NativeAdView adView;
    public TextView adHeadline;
    public TextView adBody;

    public UnifiedNativeAdViewHolder(View itemView) {
        super(itemView);
        // The cast requires the inflated row's root to be a NativeAdView; any other root throws
        // ClassCastException here.
        adView = (NativeAdView) itemView;
        adHeadline = itemView.findViewById(R.id.admob_ad_headline);
        adBody = itemView.findViewById(R.id.admob_ad_body);
    }
}
