/*
 * Feeds a RecyclerView with 48 suit thumbnails. Tapping one sets RESULT_OK on the hosting activity
 * with the tapped position in the "result" extra, then finishes that activity. The positions
 * follow the same 1 to 48 numbering as the frame images in FrameActivity, which uses the returned
 * index to pick one.
 */
package com.garmetec.man.in.suit.frame;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.man.in.suit.R;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {
    /**
     * The position of each thumbnail is the index sent back to the caller, so this order must stay
     * aligned with the frame images it stands for.
     */
    private Integer[] thumbnailDrawables = {
            R.drawable.thumb_suit_1,
            R.drawable.thumb_suit_2,
            R.drawable.thumb_suit_3,
            R.drawable.thumb_suit_4,
            R.drawable.thumb_suit_5,
            R.drawable.thumb_suit_6,
            R.drawable.thumb_suit_7,
            R.drawable.thumb_suit_8,
            R.drawable.thumb_suit_9,
            R.drawable.thumb_suit_10,
            R.drawable.thumb_suit_11,
            R.drawable.thumb_suit_12,
            R.drawable.thumb_suit_13,
            R.drawable.thumb_suit_14,
            R.drawable.thumb_suit_15,
            R.drawable.thumb_suit_16,
            R.drawable.thumb_suit_17,
            R.drawable.thumb_suit_18,
            R.drawable.thumb_suit_19,
            R.drawable.thumb_suit_20,
            R.drawable.thumb_suit_21,
            R.drawable.thumb_suit_22,
            R.drawable.thumb_suit_23,
            R.drawable.thumb_suit_24,
            R.drawable.thumb_suit_25,
            R.drawable.thumb_suit_26,
            R.drawable.thumb_suit_27,
            R.drawable.thumb_suit_28,
            R.drawable.thumb_suit_29,
            R.drawable.thumb_suit_30,
            R.drawable.thumb_suit_31,
            R.drawable.thumb_suit_32,
            R.drawable.thumb_suit_33,
            R.drawable.thumb_suit_34,
            R.drawable.thumb_suit_35,
            R.drawable.thumb_suit_36,
            R.drawable.thumb_suit_37,
            R.drawable.thumb_suit_38,
            R.drawable.thumb_suit_39,
            R.drawable.thumb_suit_40,
            R.drawable.thumb_suit_41,
            R.drawable.thumb_suit_42,
            R.drawable.thumb_suit_43,
            R.drawable.thumb_suit_44,
            R.drawable.thumb_suit_45,
            R.drawable.thumb_suit_46,
            R.drawable.thumb_suit_47,
            R.drawable.thumb_suit_48,
    };

    /**
     * The activity that receives the result and is finished when a thumbnail is tapped.
     */
    private FragmentActivity activity;

    public ThumbnailAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return thumbnailDrawables.length;
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder viewHolder, final int position) {
        viewHolder.thumbnailView.setImageResource(thumbnailDrawables[position]);
        viewHolder.thumbnailView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An intent used only to carry the "result" extra back to the activity that
                // started this one.
                Intent mIntent = new Intent();
                mIntent.putExtra("result", position);
                activity.setResult(FragmentActivity.RESULT_OK, mIntent);
                activity.finish();
            }
        });
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.thumbnail_cardview, viewGroup, false);
        return new ThumbnailHolder(v);
    }

    /**
     * Caches the thumbnail ImageView once per item view, so binding does not call findViewById
     * again.
     */
    public class ThumbnailHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailView;

        public ThumbnailHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.thumb_img);
        }

    }

}
