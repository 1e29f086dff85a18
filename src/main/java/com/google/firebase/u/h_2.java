/*
 * Creates components that provide one g_2 entry built from a name and a second value: a() uses a
 * fixed version, and b() computes it from the container's Context when the component is created.
 */
package com.google.firebase.u;

import android.content.Context;

import com.google.firebase.components.o;
import com.google.firebase.components.v;

public class h_2 {
  public interface a_2<T> {
    String a(T input);
  }

  public static o<?> a(String name, String version) {
    return o.h(g_2.a(name, version), g_2.class);
  }

  public static o<?> b(String name, a_2<Context> extractor) {
    o.b_2 builder = o.i(g_2.class);
    builder.b(v.i(Context.class));
    builder.e(
        container -> g_2.a(name, extractor.a(container.a(Context.class))));
    return builder.c();
  }
}
