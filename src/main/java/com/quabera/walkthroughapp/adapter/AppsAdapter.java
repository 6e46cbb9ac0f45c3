/*
 * Shows a list of Apps items as cards, each with an icon loaded through Glide and a scrolling
 * name, ordered by payout from highest to lowest. The isFirst flag given at construction picks
 * both the card layout and whether the list is capped at five rows. A tap hands the registered
 * listener the position and the whole list. Because the adapter sorts that list in place on every
 * bind, the caller's own list ends up in payout order.
 */
package com.quabera.walkthroughapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quabera.walkthroughapp.R;
import com.quabera.walkthroughapp.model.Apps;
import com.quabera.walkthroughapp.utils.ScrollTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppsHolder> {
    private ArrayList<Apps> mApps;
    private Context mContext;
    private OnItemClickListener mListener;
    /**
     * Set once in the constructor. True gives the full-size card_apps layout and every item; false
     * gives card_apps_small and at most five items.
     */
    boolean isFirst;

    public AppsAdapter(Context context, ArrayList<Apps> apps, boolean isFirst) {
        mContext = context;
        // The caller's list is kept by reference, so the in-place sort in onBindViewHolder
        // reorders that same list.
        mApps = apps;
        this.isFirst = isFirst;
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public AppsHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        if (isFirst) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_apps, viewGroup, false);
        } else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_apps_small, viewGroup, false);

        }
        return new AppsHolder(v);
    }

    @Override
    public void onBindViewHolder(AppsHolder holder, @SuppressLint("RecyclerView") int position) {
        // Keep the list ordered by payout, highest first. mApps is re-sorted in place before the
        // item at a position is read, so each card shows what its position holds.
        Collections.sort(mApps, new Comparator<Apps>() {
            @Override
            public int compare(Apps o1, Apps o2) {
                // The arguments are reversed to get descending order: with payouts 1.5 and 3.0,
                // the 3.0 app comes first.
                return Double.compare(o2.getAppPayout(), o1.getAppPayout());
            }
        });
        Apps app = mApps.get(position);

        String icon = app.getAppIcon();
        Glide.with(mContext).load(icon).placeholder(R.drawable.progress_animation).centerInside().into(holder.appIcon);

        holder.appName.setText(app.getAppName());
        holder.appName.startScroll();


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the live sorted list, so the position indexes the same app the card
                // displayed.
                mListener.onItemClick(position, mApps);

            }
        });
    }

    @Override
    public int getItemCount() {
        if (isFirst) {
            return mApps.size();
        } else {
            // With eight apps and isFirst false this returns 5, so only the five highest payouts
            // after sorting are shown. An empty list gives 0.
            return Math.min(mApps.size(), 5);
        }
    }

    public static class AppsHolder extends RecyclerView.ViewHolder {
        public ImageView appIcon;
        public ScrollTextView appName;
        public RelativeLayout appItem;

        public AppsHolder(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.app_icon);
            appName = itemView.findViewById(R.id.app_name);
            appItem = itemView.findViewById(R.id.app_item);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ArrayList<Apps> AppArray);
    }
}
