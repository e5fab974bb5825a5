/*
 * Sticker backed by a Drawable whose bounds are fixed at its intrinsic size. draw applies the
 * sticker's matrix and, when the sticker is flipped, a mirror about its middle before drawing.
 */
package com.garmetec.man.in.suit.Sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A sticker that draws a Drawable at its intrinsic size.
 */
public class DrawableSticker extends Sticker {
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        // Bounds are set once here; a Drawable with no intrinsic size reports -1, which gives
        // empty bounds.
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep the matrix and flip from reaching later drawing on the same
        // canvas.
        canvas.save();
        canvas.concat(getMatrix());
        if (isFlippedHorizontally()) {
            // Applied after the matrix, so the mirror works in the sticker's own coordinates and
            // the sticker stays where it was.
            canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        }
        drawable.draw(canvas);
        canvas.restore();
    }
}
