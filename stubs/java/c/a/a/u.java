// Stands in for Volley's VolleyError (shrunk c.a.a.u): wraps the error of the Volley jar.
package c.a.a;

import com.android.volley.VolleyError;

public class u extends VolleyError {

    public u(VolleyError cause) {
        super(cause);
    }
}
