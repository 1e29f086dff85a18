// Stands in for Glide's target (shrunk c.b.a.r.i.f): b(resource, transition) receives the loaded resource.
package c.b.a.r.i;

import c.b.a.r.j.b_2;

public abstract class f_2<T> {
    public abstract void b(T resource, b_2<? super T> transition);
}
