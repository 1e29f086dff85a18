/*
 * Maps an EXIF orientation code to a Matrix and redraws the bitmap through it, returning a new
 * bitmap; one shared instance serves every caller.
 */
package promo;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

/** Mirrors and rotates bitmaps for both editors (SuitView.transformBitmap hands on here). */
public class ImageTransformer {
    private static final ImageTransformer instance = new ImageTransformer();

    public static ImageTransformer getInstance() {
        return instance;
    }

    public Bitmap flip(Bitmap source, int transform, boolean doCopy) {
        Matrix m = new Matrix();
        // Mirrored cases rotate first, then post-scale x by -1, so the mirror comes after the
        // rotation.
        switch (transform) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                m.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                m.setRotate(180);
                break;
            // Rotating 180 sends (x, y) to (-x, -y); the mirror then gives (x, -y), a vertical
            // flip.
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                m.setRotate(180);
                m.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                m.setRotate(90);
                m.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                m.setRotate(-90);
                m.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                m.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                m.setRotate(-90);
                break;
            // Normal, undefined or unknown codes return the source itself.
            default:
                return source;
        }
        Bitmap b = source;
        try {
            // A null or recycled source is returned as passed.
            if (source != null && !source.isRecycled()) {
                b = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
            }

        } catch (OutOfMemoryError e) {
            // Running out of memory gives null, so callers must check.
            e.printStackTrace();
            b = null;
        }
        return b;
    }
}
