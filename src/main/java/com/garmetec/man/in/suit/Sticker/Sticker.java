/*
 * Base for stickers: subclasses supply the size, drawable and drawing. This class keeps the matrix
 * that maps sticker coordinates (0,0 to width,height) into the view, along with the flip flag.
 * StickerView changes the matrix in place through getMatrix, and the bound and hit-test methods
 * map through it.
 */
package com.garmetec.man.in.suit.Sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Something drawn on a StickerView: its own size, and the matrix that places, scales and rotates it
 * in the view. A horizontal flip is kept apart from the matrix, about the sticker's middle.
 */
public abstract class Sticker {
    /**
     * Handed out by getMatrix as this same object, so changes made by callers apply directly.
     */
    private final Matrix matrix = new Matrix();
    private boolean flippedHorizontally;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Drawable getDrawable();

    public abstract void draw(Canvas canvas);

    public Matrix getMatrix() {
        return matrix;
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public void setFlippedHorizontally(boolean flippedHorizontally) {
        this.flippedHorizontally = flippedHorizontally;
    }

    /**
     * The corners in view coordinates, as x, y pairs: left-top, right-top, left-bottom,
     * right-bottom.
     */
    public float[] getMappedBoundPoints() {
        // Unlike CropView's frame, the third pair is left-bottom; StickerView's border and
        // StickerIcon's gravity both depend on this order.
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    /**
     * The smallest rectangle in view coordinates that holds the sticker. Its centre is the
     * sticker's centre.
     */
    public RectF getMappedBound() {
        RectF bound = new RectF(0, 0, getWidth(), getHeight());
        // For a rotated sticker, mapRect gives the axis-aligned box around the turned corners,
        // which is larger than the sticker.
        matrix.mapRect(bound);
        return bound;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // Testing in the sticker's own coordinates makes the hit test follow rotation and scale,
        // not just the bounding box.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Points on the edges count as inside.
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
