// A plain stand-in for the MoPub SDK, used because the SDK is not served here.
package com.mopub.nativeads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mopub.mobileads.MoPubErrorCode;

import java.util.ArrayList;

/**
 * Wraps a RecyclerView adapter and, once loadAds has a unit id, places an ad row after every
 * second row of it: r0 r1 ad r2 r3 ad. The ads are made in turn by the registered renderers.
 * Nothing is fetched. The wrapped adapter binds its rows with its own positions, and its
 * notifyDataSetChanged refreshes the whole list.
 */
public class MoPubRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "MoPubRecyclerAdapter";
    private static final int AD_VIEW_TYPE = Integer.MIN_VALUE;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> originalAdapter;
    private final ArrayList<MoPubAdRenderer> renderers = new ArrayList<>();
    private String adUnitId;

    public MoPubRecyclerAdapter(Activity activity, RecyclerView.Adapter<RecyclerView.ViewHolder> originalAdapter) {
        this.originalAdapter = originalAdapter;
        originalAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    /** The ads are placed on the main looper; an empty unit id places none. */
    public void loadAds(final String adUnitId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId.isEmpty()) {
                    Log.e(TAG, "loadAds failed: " + MoPubErrorCode.MISSING_AD_UNIT_ID);
                    return;
                }
                MoPubRecyclerAdapter.this.adUnitId = adUnitId;
                notifyDataSetChanged();
            }
        });
    }

    private boolean hasAds() {
        return adUnitId != null && !renderers.isEmpty();
    }

    private boolean isAd(int position) {
        return hasAds() && position % 3 == 2;
    }

    private int originalPosition(int position) {
        return hasAds() ? position - position / 3 : position;
    }

    private NativeAd ad(int rendererIndex) {
        return new NativeAd(adUnitId, renderers.get(rendererIndex));
    }

    @Override
    public int getItemCount() {
        int rows = originalAdapter.getItemCount();
        return hasAds() ? rows + rows / 2 : rows;
    }

    @Override
    public int getItemViewType(int position) {
        if (isAd(position)) {
            return AD_VIEW_TYPE + (position / 3) % renderers.size();
        }
        return originalAdapter.getItemViewType(originalPosition(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType < AD_VIEW_TYPE + renderers.size()) {
            return new RecyclerView.ViewHolder(ad(viewType - AD_VIEW_TYPE).createAdView(parent.getContext(), parent)) {
            };
        }
        return originalAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isAd(position)) {
            ad(holder.getItemViewType() - AD_VIEW_TYPE).renderAdView(holder.itemView);
        } else {
            originalAdapter.onBindViewHolder(holder, originalPosition(position));
        }
    }
}
