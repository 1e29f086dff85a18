// Stand-in for Google Mobile Ads VideoController (shrunk: a() has video).
package com.google.android.gms.ads;

public class VideoController {

    public boolean a() {
        return false;
    }

    // No video plays, so the callbacks are never called
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        // onVideoEnd
        public void a() {
        }
    }
}
