/*
 * Shows Tips posts in card_tips cards, interleaved with offer cards built from Apps items, in one
 * list of mixed Object entries. Callers feed posts with setData and offers with setAds, both of
 * which append, and then call mixAdsWithData to insert the offers and refresh the list.
 * getItemViewType tells the two kinds apart by the runtime class of each entry, and that choice
 * picks both the layout and the holder cast used in binding. Tapping a post goes to the listener,
 * while tapping an offer's action button opens its link in a browser.
 */
package com.quabera.walkthroughapp.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.safedk.android.utils.Logger;
import com.quabera.walkthroughapp.R;
import com.quabera.walkthroughapp.holders.MainViewHolder;
import com.quabera.walkthroughapp.holders.UnifiedOffersSdkNativeAdViewHolder;
import com.quabera.walkthroughapp.model.Apps;
import com.quabera.walkthroughapp.model.Tips;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainAdapterOffersSdk extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Spacing for inserted offers: one offer goes before every OFFSET-th post, counted from the
     * start.
     */
    static int OFFSET = 2;
    private static final String TAG = "MainAdapterOffersSdk";
    private static final int TYPE_AD = 0;
    private static final int TYPE_NORMAL = 1;
    /**
     * Holds Tips entries and, after mixing, Apps entries. Binding casts every entry to one of
     * these two types.
     */
    private ArrayList<Object> data = new ArrayList<>();
    private ArrayList<Apps> adsViewArray = new ArrayList<>();
    private Activity activity;
    private OnItemClickListener mListener;

    public MainAdapterOffersSdk(Activity activity) {
        this.activity = activity;
    }

    public void setData(ArrayList<Tips> tipsArrayList) {
        data.addAll(tipsArrayList);
        Log.e(TAG, "setData" + data.size());
    }

    /**
     * Must run after setData and setAds. With no posts it returns without refreshing; with no
     * offers it leaves the posts as they are but still refreshes.
     */
    public void mixAdsWithData() {

        if (data.size() == 0)
            return;

        if (adsViewArray.size() != 0) {
            Log.e(TAG, "mixAdsWithData1: " + adsViewArray.size());
            List<Object> newList = new ArrayList<>();
            int index = 0;
            int adIndex;

            // Insert a random ad every OFFSET items
            for (int i = 0; i < data.size(); i++) {
                // With OFFSET 2 and posts t0 to t4, this fires at i equal to 2 and 4, giving t0,
                // t1, offer, t2, t3, offer, t4. Offers are drawn at random, so the same one can
                // repeat.
                if (index + OFFSET == i) {
                    index = index+ OFFSET;
                    adIndex = new Random().nextInt(adsViewArray.size());
                    newList.add(adsViewArray.get(adIndex));
                }
                newList.add(data.get(i));
            }
            // data is refilled in place rather than reassigned, so the adapter keeps the same list
            // object.
            data.clear();
            data.addAll(newList);

        }
        // log
        if (data.size() > 1 && data.get(1) instanceof Tips) {
            Log.e(TAG, "mixAdsWithData2: " + ((Tips) data.get(1)).getPostTitle());
        }
        notifyDataSetChanged();
    }

    public void setAds(ArrayList<Apps> adsViewArray) {
        this.adsViewArray.addAll(adsViewArray);
        Log.e(TAG, "setAds: " + adsViewArray.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_native_offers, parent, false);
            return new UnifiedOffersSdkNativeAdViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_tips, parent, false);
            return new MainViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (getItemViewType(position) == TYPE_AD) {
            UnifiedOffersSdkNativeAdViewHolder mViewHolder = (UnifiedOffersSdkNativeAdViewHolder) holder;
            // Only entries of type Apps reach this branch, and those exist only when mixing ran
            // with offers present.
            if (adsViewArray.size() > 0) {
                Apps apps = (Apps) data.get(position);
                mViewHolder.offerTitle.setText(apps.getAppName());
                Glide.with(activity).load(apps.getAppIcon()).into(mViewHolder.offerImage);
                mViewHolder.offerAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String action = apps.getAppAction();
                        // An empty action leaves the button doing nothing. A non-empty action that
                        // URLUtil does not accept as a valid URL is also ignored, inside
                        // openWebPage.
                        if (!action.isEmpty()) {
                            openWebPage(action);
                        }
                    }
                });

            }
        } else {
            MainViewHolder mViewHolder = (MainViewHolder) holder;
            Log.e(TAG, "Json parsing data size 3: " + data.size());

            Tips tips = (Tips) data.get(position);

            String imageUrl = tips.getPostImage();
            Glide.with(activity).load(imageUrl).centerInside().into(mViewHolder.mImageResource);

            mViewHolder.mTitle.setText(tips.getPostTitle());
            mViewHolder.mDescription.setText(tips.getPostWriting());

            if (tips.getPostState().equals("free")) {
                mViewHolder.mLayoutVip.setVisibility(View.GONE);
            } else {
                mViewHolder.mLayoutVip.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the entry again at the position captured at bind time and casts it to
                    // Tips.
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
        if (data.get(position) instanceof Apps) {
            return TYPE_AD;
        }
        return TYPE_NORMAL;
    }

    public interface OnItemClickListener {
        void onItemClick(Tips tips, int position);
    }

    private void openWebPage(String url) {
        try {
            // Starts a browser view intent only for strings that URLUtil accepts. If no activity
            // can handle the intent, a toast is shown instead.
            if (URLUtil.isValidUrl(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                safedkStartActivity(activity, intent);
            }
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Logs the call through the SafeDK logger, then starts the intent; a null intent is skipped.
     */
    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
