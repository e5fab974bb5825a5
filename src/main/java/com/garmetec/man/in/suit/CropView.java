/*
 * Custom view holding a bitmap, the rectangle where it is drawn (imageRect) and the crop frame
 * (cropRect), both in view pixels. fitImage recomputes imageRect and resets the frame to the whole
 * photo when a bitmap is set or the size changes. onTouchEvent decides on the press whether a
 * corner or the inside was hit, then resizes or shifts the frame on each move, clamped to
 * imageRect. getCroppedBitmap maps the frame back to bitmap pixels by the display scale.
 */
package com.garmetec.man.in.suit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a photo fitted to the view with a crop frame over it. Dragging a corner of the frame
 * resizes it, dragging inside it moves it; the frame never leaves the photo.
 */
public class CropView extends View {
    /**
     * Distance in view pixels within which a press grabs a corner of the frame.
     */
    private static final float CORNER_RADIUS = 40f;
    /**
     * Smallest frame side, 80 pixels, so the grab circles of neighbouring corners at most touch.
     */
    private static final float MIN_SIZE = 2 * CORNER_RADIUS;
    /**
     * Value of dragging that means the whole frame is moved; it is kept apart from the corner
     * indices 0 to 3.
     */
    private static final int MOVE = 4;
    private Bitmap bitmap;
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private final Paint framePaint = new Paint();
    // 0 to 3: the corner being dragged (left-top, right-top, right-bottom, left-bottom), MOVE or -1
    private int dragging = -1;
    /**
     * Previous touch point; a move shifts the frame by the step since the last event, not since
     * the press.
     */
    private float lastX;
    private float lastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4f);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // getWidth and getHeight are 0 before layout, in which case fitImage returns and
        // onSizeChanged fits the photo later.
        fitImage(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage(w, h);
    }

    /**
     * Centres the photo in the view at the largest scale that shows it whole, and frames all of it.
     */
    private void fitImage(int w, int h) {
        if (bitmap == null || w == 0 || h == 0) {
            return;
        }
        // Example: a 2000x1000 photo in a 1000x800 view gives min(0.5, 0.8) = 0.5, so it is drawn
        // 1000x500 with left 0 and top (800 - 500) / 2 = 150.
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        float left = (w - bitmap.getWidth() * scale) / 2;
        float top = (h - bitmap.getHeight() * scale) / 2;
        imageRect.set(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        // Setting a bitmap or resizing the view discards any earlier framing.
        cropRect.set(imageRect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // A null source rectangle draws the whole bitmap scaled into imageRect.
            canvas.drawBitmap(bitmap, null, imageRect, null);
            canvas.drawRect(cropRect, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Corners win over the inside: a press within CORNER_RADIUS of a corner resizes
                // even when it is inside the frame. A press outside both leaves dragging at -1, so
                // its moves change nothing.
                dragging = findCorner(x, y);
                if (dragging == -1 && cropRect.contains(x, y)) {
                    dragging = MOVE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging == MOVE) {
                    // Clamped so no edge passes the photo: with frame left 110, image left 100 and
                    // a step of -30, dx = max(100 - 110, min(gap on the right, -30)) = -10, so the
                    // frame stops at the photo's edge.
                    float dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, x - lastX));
                    float dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, y - lastY));
                    cropRect.offset(dx, dy);
                } else if (dragging != -1) {
                    moveCorner(dragging, x, y);
                }
                // Redraws on every move, even when nothing is dragged.
                invalidate();
                break;
            default:
                // Up, cancel and every other action end the drag.
                dragging = -1;
                break;
        }
        // Stored after every event, the press included, so the first move is measured from the
        // press point.
        lastX = x;
        lastY = y;
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private int findCorner(float x, float y) {
        // The corner order here (left-top, right-top, right-bottom, left-bottom) is what
        // moveCorner relies on: 0 and 3 lie on the left edge, 0 and 1 on the top edge.
        float[] corners = {cropRect.left, cropRect.top, cropRect.right, cropRect.top,
                cropRect.right, cropRect.bottom, cropRect.left, cropRect.bottom};
        for (int i = 0; i < 4; i++) {
            // Corners are tried in order, so the first one within reach is chosen.
            if (Math.hypot(x - corners[2 * i], y - corners[2 * i + 1]) <= CORNER_RADIUS) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Moves the two edges that meet at the corner to (x, y), within the photo and no closer to the
     * opposite edges than MIN_SIZE.
     */
    private void moveCorner(int corner, float x, float y) {
        if (corner == 0 || corner == 3) {
            // Example: with right at 500 and the finger at x = 460, min(460, 500 - 80) = 420, so
            // left stops at 420; the max keeps it from going left of the photo.
            cropRect.left = Math.max(imageRect.left, Math.min(x, cropRect.right - MIN_SIZE));
        } else {
            cropRect.right = Math.min(imageRect.right, Math.max(x, cropRect.left + MIN_SIZE));
        }
        if (corner < 2) {
            cropRect.top = Math.max(imageRect.top, Math.min(y, cropRect.bottom - MIN_SIZE));
        } else {
            cropRect.bottom = Math.min(imageRect.bottom, Math.max(y, cropRect.top + MIN_SIZE));
        }
    }

    /**
     * The framed part of the photo, in the photo's own pixels.
     */
    public Bitmap getCroppedBitmap() {
        // Bitmap pixels per view pixel; fitImage uses one scale for both axes, so this ratio also
        // serves for heights.
        float scale = bitmap.getWidth() / imageRect.width();
        // Example: a 2000-pixel-wide photo shown 1000 wide gives scale 2, so a frame starting 50
        // view pixels into the image starts at bitmap x 100.
        int left = Math.round((cropRect.left - imageRect.left) * scale);
        int top = Math.round((cropRect.top - imageRect.top) * scale);
        // Rounding can overshoot by a pixel at the right or bottom edge, so width and height are
        // capped at what remains of the bitmap.
        int width = Math.min(bitmap.getWidth() - left, Math.round(cropRect.width() * scale));
        int height = Math.min(bitmap.getHeight() - top, Math.round(cropRect.height() * scale));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}
