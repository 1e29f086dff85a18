// Stands in for Firebase's component (shrunk o): a(type) builds one instance of a type, i(type) one
// contribution to the set of a type, h(value, type) a fixed contribution; built with o.b_2.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.List;

public final class o<T> {
    final Class<T> type;
    final boolean set;
    final List<v> dependencies;
    final ComponentFactory<T> factory;

    private o(Class<T> type, boolean set, List<v> dependencies, ComponentFactory<T> factory) {
        this.type = type;
        this.set = set;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    public static <T> b_2<T> a(Class<T> type) {
        return new b_2<>(type, false);
    }

    public static <T> b_2<T> i(Class<T> type) {
        return new b_2<>(type, true);
    }

    public static <T> o<T> h(T value, Class<T> type) {
        return i(type).e(container -> value).c();
    }

    public static final class b_2<T> {
        private final Class<T> type;
        private final boolean set;
        private final List<v> dependencies = new ArrayList<>();
        private ComponentFactory<T> factory;

        private b_2(Class<T> type, boolean set) {
            this.type = type;
            this.set = set;
        }

        public b_2<T> b(v dependency) {
            dependencies.add(dependency);
            return this;
        }

        public b_2<T> e(ComponentFactory<T> factory) {
            this.factory = factory;
            return this;
        }

        public o<T> c() {
            return new o<>(type, set, dependencies, factory);
        }
    }
}
