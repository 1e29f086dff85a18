// Stands in for Firebase's global library version registry (shrunk u.e): a() the registry, b() its
// current entries, register(name, version) adds one.
package com.google.firebase.u;

import java.util.LinkedHashSet;
import java.util.Set;

public class e_2 {
    private static final e_2 INSTANCE = new e_2();
    private final Set<g_2> entries = new LinkedHashSet<>();

    public static e_2 a() {
        return INSTANCE;
    }

    public synchronized Set<g_2> b() {
        return new LinkedHashSet<>(entries);
    }

    public synchronized void register(String name, String version) {
        entries.add(g_2.a(name, version));
    }
}
