package common;

import android.graphics.Bitmap;
import android.net.Uri;

/** Result of a gallery pick: a decoded bitmap (code 111) or the picked Uri (code 113). */
public interface ImageCallback {
    void onBitmapPicked(Bitmap bitmap);

    void onUriPicked(Uri uri);
}
