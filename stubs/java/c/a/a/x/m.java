// Stands in for Volley's JsonObjectRequest (shrunk c.a.a.x.m): hands on to the Volley jar's JsonObjectRequest.
package c.a.a.x;

import com.android.volley.toolbox.JsonObjectRequest;

import c.a.a.p.a_2;
import c.a.a.p.b_2;
import c.a.a.u;

import org.json.JSONObject;

public class m extends JsonObjectRequest {

    public m(int method, String url, JSONObject body, final b_2<JSONObject> listener, final a_2 errorListener) {
        super(method, url, body, listener::a, error -> errorListener.a(new u(error)));
    }
}
