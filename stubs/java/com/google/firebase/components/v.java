// Stands in for Firebase's component dependency (shrunk v): k(type) a set dependency, i(type) a required one.
package com.google.firebase.components;

public final class v {
    final Class<?> type;
    final boolean required;

    private v(Class<?> type, boolean required) {
        this.type = type;
        this.required = required;
    }

    public static v k(Class<?> type) {
        return new v(type, false);
    }

    public static v i(Class<?> type) {
        return new v(type, true);
    }
}
