package imaging;

import android.graphics.Bitmap;

import cache.BitmapHolder;

/** The adjust screen's name for BitmapHolder's slot, so the tools serve both screens. */
public class BitmapTransfer {
    private static final BitmapTransfer instance = new BitmapTransfer();

    public static BitmapTransfer getInstance() {
        return instance;
    }

    public boolean put(Bitmap bitmap) {
        return BitmapHolder.getInstance().setBitmap(bitmap);
    }

    public Bitmap get() {
        return BitmapHolder.getInstance().getBitmap();
    }
}
