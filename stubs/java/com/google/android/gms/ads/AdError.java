// Stand-in for Google Mobile Ads AdError: the stand-in service reports no errors, so it carries nothing.
package com.google.android.gms.ads;

public class AdError {
}
