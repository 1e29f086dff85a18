/*
 * Reads the bitmap from BitmapHolder, erases along finger strokes on a mutable ARGB_8888 copy, and
 * on Done puts that copy back into BitmapHolder with RESULT_OK. The caller must fill BitmapHolder
 * before starting this screen; if it is empty, the screen closes at once. The source bitmap itself
 * is never drawn on.
 */
package com.bramerel.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;

import cache.BitmapHolder;

import com.womenpolice.photosuit.R;

import featurecrop.BitmapToolView;

/**
 * Finger strokes erase the handed-over bitmap to transparent; Done hands the result back.
 */
public class FeatureEraserActivity extends PhotoFrameActivity {
    /**
     * End of the last stroke segment, in the coordinates the tool view reports.
     */
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap source = BitmapHolder.getInstance().getBitmap();
        if (source == null) {
            finish();
            return;
        }
        // ARGB_8888 keeps an alpha channel so erased pixels can turn transparent, and the copy is
        // mutable so the Canvas may draw on it.
        final Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        final Canvas canvas = new Canvas(result);
        final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR sets the pixels under the stroke to transparent instead of painting a colour.
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeWidth(40);

        setContentView(R.layout.activity_tool);
        BitmapToolView toolView = findViewById(R.id.tool_view);
        toolView.setBitmap(result);
        toolView.setOnBitmapTouchListener((action, x, y) -> {
            // A new touch starts its segment at the touch point, so a stroke never joins the end
            // of the previous one.
            if (action == MotionEvent.ACTION_DOWN) {
                lastX = x;
                lastY = y;
            }
            canvas.drawLine(lastX, lastY, x, y, eraser);
            lastX = x;
            lastY = y;
        });
        findViewById(R.id.btn_done).setOnClickListener(v -> {
            BitmapHolder.getInstance().setBitmap(result);
            setResult(RESULT_OK);
            finish();
        });
    }
}
