// Stand-in for Android-Image-Cropper's CropImageView: shows the picture fitted in the view and a
// rectangle the finger drags out; b_2 stands in for its CropResult.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    private final Paint paint = new Paint();
    private final Matrix matrix = new Matrix();
    // the dragged rectangle, in bitmap pixels
    private final RectF selection = new RectF();
    private float startX, startY;
    private Bitmap bitmap;

    public CropImageView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    // The part to keep, in bitmap pixels: the whole picture until a rectangle is dragged out
    Rect getCropRect() {
        Rect rect = new Rect();
        selection.round(rect);
        if (rect.width() < 1 || rect.height() < 1)
            rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return rect;
    }

    // Maps bitmap pixels to the view, the picture centred and as large as fits
    private Matrix fit() {
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, fit(), null);
        RectF shown = new RectF(getCropRect());
        matrix.mapRect(shown);
        canvas.drawRect(shown, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] point = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        fit().invert(inverse);
        inverse.mapPoints(point);
        float x = Math.max(0, Math.min(point[0], bitmap.getWidth()));
        float y = Math.max(0, Math.min(point[1], bitmap.getHeight()));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = x;
            startY = y;
        }
        selection.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
        invalidate();
        return true;
    }

    // CropResult
    public static class b_2 {
        private final Uri uri;
        private final Exception error;

        b_2(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        // getUri
        public Uri i() {
            return uri;
        }

        // getError
        public Exception c() {
            return error;
        }
    }
}
