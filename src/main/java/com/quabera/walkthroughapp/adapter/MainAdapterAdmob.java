/*
 * Feeds a RecyclerView with tips and AdMob native ads. setData and setAds append to two separate
 * lists, and mixAdsWithData then splices ads from the pool into the tips and notifies the view, so
 * it has to run after both for ads to appear. getItemViewType picks each row's kind,
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills it. Taps on tip rows
 * reach the registered OnItemClickListener with the tip and its adapter position.
 */
package com.quabera.walkthroughapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;
import com.quabera.walkthroughapp.R;
import com.quabera.walkthroughapp.holders.MainViewHolder;
import com.quabera.walkthroughapp.holders.UnifiedNativeAdViewHolder;
import com.quabera.walkthroughapp.model.Tips;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds a mixed list in which NativeAd entries render as AdMob native ads and everything else is
 * cast to Tips. The row type comes only from each element's class.
 */
public class MainAdapterAdmob extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Not final and shared by every instance; with 2, mixAdsWithData puts an ad after each pair of
     * tips.
     */
    static int OFFSET = 2;
    private static final String TAG = "MainAdapterAdmob";
    /**
     * getItemViewType returns one of these two, and onCreateViewHolder inflates by them.
     */
    private static final int TYPE_AD = 0;
    private static final int TYPE_NORMAL = 1;
    /**
     * The adapter's positions index straight into this list of Tips and NativeAd objects.
     */
    private ArrayList<Object> data = new ArrayList<>();
    /**
     * Ad pool, kept out of data until mixAdsWithData draws from it.
     */
    private ArrayList<NativeAd> adsViewArray = new ArrayList<>();
    private final Context mContext;
    private OnItemClickListener mListener;

    public MainAdapterAdmob(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Appends without notifying, so the rows update only once mixAdsWithData calls
     * notifyDataSetChanged.
     */
    public void setData(ArrayList<Tips> tipsArrayList) {
        data.addAll(tipsArrayList);
        Log.e(TAG, "setData" + data.size());
    }

    /**
     * Rebuilds data with one randomly chosen ad before every OFFSET-th tip, as
     * MainAdapterOffersSdk does. It does nothing when there are no tips and only notifies when
     * there are no ads.
     */
    public void mixAdsWithData() {

        if (data.size() == 0)
            return;

        if (adsViewArray.size() != 0) {
            List<Object> newList = new ArrayList<>();
            int index = 0;
            int adIndex;

            // Insert a random ad every OFFSET items
            for (int i = 0; i < data.size(); i++) {
                // index is the source position of the last insertion. With OFFSET 2 and five tips
                // t0..t4, ads go in at i=2 and i=4, giving t0 t1 A t2 t3 A t4, seven rows.
                if (index + OFFSET == i) {
                    index = index + OFFSET;
                    // Each ad is drawn independently, so the same ad can appear more than once.
                    adIndex = new Random().nextInt(adsViewArray.size());
                    newList.add(adsViewArray.get(adIndex));
                }
                newList.add(data.get(i));
            }
            // Swaps the contents in place, keeping the same list object.
            data.clear();
            data.addAll(newList);

        }
        notifyDataSetChanged();
    }

    public void setAds(ArrayList<NativeAd> adsViewArray) {
        this.adsViewArray.addAll(adsViewArray);
        Log.e(TAG, "setAds: " + adsViewArray.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_native_admob, parent, false);
            return new UnifiedNativeAdViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_tips, parent, false);
            return new MainViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Both casts depend on getItemViewType matching each element's class.
        if (getItemViewType(position) == TYPE_AD) {
            UnifiedNativeAdViewHolder mViewHolder = (UnifiedNativeAdViewHolder) holder;
            NativeAd nativeAd = (NativeAd) data.get(position);
            mViewHolder.adHeadline.setText(nativeAd.getHeadline());
            mViewHolder.adBody.setText(nativeAd.getBody());
            mViewHolder.adView.setNativeAd(nativeAd);
        } else {
            MainViewHolder mViewHolder = (MainViewHolder) holder;

            Tips tips = (Tips) data.get(position);

            String imageUrl = tips.getPostImage();
            Glide.with(mContext).load(imageUrl).centerInside().into(mViewHolder.mImageResource);

            mViewHolder.mTitle.setText(tips.getPostTitle());
            mViewHolder.mDescription.setText(tips.getPostWriting());

            // Only "free" hides the VIP badge; any other state shows it.
            if (tips.getPostState().equals("free")) {
                mViewHolder.mLayoutVip.setVisibility(View.GONE);
            } else {
                mViewHolder.mLayoutVip.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mListener must be set before any tip row is tapped.
                    Tips currentItem = (Tips) data.get(position);
                    mListener.onItemClick(currentItem, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (data.get(position) instanceof NativeAd) {
            return TYPE_AD;
        }
        return TYPE_NORMAL;
    }

    public interface OnItemClickListener {
        void onItemClick(Tips tips, int position);
    }
}
