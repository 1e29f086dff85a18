// Stand-in for Android-Image-Cropper's CropImage (shrunk name d_2): starts the crop screen and reads its answer.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class d_2 {
    public static final int REQUEST_CODE = 203;
    public static final int ERROR_RESULT_CODE = 204;
    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_URI = "CROP_IMAGE_EXTRA_URI";
    static final String EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    // activity(uri)
    public static a_2 a(Uri uri) {
        return new a_2(uri);
    }

    // getActivityResult; null when the screen gave no intent (cancelled)
    public static CropImageView.b_2 b(Intent data) {
        if (data == null)
            return null;
        return new CropImageView.b_2(data.getParcelableExtra(EXTRA_URI),
                (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    // ActivityBuilder
    public static class a_2 {
        private final Uri uri;

        a_2(Uri uri) {
            this.uri = uri;
        }

        // start(activity)
        public void c(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, uri);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
