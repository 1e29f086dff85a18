/*
 * Fits a bitmap into the view with centred, aspect-keeping scaling, draws an outline path over it,
 * and turns touches back into bitmap coordinates for a listener. onSizeChanged builds the
 * bitmap-to-view matrix and its inverse. onDraw maps the outline, which stays in bitmap
 * coordinates, through the forward matrix, and onTouchEvent maps touches through the inverse.
 * onSizeChanged and onDraw both read the bitmap, so setBitmap must come before the first layout.
 * The outline path is shared with its owner, which edits it as touches arrive, and every touch
 * invalidates so each edit is drawn.
 */
package featurecrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The view of the three tools: shows a bitmap fitted into the view, draws an outline given in
 * bitmap coordinates over it, and reports touches in bitmap coordinates (clamped to the bitmap).
 * The bitmap is set before the first layout.
 */
public class BitmapToolView extends View {
    /**
     * Receives every touch with its masked action and the point in bitmap pixels.
     */
    public interface OnBitmapTouchListener {
        void onBitmapTouch(int action, float x, float y);
    }

    /**
     * Bitmap to view: uniform scale plus centring offset, rebuilt in onSizeChanged.
     */
    private final Matrix matrix = new Matrix();
    /**
     * View to bitmap, the inverse of matrix, used only for touches.
     */
    private final Matrix inverse = new Matrix();
    /**
     * Reused on each draw as the outline mapped into view coordinates, so the owner's path is not
     * transformed in place.
     */
    private final Path viewPath = new Path();
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    /**
     * Held by reference: the owner keeps editing this path, and the next draw shows its current
     * state.
     */
    private Path outline;
    private OnBitmapTouchListener listener;

    public BitmapToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(4);
        outlinePaint.setColor(Color.YELLOW);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setOutline(Path outline) {
        this.outline = outline;
    }

    public void setOnBitmapTouchListener(OnBitmapTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // CENTER keeps the aspect ratio. For example, a 200x100 bitmap in a 400x400 view is scaled
        // by 2 to 400x200 and shifted 100 down, leaving empty bands above and below.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        // Recomputed with every size change, so touch mapping always matches what is drawn.
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (outline != null) {
            // Mapping the path rather than the canvas keeps the stroke 4 view pixels wide,
            // whatever the bitmap's scale.
            outline.transform(matrix, viewPath);
            canvas.drawPath(viewPath, outlinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With the matrix above, a touch at view (200, 50) in the top band maps to bitmap (100,
        // -25) and is clamped to (100, 0). Touches outside the picture therefore land on its edge.
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        listener.onBitmapTouch(event.getActionMasked(),
                Math.max(0, Math.min(p[0], bitmap.getWidth())),
                Math.max(0, Math.min(p[1], bitmap.getHeight())));
        // Redraws after every touch so the outline the listener just extended shows at once.
        invalidate();
        // Returning true claims the gesture, so the MOVE and UP events that follow the DOWN are
        // delivered here.
        return true;
    }
}
