// Stand-in for AndroidX AppCompatActivity (shrunk name c_2), handing on to the platform Activity.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public class c_2 extends Activity {

    // getSupportFragmentManager()
    public FragmentManager E() {
        return new FragmentManager(getFragmentManager());
    }

    // getSupportActionBar()
    public a_2 N() {
        return new a_2(getActionBar());
    }
}
