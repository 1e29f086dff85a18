// Stands in for Volley's log helper (shrunk c.a.a.v): b(tag, message) writes a debug line.
package c.a.a;

import android.util.Log;

public class v {

    public static void b(String tag, String message) {
        Log.d(tag, message);
    }
}
