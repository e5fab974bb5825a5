/*
 * Callbacks StickerView makes on the pressed icon: onActionMove on each move and onActionUp once
 * on release. The view passes itself, so the event can act on the selected sticker.
 */
package com.garmetec.man.in.suit.Sticker;

import android.view.MotionEvent;

/**
 * What a StickerIcon does to the selected sticker while it is dragged and when it is let go.
 */
public interface StickerIconEvent {
    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
