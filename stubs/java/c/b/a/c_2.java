// Stands in for Glide's entry point (shrunk c.b.a.c): u(context) and t(context) give a request manager.
package c.b.a;

import android.content.Context;

public class c_2 {

    public static j_2 u(Context context) {
        return new j_2(context);
    }

    public static j_2 t(Context context) {
        return new j_2(context);
    }
}
