/*
 * A round control of radius RADIUS. placeOn stores its centre at the chosen corner of a sticker,
 * and contains and draw both use that stored centre, so placeOn must run before either;
 * StickerView does this in findIcon and in onDraw.
 */
package com.garmetec.man.in.suit.Sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A control drawn at one corner of the selected sticker. The gravity names the corner, in the
 * order of Sticker.getMappedBoundPoints: 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom.
 */
public class StickerIcon {
    /**
     * Hit and drawing radius in view pixels; the icon is drawn 60 pixels square.
     */
    static final float RADIUS = 30f;
    private final Drawable drawable;
    private final int gravity;
    /**
     * Must be set before the icon can be touched, since StickerView calls it on every move and on
     * release.
     */
    private StickerIconEvent iconEvent;
    private float x;
    private float y;

    public StickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    /**
     * Centres the icon on its corner of the sticker.
     */
    void placeOn(Sticker sticker) {
        float[] points = sticker.getMappedBoundPoints();
        // Example: gravity 3 reads entries 6 and 7, the right-bottom corner.
        x = points[2 * gravity];
        y = points[2 * gravity + 1];
    }

    boolean contains(float px, float py) {
        return Math.hypot(px - x, py - y) <= RADIUS;
    }

    void draw(Canvas canvas) {
        // The casts to int truncate the bounds, which can shift the drawing by up to a pixel from
        // the hit circle.
        drawable.setBounds((int) (x - RADIUS), (int) (y - RADIUS), (int) (x + RADIUS), (int) (y + RADIUS));
        drawable.draw(canvas);
    }
}
