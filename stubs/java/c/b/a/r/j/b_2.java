// Stands in for Glide's transition (shrunk c.b.a.r.j.b); the loader has none and passes null.
package c.b.a.r.j;

public interface b_2<T> {
}
