// Stands in for Firebase's library version entry (shrunk u.g): b() name, c() version; equal values are equal.
package com.google.firebase.u;

public final class g_2 {
    private final String name;
    private final String version;

    private g_2(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static g_2 a(String name, String version) {
        return new g_2(name, version);
    }

    public String b() {
        return name;
    }

    public String c() {
        return version;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof g_2 && name.equals(((g_2) other).name) && version.equals(((g_2) other).version);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + version.hashCode();
    }
}
