// Stand-in for AndroidX FragmentManager (shrunk members), handing on to the platform FragmentManager.
package androidx.fragment.app;

public class FragmentManager {
    final android.app.FragmentManager platform;

    public FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }

    // beginTransaction
    public w l() {
        return new w(platform);
    }

    // findFragmentByTag
    public Fragment h0(String tag) {
        return (Fragment) platform.findFragmentByTag(tag);
    }
}
