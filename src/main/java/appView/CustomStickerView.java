/*
 * Keeps an ordered list of stickers drawn above the layout's children, plus one current sticker
 * that gets a border and a delete mark when those are switched on. onTouchEvent runs a small state
 * machine over mode. ACTION_DOWN picks the delete mark, a sticker (DRAG) or nothing, a second
 * finger switches to ZOOM, and ACTION_UP finishes a delete, a drag or a tap. Each move rebuilds
 * the sticker's matrix from savedMatrix, taken at the start of the gesture, plus the whole offset
 * so far, so the result depends only on the start state and the current fingers. The listener is
 * called without a null check, so it must be set before any sticker is added or touched.
 */
package appView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import sticker.Sticker;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds stickers over the picture: a tap selects one, one finger moves it, two fingers scale and
 * rotate it, the delete mark on its top-left corner removes it. A touch that misses every sticker
 * is not consumed, so it reaches the view below.
 */
public class CustomStickerView extends FrameLayout {

    public interface StickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerDeselected();

        void onStickerSelected(@NonNull Sticker sticker);

        void onStickerMoved(@NonNull Sticker sticker);
    }

    /**
     * DELETE means the press began on the delete mark; the sticker is removed only if the finger
     * also lifts there.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2, DELETE = 3;

    /**
     * Drawing follows list order, so the last added sticker is drawn on top.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius of the delete mark in pixels (12 dp), used both to draw it and as its hit radius.
     */
    private final float iconRadius;
    /**
     * A single finger must move this far from the press before the gesture counts as a drag rather
     * than a tap.
     */
    private final int touchSlop;
    /**
     * Copy of the current sticker's matrix at the start of a drag or zoom; every move resets to it
     * and then applies the total change.
     */
    private final Matrix savedMatrix = new Matrix();
    private final PointF downPoint = new PointF();
    /**
     * Centre between the two fingers when the zoom began; scaling and rotation pivot on it.
     */
    private final PointF midPoint = new PointF();
    private StickerOperationListener listener;
    private Sticker current;
    private boolean showBorder, showIcons, moved;
    private int mode = NONE;
    private float startDistance, startAngle;
    /**
     * Sticker and event time of the last plain tap, used to spot a double tap.
     */
    private Sticker lastTapSticker;
    private long lastTapTime;

    public CustomStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.GRAY);
        iconPaint.setColor(Color.RED);
        crossPaint.setColor(Color.WHITE);
        crossPaint.setStrokeWidth(2 * density);
    }

    public void setOnStickerOperationListener(StickerOperationListener listener) {
        this.listener = listener;
    }

    public void setShowBorder(boolean show) {
        showBorder = show;
        invalidate();
    }

    public void setShowIcons(boolean show) {
        showIcons = show;
        invalidate();
    }

    /**
     * Adds the sticker centred and scaled to about half the view; the selection stays as it is.
     */
    public void addSticker(Sticker sticker) {
        // Before layout the size is 0 and the sticker's matrix is left as it is. Example: a
        // 1000x800 view and a 400x200 sticker give scale min(1.25, 2) = 1.25, a 500x250 sticker
        // moved to (250, 275).
        int w = getWidth(), h = getHeight();
        if (w > 0 && h > 0) {
            float scale = Math.min(w / 2f / sticker.getWidth(), h / 2f / sticker.getHeight());
            Matrix m = sticker.getMatrix();
            m.setScale(scale, scale);
            m.postTranslate((w - sticker.getWidth() * scale) / 2f, (h - sticker.getHeight() * scale) / 2f);
        }
        stickers.add(sticker);
        invalidate();
        listener.onStickerAdded(sticker);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the stickers lie above them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (current == null) return;
        float[] c = current.getCorners();
        if (showBorder) {
            // i steps through 0, 2, 4, 6, joining each corner pair to the next; at i = 6 the % 8
            // wraps back to c[0], c[1] and closes the outline.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
        }
        if (showIcons) {
            // The cross reaches half the radius each way from the corner, so it stays inside the
            // red circle.
            float d = iconRadius / 2;
            canvas.drawCircle(c[0], c[1], iconRadius, iconPaint);
            canvas.drawLine(c[0] - d, c[1] - d, c[0] + d, c[1] + d, crossPaint);
            canvas.drawLine(c[0] - d, c[1] + d, c[0] + d, c[1] - d, crossPaint);
        }
    }

    private boolean onDeleteIcon(float x, float y) {
        // Only the current sticker has a live delete mark, and only while icons are shown.
        if (!showIcons || current == null) return false;
        float[] c = current.getCorners();
        return Math.hypot(x - c[0], y - c[1]) <= iconRadius;
    }

    private Sticker findSticker(float x, float y) {
        // Searches from the end of the list, so where stickers overlap, the one drawn on top is
        // hit.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete mark is checked first because it sits on a corner, where it can
                // overlap a sticker.
                if (onDeleteIcon(event.getX(), event.getY())) {
                    mode = DELETE;
                    return true;
                }
                Sticker found = findSticker(event.getX(), event.getY());
                if (found == null) {
                    mode = NONE;
                    if (current != null) {
                        current = null;
                        invalidate();
                        listener.onStickerDeselected();
                    }
                    // Returning false on the down hands the rest of this gesture to the views
                    // below; the deselect has already been done.
                    return false;
                }
                current = found;
                mode = DRAG;
                moved = false;
                savedMatrix.set(current.getMatrix());
                downPoint.set(event.getX(), event.getY());
                invalidate();
                listener.onStickerSelected(current);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger does nothing during a delete press or with no sticker selected.
                if (current != null && mode != DELETE) {
                    mode = ZOOM;
                    savedMatrix.set(current.getMatrix());
                    // Only pointers 0 and 1 are used, so a third finger changes neither scale nor
                    // angle.
                    midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    startDistance = distance(event);
                    startAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    float dx = event.getX() - downPoint.x, dy = event.getY() - downPoint.y;
                    // While the finger stays within the slop the press is still a tap; once past
                    // it, moved stays true until the next press.
                    if (!moved && Math.hypot(dx, dy) < touchSlop) return true;
                    moved = true;
                    // Example: a press at (100,100) with the finger now at (130,90) resets to the
                    // start matrix and then translates by (30,-10).
                    current.getMatrix().set(savedMatrix);
                    current.getMatrix().postTranslate(dx, dy);
                    invalidate();
                    listener.onStickerMoved(current);
                } else if (mode == ZOOM && event.getPointerCount() > 1 && startDistance > 0) {
                    // Example: fingers 100 px apart at the start and 150 now give scale 1.5, and
                    // an angle going from 0 to 30 degrees turns the sticker 30 degrees about
                    // midPoint.
                    float scale = distance(event) / startDistance;
                    Matrix m = current.getMatrix();
                    m.set(savedMatrix);
                    m.postScale(scale, scale, midPoint.x, midPoint.y);
                    m.postRotate(angle(event) - startAngle, midPoint.x, midPoint.y);
                    // Finally the sticker follows the fingers' midpoint as it moves away from
                    // where it began.
                    m.postTranslate((event.getX(0) + event.getX(1)) / 2 - midPoint.x,
                            (event.getY(0) + event.getY(1)) / 2 - midPoint.y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the zoom.
                if (mode == ZOOM) {
                    // The remaining finger does not drag until the next touch.
                    mode = NONE;
                    listener.onStickerZoomFinished(current);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Sliding off the mark before lifting cancels the delete.
                if (mode == DELETE && onDeleteIcon(event.getX(), event.getY())) {
                    Sticker deleted = current;
                    stickers.remove(deleted);
                    current = null;
                    invalidate();
                    listener.onStickerDeleted(deleted);
                } else if (mode == DRAG && moved) {
                    listener.onStickerDragFinished(current);
                } else if (mode == DRAG) {
                    // A tap: a second tap on the same sticker in time is a double tap.
                    long time = event.getEventTime();
                    // lastTapSticker is cleared after a double tap, so a third quick tap starts a
                    // new pair instead of firing again.
                    if (current == lastTapSticker && time - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                        lastTapSticker = null;
                        listener.onStickerDoubleTapped(current);
                    } else {
                        lastTapSticker = current;
                        lastTapTime = time;
                    }
                }
                // Each up resets mode, so the next gesture starts from NONE.
                mode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return true;
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, between -180 and 180; the change
     * of this angle is the rotation applied.
     */
    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(0) - e.getY(1), e.getX(0) - e.getX(1)));
    }
}
