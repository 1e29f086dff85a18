// Stands in for Volley's Response.ErrorListener (shrunk c.a.a.p.a): a(error) receives the failure.
package c.a.a.p;

import c.a.a.u;

public interface a_2 {
    void a(u error);
}
