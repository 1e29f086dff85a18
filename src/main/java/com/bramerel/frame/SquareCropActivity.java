/*
 * Reads the bitmap from BitmapHolder and starts a square frame centred on it. A drag moves the
 * frame, clamped to the bitmap, and on Done the square under the frame goes into BitmapHolder with
 * RESULT_OK. The outline Path given to the tool view is the same object rebuilt on every move, and
 * the screen closes at once if BitmapHolder is empty.
 */
package com.bramerel.frame;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;

import cache.BitmapHolder;

import com.womenpolice.photosuit.R;

import featurecrop.BitmapToolView;

/**
 * A square as large as the bitmap's shorter side, moved by a finger inside the bitmap; Done hands
 * back the part under it.
 */
public class SquareCropActivity extends PhotoFrameActivity {
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bitmap source = BitmapHolder.getInstance().getBitmap();
        if (source == null) {
            finish();
            return;
        }
        // Example: a 1200x800 source gives side 800 and a frame starting at (200,0), so only the
        // longer axis leaves room to move.
        final int side = Math.min(source.getWidth(), source.getHeight());
        final RectF frame = new RectF(0, 0, side, side);
        frame.offset((source.getWidth() - side) / 2f, (source.getHeight() - side) / 2f);
        final Path outline = new Path();
        outline.addRect(frame, Path.Direction.CW);

        setContentView(R.layout.activity_tool);
        BitmapToolView toolView = findViewById(R.id.tool_view);
        toolView.setBitmap(source);
        toolView.setOutline(outline);
        toolView.setOnBitmapTouchListener((action, x, y) -> {
            if (action == MotionEvent.ACTION_MOVE) {
                // The frame follows the finger but stays inside the bitmap
                float dx = Math.max(-frame.left, Math.min(x - lastX, source.getWidth() - frame.right));
                // Same clamp vertically; in the 1200x800 case the frame already spans 0 to 800, so
                // dy is always 0.
                float dy = Math.max(-frame.top, Math.min(y - lastY, source.getHeight() - frame.bottom));
                frame.offset(dx, dy);
                outline.reset();
                outline.addRect(frame, Path.Direction.CW);
            }
            // Updated on every action, so the down of a new touch sets the origin and the first
            // move does not jump.
            lastX = x;
            lastY = y;
        });
        findViewById(R.id.btn_done).setOnClickListener(v -> {
            // The frame never leaves 0..width-side or 0..height-side, so the rounded corner plus
            // side stays inside the source.
            Bitmap result = Bitmap.createBitmap(source, Math.round(frame.left), Math.round(frame.top), side, side);
            BitmapHolder.getInstance().setBitmap(result);
            setResult(RESULT_OK);
            finish();
        });
    }
}
