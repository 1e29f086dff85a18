// Stand-in for Google Mobile Ads AdSize: a banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // getCurrentOrientationAnchoredAdaptiveBannerAdSize: the given width, a standard banner's height
    public static AdSize a(Context context, int widthDp) {
        return new AdSize(widthDp, 50);
    }
}
