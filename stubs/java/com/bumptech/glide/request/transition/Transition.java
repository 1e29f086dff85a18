// Stands in for Glide's Transition; the loader has none and passes null.
package com.bumptech.glide.request.transition;

public interface Transition<T> {
}
