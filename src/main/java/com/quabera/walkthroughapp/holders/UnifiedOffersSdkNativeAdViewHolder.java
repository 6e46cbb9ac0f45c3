/*
 * Caches the title, image and action button of one offer row. These are the same ids OffersSdk
 * fills when it builds its standalone native view.
 */
package com.quabera.walkthroughapp.holders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabera.walkthroughapp.R;

/**
 * An offer ad row (layout_native_offers) mixed into the tips list.
 */
public class UnifiedOffersSdkNativeAdViewHolder extends RecyclerView.ViewHolder {
    public TextView offerTitle;
    public ImageView offerImage;
    public Button offerAction;

    public UnifiedOffersSdkNativeAdViewHolder(View itemView) {
        super(itemView);
        offerTitle = itemView.findViewById(R.id.offer_title);
        offerImage = itemView.findViewById(R.id.offer_image);
        // Any of these ids missing from the row's layout leaves its field null instead of failing
        // here.
        offerAction = itemView.findViewById(R.id.offer_action);
    }
}
