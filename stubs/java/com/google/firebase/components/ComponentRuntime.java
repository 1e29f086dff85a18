// Stands in for Firebase's component runtime: holds the app's Context and a list of components, refuses
// a component whose required dependency nothing provides, and makes each instance once when asked.
package com.google.firebase.components;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ComponentRuntime implements ComponentContainer {
    private final Context context;
    private final List<o<?>> components;
    private final Map<o<?>, Object> instances = new HashMap<>();

    public ComponentRuntime(Context context, o<?>... components) {
        this.context = context;
        this.components = Arrays.asList(components);
        for (o<?> component : components) {
            for (v dependency : component.dependencies) {
                if (dependency.required && dependency.type != Context.class
                        && find(dependency.type, false).isEmpty()) {
                    throw new IllegalStateException(component.type.getName() + " needs "
                            + dependency.type.getName() + ", which no component provides");
                }
            }
        }
    }

    @Override
    public <T> T a(Class<T> type) {
        if (type == Context.class) {
            return type.cast(context);
        }
        List<o<?>> found = find(type, false);
        if (found.isEmpty()) {
            throw new IllegalArgumentException("no component provides " + type.getName());
        }
        return type.cast(instance(found.get(0)));
    }

    @Override
    public <T> Set<T> b(Class<T> type) {
        Set<T> set = new LinkedHashSet<>();
        for (o<?> component : find(type, true)) {
            set.add(type.cast(instance(component)));
        }
        return set;
    }

    private List<o<?>> find(Class<?> type, boolean set) {
        List<o<?>> found = new ArrayList<>();
        for (o<?> component : components) {
            if (component.type == type && component.set == set) {
                found.add(component);
            }
        }
        return found;
    }

    private Object instance(o<?> component) {
        Object instance = instances.get(component);
        if (instance == null) {
            instance = component.factory.create(this);
            instances.put(component, instance);
        }
        return instance;
    }
}
