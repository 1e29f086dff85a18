// Stands in for Volley's Response.Listener (shrunk c.a.a.p.b): a(response) receives the parsed response.
package c.a.a.p;

public interface b_2<T> {
    void a(T response);
}
