/*
 * Holds the stickers in drawing order, the selected one (handlingSticker) and the corner icons. On
 * touch-down it tests the selection's icons first, then the stickers from the top, and records the
 * down point, the matrix and the centre that later moves start from. Drag moves reset the matrix
 * to the recorded one and translate it by the finger's total offset; icon moves go to the icon's
 * event. Touch-up turns the gesture into listener calls for a click, double tap or drag end. The
 * listener must be set before a sticker is added or touched, since these paths call it directly.
 */
package com.garmetec.man.in.suit.Sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer of stickers over the photo. Touching a sticker selects it; dragging moves it. The
 * selected sticker shows a border and the icons at its corners, which act on it through their
 * events. Locked, touches change nothing and no border or icons are drawn. Constrained, a
 * sticker's centre stays inside the view.
 */
public class StickerView extends View {
    /**
     * Which gesture the current touch is: nothing, moving a sticker, or driving an icon.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ICON = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    private List<StickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint();
    /**
     * Matrix of the selected sticker at touch-down; every move starts again from it, so each move
     * is measured from the press and not added to the last move.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * Movement in pixels below which a press and release count as a click, not a drag.
     */
    private final int touchSlop;
    private Sticker handlingSticker;
    private StickerIcon currentIcon;
    private boolean locked;
    private boolean constrained;
    private OnStickerOperationListener onStickerOperationListener;
    private int mode = MODE_NONE;
    private float downX;
    private float downY;
    /**
     * Centre of the selection's bounding box at touch-down, the pivot for zooming and rotating.
     */
    private float centerX;
    private float centerY;
    /**
     * Time and sticker of the last click, compared with the next click to detect a double tap.
     */
    private long lastClickTime;
    private Sticker lastClickedSticker;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIcons(List<StickerIcon> icons) {
        // The list is kept, not copied, so later changes to the caller's list show up here.
        this.icons = icons;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        // Only constrain reads this, during drags, so it takes effect on the next drag and no
        // redraw is needed.
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener onStickerOperationListener) {
        this.onStickerOperationListener = onStickerOperationListener;
    }

    /**
     * Places the sticker in the middle of the view, scaled down where it would not fit, and
     * selects it.
     */
    public void addSticker(Sticker sticker) {
        // Example: a 1000x500 sticker in an 800x800 view gives scale min(1, 0.8, 1.6) = 0.8, so it
        // becomes 800x400 and is placed at (0, 200); a sticker that already fits keeps scale 1.
        float scale = Math.min(1f, Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()));
        // Scale comes before translation, so the centring offset is worked out from the scaled
        // size.
        sticker.getMatrix().postScale(scale, scale);
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        // The new sticker becomes the selection, so the border and icons are drawn around it.
        handlingSticker = sticker;
        onStickerOperationListener.onStickerAdded(sticker);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // The border and icons are drawn only around the selection, and not while locked.
        if (handlingSticker != null && !locked) {
            float[] p = handlingSticker.getMappedBoundPoints();
            // Four lines, left-top to right-top, right-top to right-bottom, right-bottom to
            // left-bottom and left-bottom to left-top, indexed by the point order of
            // getMappedBoundPoints.
            canvas.drawLines(new float[]{p[0], p[1], p[2], p[3], p[2], p[3], p[6], p[7],
                    p[6], p[7], p[4], p[5], p[4], p[5], p[0], p[1]}, borderPaint);
            for (StickerIcon icon : icons) {
                // Icons are placed again on every frame, so they follow the sticker as it moves or
                // turns.
                icon.placeOn(handlingSticker);
                icon.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // Returning false declines the gesture, so it goes to whatever else would handle it.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // Example: pressed at (100,100) and now at (130,90), the matrix becomes the
                    // down matrix moved by (30,-10), whatever earlier moves did.
                    handlingSticker.getMatrix().set(downMatrix);
                    handlingSticker.getMatrix().postTranslate(event.getX() - downX, event.getY() - downY);
                    constrain(handlingSticker);
                } else if (mode == MODE_ICON) {
                    currentIcon.getIconEvent().onActionMove(this, event);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            // Other actions, such as a second finger going down, are ignored.
            default:
                break;
        }
        // Consuming the press keeps the rest of the gesture coming here, even on empty space.
        return true;
    }

    private void onTouchDown(MotionEvent event) {
        mode = MODE_NONE;
        // Icons are tested before stickers, so an icon lying over another sticker wins.
        currentIcon = findIcon(event.getX(), event.getY());
        if (currentIcon != null) {
            mode = MODE_ICON;
        } else {
            // A press on empty space clears the selection, which hides the border and icons.
            handlingSticker = findSticker(event.getX(), event.getY());
            if (handlingSticker != null) {
                mode = MODE_DRAG;
                onStickerOperationListener.onStickerTouchedDown(handlingSticker);
            }
        }
        // Runs in icon mode as well, so the scale icon's event gets the down point and centre of
        // the selection the icon belongs to.
        if (handlingSticker != null) {
            downX = event.getX();
            downY = event.getY();
            downMatrix.set(handlingSticker.getMatrix());
            RectF bound = handlingSticker.getMappedBound();
            centerX = bound.centerX();
            centerY = bound.centerY();
        }
        invalidate();
    }

    private void onTouchUp(MotionEvent event) {
        if (mode == MODE_ICON) {
            currentIcon.getIconEvent().onActionUp(this, event);
        } else if (mode == MODE_DRAG) {
            // Measured as the straight distance from the press, so a drag that ends back where it
            // started counts as a click.
            if (Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                onStickerOperationListener.onStickerDragFinished(handlingSticker);
            } else {
                onStickerOperationListener.onStickerClicked(handlingSticker);
                // A second tap on the same sticker within the double-tap time is a double tap.
                if (handlingSticker == lastClickedSticker
                        && event.getEventTime() - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
                    onStickerOperationListener.onDoubleTapped(handlingSticker);
                }
                // Remembered after every click, so a third quick tap counts as another double tap
                // together with the second.
                lastClickedSticker = handlingSticker;
                lastClickTime = event.getEventTime();
            }
        }
        // Both icon and drag gestures end here; an up with mode NONE only redraws.
        mode = MODE_NONE;
        invalidate();
    }

    private StickerIcon findIcon(float x, float y) {
        // Icons belong to the selection only, so with nothing selected no icon is hit.
        if (handlingSticker == null) {
            return null;
        }
        for (StickerIcon icon : icons) {
            icon.placeOn(handlingSticker);
            if (icon.contains(x, y)) {
                return icon;
            }
        }
        return null;
    }

    /**
     * The topmost sticker under the point, or null.
     */
    private Sticker findSticker(float x, float y) {
        // Searched from the end of the list, which is drawn last, so the sticker on top is hit
        // first.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private void constrain(Sticker sticker) {
        if (!constrained) {
            return;
        }
        RectF bound = sticker.getMappedBound();
        // Moves the sticker just far enough for its box centre to lie within 0..width and
        // 0..height; for example, a centre x of -40 gives dx = 0 - (-40) = 40.
        float dx = Math.max(0, Math.min(getWidth(), bound.centerX())) - bound.centerX();
        float dy = Math.max(0, Math.min(getHeight(), bound.centerY())) - bound.centerY();
        sticker.getMatrix().postTranslate(dx, dy);
    }

    /**
     * Scales and rotates the selected sticker about its centre, as the finger that went down on
     * the scale icon moves away from or around that centre.
     */
    void zoomAndRotateCurrentSticker(MotionEvent event) {
        // Distance from the centre to the press on the icon; the current distance divided by it is
        // the scale.
        double downDistance = Math.hypot(downX - centerX, downY - centerY);
        // Example: pressed 100 pixels from the centre and now 150 away gives a scale of 1.5.
        float scale = (float) (Math.hypot(event.getX() - centerX, event.getY() - centerY) / downDistance);
        // Angle swept around the centre since the press, in degrees; with y growing downward, a
        // positive value turns the sticker clockwise on screen.
        float degrees = (float) Math.toDegrees(Math.atan2(event.getY() - centerY, event.getX() - centerX)
                - Math.atan2(downY - centerY, downX - centerX));
        // Starts from the down matrix every time, so scale and angle are absolute for the gesture
        // instead of being added per move.
        handlingSticker.getMatrix().set(downMatrix);
        handlingSticker.getMatrix().postScale(scale, scale, centerX, centerY);
        handlingSticker.getMatrix().postRotate(degrees, centerX, centerY);
    }

    void zoomFinished() {
        onStickerOperationListener.onStickerZoomFinished(handlingSticker);
    }

    void removeCurrentSticker() {
        Sticker sticker = handlingSticker;
        // The selection is cleared before the listener hears of the removal, and the listener
        // still gets the removed sticker.
        stickers.remove(sticker);
        handlingSticker = null;
        onStickerOperationListener.onStickerDeleted(sticker);
        invalidate();
    }

    void flipCurrentSticker() {
        // Only the flag changes; the matrix, and with it the bounds and hit test, stay the same.
        handlingSticker.setFlippedHorizontally(!handlingSticker.isFlippedHorizontally());
        onStickerOperationListener.onStickerFlipped(handlingSticker);
        invalidate();
    }

    /**
     * Notified of each change made through this view; for a quick second tap, onStickerClicked
     * comes before onDoubleTapped.
     */
    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onDoubleTapped(Sticker sticker);
    }
}
