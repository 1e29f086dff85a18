// Stands in for Glide's SimpleTarget: a target of the stand-in loader (c.b.a.r.i.f_2) under the plain name.
package com.bumptech.glide.request.target;

import com.bumptech.glide.request.transition.Transition;

import c.b.a.r.i.f_2;
import c.b.a.r.j.b_2;

public abstract class SimpleTarget<T> extends f_2<T> {

    public abstract void onResourceReady(T resource, Transition<? super T> transition);

    @Override
    public void b(T resource, b_2<? super T> transition) {
        onResourceReady(resource, null);
    }
}
