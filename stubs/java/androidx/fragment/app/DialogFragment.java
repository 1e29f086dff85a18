// Stand-in for AndroidX DialogFragment (shrunk members), on the platform DialogFragment.
package androidx.fragment.app;

public class DialogFragment extends Fragment {

    // isAdded
    public boolean i0() {
        return isAdded();
    }

    // dismiss
    public void P1() {
        dismiss();
    }

    // show; run at once so that h0(tag) finds it straight away
    public void a2(FragmentManager manager, String tag) {
        show(manager.platform, tag);
        manager.platform.executePendingTransactions();
    }
}
