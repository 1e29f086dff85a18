// Stands in for Firebase's component container, which factories receive: a(type) one instance,
// b(type) the set of every contribution of that type.
package com.google.firebase.components;

import java.util.Set;

public interface ComponentContainer {
    <T> T a(Class<T> type);

    <T> Set<T> b(Class<T> type);
}
