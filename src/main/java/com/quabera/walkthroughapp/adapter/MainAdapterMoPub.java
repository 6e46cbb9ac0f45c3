/*
 * Binds a list of Tips posts to card_tips cards that show an image, a title and text, with a badge
 * on posts that are not free, and reports taps to a listener. There is only one view type, so
 * every holder is a MainViewHolder, which the cast in onBindViewHolder relies on.
 */
package com.quabera.walkthroughapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quabera.walkthroughapp.R;
import com.quabera.walkthroughapp.holders.MainViewHolder;
import com.quabera.walkthroughapp.model.Tips;

import java.util.ArrayList;

public class MainAdapterMoPub extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "MainAdapterAdmob";
    private final Context mContext;
    private ArrayList<Tips> data = new ArrayList<>();
    private OnItemClickListener mListener;

    public MainAdapterMoPub(Context mContext, ArrayList<Tips> data) {
        this.mContext = mContext;
        // The caller's list replaces the empty default, so later changes to it appear only after
        // the caller notifies the adapter.
        this.data = data;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_tips, parent, false);
            return new MainViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
           MainViewHolder mViewHolder = (MainViewHolder) holder;
            Tips tips = data.get(position);

            String imageUrl = tips.getPostImage();
            Glide.with(mContext).load(imageUrl).centerInside().into(mViewHolder.mImageResource);

            mViewHolder.mTitle.setText(tips.getPostTitle());
            mViewHolder.mDescription.setText(tips.getPostWriting());

            // Only the exact state "free" hides the VIP layout; any other value shows it.
            if (tips.getPostState().equals("free")) {
                mViewHolder.mLayoutVip.setVisibility(View.GONE);
            } else {
                mViewHolder.mLayoutVip.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item again at tap time, using the position captured when this card
                    // was bound.
                    Tips currentItem = data.get(position);
                    mListener.onItemClick(currentItem, position);
                }
            });



    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped Tips item together with its adapter position.
         */
        void onItemClick(Tips tips, int position);
    }
}
