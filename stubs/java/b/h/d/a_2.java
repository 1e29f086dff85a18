// Stand-in for AndroidX ContextCompat (shrunk name b.h.d.a_2): the permission check.
package b.h.d;

import android.content.Context;
import android.os.Process;

public class a_2 {

    // checkSelfPermission
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
