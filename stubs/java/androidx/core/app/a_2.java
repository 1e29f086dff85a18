// Stand-in for AndroidX ActivityCompat (shrunk name a_2), handing on to the platform Activity.
package androidx.core.app;

import android.app.Activity;

public class a_2 {

    // requestPermissions
    public static void m(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
