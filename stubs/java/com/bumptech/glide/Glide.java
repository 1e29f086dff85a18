// Stands in for Glide's entry point under its plain name: with(context).asBitmap().load(source).into(target)
// hands on to the stand-in loader c.b.a.i_2.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;

import c.b.a.c_2;
import c.b.a.i_2;

public class Glide {
    private final i_2<Bitmap> request;

    private Glide(Context context) {
        request = c_2.u(context).j();
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    // the only kind of load asked for
    public Glide asBitmap() {
        return this;
    }

    public Glide load(String source) {
        request.v(source);
        return this;
    }

    public void into(SimpleTarget<Bitmap> target) {
        request.i(target);
    }
}
