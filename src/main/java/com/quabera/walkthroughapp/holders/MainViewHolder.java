/*
 * Looks up the four views of one tip row once, when the row is created, so binding code can reach
 * them through the public fields without searching the row again.
 */
package com.quabera.walkthroughapp.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabera.walkthroughapp.R;

/**
 * A tip row (card_tips): image, title, text and the VIP badge.
 */
public class MainViewHolder extends RecyclerView.ViewHolder {
    public ImageView mImageResource;
    public TextView mTitle;
    public TextView mDescription;
    /**
     * The VIP badge container, which is hidden once the tip is unlocked.
     */
    public RelativeLayout mLayoutVip;

    public MainViewHolder(View itemView) {
        super(itemView);
        mImageResource = itemView.findViewById(R.id.tip_image);
        mTitle = itemView.findViewById(R.id.tip_title);
        mDescription = itemView.findViewById(R.id.tip_text);
        mLayoutVip = itemView.findViewById(R.id.layout_vip);
    }
}
