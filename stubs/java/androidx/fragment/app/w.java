// Stand-in for AndroidX BackStackRecord (shrunk name w), the transaction FragmentManager.l() begins.
package androidx.fragment.app;

public class w extends FragmentTransaction {

    w(android.app.FragmentManager manager) {
        super(manager);
    }
}
