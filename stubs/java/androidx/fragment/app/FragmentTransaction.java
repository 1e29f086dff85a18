// Stand-in for AndroidX FragmentTransaction (shrunk members), handing on to the platform transaction.
package androidx.fragment.app;

public abstract class FragmentTransaction {
    private final android.app.FragmentManager manager;
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentManager manager) {
        this.manager = manager;
        this.transaction = manager.beginTransaction();
    }

    // add
    public FragmentTransaction c(int containerId, Fragment fragment, String tag) {
        transaction.add(containerId, fragment, tag);
        return this;
    }

    // remove
    public FragmentTransaction m(Fragment fragment) {
        transaction.remove(fragment);
        return this;
    }

    // commit; run at once, so the change is in place when the caller goes on
    public int h() {
        int id = transaction.commit();
        manager.executePendingTransactions();
        return id;
    }

    // commit
    public int g() {
        return h();
    }
}
