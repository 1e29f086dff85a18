package cache;

import android.graphics.Bitmap;

/**
 * The one slot through which the editors hand a bitmap to a tool screen and get its result back.
 */
public class BitmapHolder {
    private static final BitmapHolder instance = new BitmapHolder();
    private Bitmap bitmap;

    public static BitmapHolder getInstance() {
        return instance;
    }

    /** A null or recycled bitmap empties the slot and gives false. */
    public boolean setBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            this.bitmap = null;
            return false;
        }
        this.bitmap = bitmap;
        return true;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
