// Stand-in for AndroidX Fragment, on the platform DialogFragment: added into a container
// (container id != 0) the platform class shows no dialog, so it acts as a plain fragment.
package androidx.fragment.app;

public class Fragment extends android.app.DialogFragment {
}
