package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {

    /**
     * Decodes a drawable resource, sampled down by powers of two while it stays at least w x h.
     * Either size 0 decodes it at full size.
     */
    public static Bitmap decodeScaled(Context context, int resId, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (w > 0 && h > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), resId, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= w && options.outHeight / (sample * 2) >= h)
                sample *= 2;
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    public static Bitmap decodeResource(Context context, int resId, int w, int h) {
        return decodeScaled(context, resId, w, h);
    }
}
