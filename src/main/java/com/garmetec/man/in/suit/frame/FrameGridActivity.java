/*
 * Hosts the suit grid in a RecyclerView. ThumbnailAdapter supplies the items and handles the tap
 * that sets the result.
 */
package com.garmetec.man.in.suit.frame;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.man.in.suit.R;

/**
 * Suit picker: a grid of ThumbnailAdapter's thumbnails. A tap returns its position as "result".
 */
public class FrameGridActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with StickerRecyclerActivity. Both pickers look up the same
        // picker_grid id.
        setContentView(R.layout.activity_picker);
        ((RecyclerView) findViewById(R.id.picker_grid)).setAdapter(new ThumbnailAdapter(this));
    }
}
