package promo;

import android.graphics.Bitmap;

/**
 * Carries the editor's rendered picture to the adjust screen. It keeps a copy, because the editor
 * recycles its bitmap right after handing it over.
 */
public class BitmapCache {
    private static final BitmapCache instance = new BitmapCache();
    private Bitmap bitmap;

    public static BitmapCache getInstance() {
        return instance;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap == null || bitmap.isRecycled() ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void clear() {
        bitmap = null;
    }
}
