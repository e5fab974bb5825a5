/*
 * Backs a sticker picker grid in which each cell shows one drawable from a fixed thumbnail array.
 * Tapping a cell hands that cell's index back to the hosting activity as its result and closes the
 * activity. The adapter inflates a square card layout for each view holder. It sets the image and
 * the click listener again on every bind, so recycled holders always match their current position.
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

public class StickerPickerAdapter extends RecyclerView.Adapter<StickerPickerAdapter.StickerViewHolder> {
    // Positions are returned as the picker's result, so the order (including repeated entries) matters.
    private Integer[] thumbnails = {R.drawable.thumb_new_stickers_1, R.drawable.thumb_new_stickers_2,
            R.drawable.thumb_new_stickers_3, R.drawable.thumb_new_stickers_4, R.drawable.thumb_new_stickers_5,
            R.drawable.thumb_new_stickers_6, R.drawable.thumb_new_stickers_7,
            R.drawable.thumb_new_stickers_3, R.drawable.thumb_new_stickers_4, R.drawable.thumb_new_stickers_5,
            R.drawable.thumb_new_stickers_6, R.drawable.thumb_new_stickers_7, R.drawable.thumb_new_stickers_8,
            R.drawable.thumb_new_stickers_9, R.drawable.thumb_new_stickers_10, R.drawable.thumb_new_stickers_11,
            R.drawable.thumb_new_stickers_12, R.drawable.thumb_new_stickers_13, R.drawable.thumb_new_stickers_14,
            R.drawable.thumb_new_stickers_15, R.drawable.thumb_new_stickers_16, R.drawable.thumb_new_stickers_17,
            R.drawable.thumb_new_stickers_18, R.drawable.thumb_new_stickers_19, R.drawable.thumb_new_stickers_20,
            R.drawable.thumb_new_stickers_21, R.drawable.thumb_new_stickers_22, R.drawable.thumb_new_stickers_23,
            R.drawable.thumb_new_stickers_24, R.drawable.thumb_new_stickers_25, R.drawable.thumb_new_stickers_26,
            R.drawable.thumb_new_stickers_27, R.drawable.thumb_new_stickers_28,
            R.drawable.thumb_stickers_1, R.drawable.thumb_stickers_2,
            R.drawable.thumb_stickers_3, R.drawable.thumb_stickers_4, R.drawable.thumb_stickers_5,
            R.drawable.thumb_stickers_6, R.drawable.thumb_stickers_7, R.drawable.thumb_stickers_8,
            R.drawable.thumb_stickers_9, R.drawable.thumb_stickers_10, R.drawable.thumb_stickers_11,
            R.drawable.thumb_stickers_12, R.drawable.thumb_stickers_13, R.drawable.thumb_stickers_14,
            R.drawable.thumb_stickers_15, R.drawable.thumb_stickers_16, R.drawable.thumb_stickers_17,
            R.drawable.thumb_stickers_18, R.drawable.thumb_stickers_19, R.drawable.thumb_stickers_20,
            R.drawable.thumb_stickers_21, R.drawable.thumb_stickers_22, R.drawable.thumb_stickers_23,
            R.drawable.thumb_stickers_24, R.drawable.thumb_stickers_25, R.drawable.thumb_stickers_26,
            R.drawable.thumb_stickers_27, R.drawable.thumb_stickers_28, R.drawable.thumb_stickers_29,
            R.drawable.thumb_stickers_30, R.drawable.thumb_stickers_31, R.drawable.thumb_stickers_32,
            R.drawable.thumb_stickers_33, R.drawable.thumb_stickers_34, R.drawable.thumb_stickers_35,
            R.drawable.thumb_stickers_36, R.drawable.thumb_stickers_37, R.drawable.thumb_stickers_38,
            R.drawable.thumb_stickers_39, R.drawable.thumb_stickers_40, R.drawable.thumb_stickers_41,
            R.drawable.thumb_stickers_42, R.drawable.thumb_stickers_43, R.drawable.thumb_stickers_44,
            R.drawable.thumb_stickers_45, R.drawable.thumb_stickers_46, R.drawable.thumb_stickers_47,
            R.drawable.thumb_stickers_48, R.drawable.thumb_stickers_49, R.drawable.thumb_stickers_50,
            R.drawable.thumb_stickers_51, R.drawable.thumb_stickers_52, R.drawable.thumb_stickers_53,
            R.drawable.thumb_stickers_54, R.drawable.thumb_stickers_55, R.drawable.thumb_stickers_56,
            R.drawable.thumb_stickers_57, R.drawable.thumb_stickers_58, R.drawable.thumb_stickers_59,
            R.drawable.thumb_stickers_60, R.drawable.thumb_stickers_61, R.drawable.thumb_stickers_62,
            R.drawable.thumb_stickers_63, R.drawable.thumb_stickers_64, R.drawable.thumb_stickers_65,
            R.drawable.thumb_stickers_66, R.drawable.thumb_stickers_67, R.drawable.thumb_stickers_68,
            R.drawable.thumb_stickers_69, R.drawable.thumb_stickers_70, R.drawable.thumb_stickers_71,
            R.drawable.thumb_stickers_72, R.drawable.thumb_stickers_73, R.drawable.thumb_stickers_74,
            R.drawable.thumb_stickers_75, R.drawable.thumb_stickers_76, R.drawable.thumb_stickers_77,
            R.drawable.thumb_stickers_78, R.drawable.thumb_stickers_79,
            R.drawable.thumb_smily_1, R.drawable.thumb_smily_2,
            R.drawable.thumb_smily_3, R.drawable.thumb_smily_4, R.drawable.thumb_smily_5,
            R.drawable.thumb_smily_6, R.drawable.thumb_smily_7,
            R.drawable.thumb_sticker_3, R.drawable.thumb_sticker_4,
            R.drawable.thumb_sticker_5, R.drawable.thumb_sticker_6, R.drawable.thumb_sticker_7,
            R.drawable.thumb_sticker_8, R.drawable.thumb_sticker_9, R.drawable.thumb_sticker_10,
            R.drawable.thumb_sticker_11, R.drawable.thumb_sticker_12, R.drawable.thumb_sticker_13,
            R.drawable.thumb_sticker_14, R.drawable.thumb_sticker_15, R.drawable.thumb_sticker_16,
            R.drawable.thumb_sticker_17, R.drawable.thumb_sticker_18, R.drawable.thumb_sticker_19,
            R.drawable.thumb_sticker_20, R.drawable.thumb_sticker_21, R.drawable.thumb_sticker_22,
            R.drawable.thumb_sticker_23, R.drawable.thumb_sticker_24, R.drawable.thumb_sticker_25,
    };
    /**
     * Activity that receives the chosen index through setResult and is finished after a tap; it is
     * set once, in the constructor.
     */
    private FragmentActivity activity;

    public StickerPickerAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // There is one cell per array entry, 142 in all, so positions run from 0 to 141, repeated
        // images included.
        return thumbnails.length;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // passed only so the layout params resolve against it.
        View thumbnail = LayoutInflater.from(parent.getContext()).inflate(R.layout.square_thumbnail_cardview, parent, false);
        return new StickerViewHolder(thumbnail);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        // Holders are recycled, so the image has to be set on every bind to match the new
        // position.
        holder.thumb.setImageResource(thumbnails[position]);
        // The listener captures the position at bind time and returns that index, not the drawable
        // ID, so the caller must map it back using the same ordering. For example, the eighth cell
        // (position 7) shows thumb_new_stickers_3, the same image as position 2, yet it returns 7.
        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The index travels under the extra key "result", and the receiving side must read
                // that same key.
                intent.putExtra("result", position);
                activity.setResult(FragmentActivity.RESULT_OK, intent);
                // Finishing right after setResult delivers the result to the activity that started
                // this one for a result.
                activity.finish();
            }
        });
    }

    /**
     * Holds the thumbnail view so that its lookup by ID happens once per inflated card rather than
     * on every bind.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;

        public StickerViewHolder(View itemView) {
            super(itemView);
            // The card layout must contain an ImageView with ID thumb_img; otherwise thumb stays
            // null and setImageResource fails in onBindViewHolder.
            this.thumb = itemView.findViewById(R.id.thumb_img);
        }
    }
}
