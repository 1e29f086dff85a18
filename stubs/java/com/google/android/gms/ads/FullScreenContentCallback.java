// Stand-in for Google Mobile Ads FullScreenContentCallback (shrunk: b() dismissed, e() shown).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void b() {
    }

    public void e() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
