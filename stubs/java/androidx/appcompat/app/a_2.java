// Stand-in for AndroidX ActionBar (shrunk name a_2), handing on to the platform ActionBar.
package androidx.appcompat.app;

import android.app.ActionBar;

public class a_2 {
    private final ActionBar bar;

    a_2(ActionBar bar) {
        this.bar = bar;
    }

    // setTitle; a theme without an action bar gives none, and then there is no title to set
    public void y(CharSequence title) {
        if (bar != null)
            bar.setTitle(title);
    }
}
