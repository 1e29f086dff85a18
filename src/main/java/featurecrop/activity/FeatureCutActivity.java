/*
 * Takes the bitmap from BitmapHolder and lets a finger trace a closed outline on a BitmapToolView.
 * On Done it cuts the traced region out of the bitmap. The touch listener fills the outline path
 * and the points list together: the path is used for drawing and masking, the points for the
 * caller. cut() masks the source with the filled outline into a bitmap the size of the outline's
 * rounded bounds. It then shifts the points into that bitmap's coordinates, hands both back
 * through BitmapHolder and FeaturePoints, and finishes with RESULT_OK.
 */
package featurecrop.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Toast;

import cache.BitmapHolder;

import com.bramerel.frame.PhotoFrameActivity;
import com.womenpolice.photosuit.R;

import feature.points.FeaturePoints;
import featurecrop.BitmapToolView;

import java.util.ArrayList;
import java.util.List;

/**
 * A finger traces an outline over the handed-over bitmap; Done returns what lies inside it,
 * cropped to the outline's bounds, and its points in FeaturePoints.
 */
public class FeatureCutActivity extends PhotoFrameActivity {
    /**
     * In source-bitmap coordinates. The tool view shows this same object, so edits made here
     * appear on its next draw.
     */
    private final Path outline = new Path();
    private final List<PointF> points = new ArrayList<>();
    /**
     * The picture being cut; its pixels are drawn into the result.
     */
    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = BitmapHolder.getInstance().getBitmap();
        // With no bitmap handed over there is nothing to cut, so the screen closes before any
        // layout is set.
        if (source == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_tool);
        BitmapToolView toolView = findViewById(R.id.tool_view);
        toolView.setBitmap(source);
        toolView.setOutline(outline);
        toolView.setOnBitmapTouchListener((action, x, y) -> {
            // A new touch starts a new outline
            if (action == MotionEvent.ACTION_DOWN) {
                outline.reset();
                points.clear();
                outline.moveTo(x, y);
            } else {
                outline.lineTo(x, y);
            }
            // Every event, whether DOWN, MOVE or UP, adds one point. A plain tap therefore gives
            // only 2 points, and cut() rejects it.
            points.add(new PointF(x, y));
            // Closing on UP joins the last point back to the first, so the drawn stroke shows the
            // same closed shape that the fill in cut() uses.
            if (action == MotionEvent.ACTION_UP)
                outline.close();
        });
        findViewById(R.id.btn_done).setOnClickListener(v -> cut());
    }

    private void cut() {
        RectF bounds = new RectF();
        outline.computeBounds(bounds, true);
        Rect area = new Rect();
        // roundOut widens the bounds to whole pixels. For example, (10.4, 20.6)-(50.2, 60.1)
        // becomes (10, 20)-(51, 61), a 41x41 result that holds the whole outline.
        bounds.roundOut(area);
        // Fewer than 3 points cannot enclose an area, and a straight stroke gives bounds with zero
        // width or height.
        if (points.size() < 3 || area.isEmpty()) {
            Toast.makeText(this, R.string.cut_needs_outline, Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap result = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Shifts drawing so the bounds' top-left lands at (0,0) of the result; the path and the
        // source are then drawn in their own coordinates.
        canvas.translate(-area.left, -area.top);
        // Fill the outline, then keep the photo only where the fill is
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The default paint fills the inside of the outline with opaque black; every other pixel
        // of the result stays transparent.
        canvas.drawPath(outline, paint);
        // SRC_IN keeps the source only where the destination already has alpha, scaled by that
        // alpha, so the antialiased fill edge gives a soft cut edge.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);

        List<PointF> cropped = new ArrayList<>();
        // Each point moves by the same offset as the canvas. For example, (60, 80) with bounds
        // starting at (10, 20) becomes (50, 60), matching the result bitmap.
        for (PointF p : points)
            cropped.add(new PointF(p.x - area.left, p.y - area.top));
        FeaturePoints.points = cropped;
        // The result replaces the source in the shared holder, where the caller reads it after
        // RESULT_OK.
        BitmapHolder.getInstance().setBitmap(result);
        setResult(RESULT_OK);
        finish();
    }
}
