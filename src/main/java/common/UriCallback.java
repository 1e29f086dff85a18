package common;

import android.graphics.Bitmap;
import android.net.Uri;

/** Result of a camera shot: a decoded bitmap (code 112) or the photo file's Uri (code 114). */
public interface UriCallback {
    void onBitmapPicked(Bitmap bitmap);

    void onUriPicked(Uri uri);
}
