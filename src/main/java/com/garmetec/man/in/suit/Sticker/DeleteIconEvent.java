/*
 * Icon action that ignores dragging and, on release, removes the selected sticker from its
 * StickerView.
 */
package com.garmetec.man.in.suit.Sticker;

import android.view.MotionEvent;

public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
