/*
 * Produces one string that describes a set of g_2 entries, each written as b()/c() and separated
 * by spaces. The set injected by the component container is encoded once, at construction. a()
 * appends whatever entries the e_2 registry holds at call time, so entries added later appear
 * without rebuilding this object.
 */
package com.google.firebase.u;

import com.google.firebase.components.o;
import com.google.firebase.components.v;

import java.util.Iterator;
import java.util.Set;

public class d_2 implements i_2 {
  private final e_2 registry;
  private final String encodedLibraries;

  d_2(Set<g_2> set, e_2 registry) {
    encodedLibraries = encode(set);
    this.registry = registry;
  }

  public static o<i_2> b() {
    o.b_2 builder = o.a(i_2.class);
    // The factory below reads every g_2 instance from the container as a set.
    builder.b(v.k(g_2.class));
    builder.e(
        container ->
            new d_2(
                container.b(g_2.class), e_2.a()));
    return builder.c();
  }

  // joins the entries as "b/c" pairs separated by spaces
  private static String encode(Set<g_2> set) {
    StringBuilder encodedValue = new StringBuilder();
    // Example: entries ("x","1") and ("y","2") give "x/1 y/2", with no trailing space.
    for (Iterator<g_2> it = set.iterator(); it.hasNext(); ) {
      g_2 library = it.next();
      encodedValue.append(library.b()).append('/').append(library.c());
      if (it.hasNext()) {
        encodedValue.append(' ');
      }
    }
    return encodedValue.toString();
  }

  @Override
  public String a() {
    Set<g_2> libraries = registry.b();
    // An empty registry returns the constructor string alone, so no stray space is added.
    if (libraries.isEmpty()) {
      return encodedLibraries;
    }
    return encodedLibraries + ' ' + encode(registry.b());
  }
}
