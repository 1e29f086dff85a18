package panel;

import android.content.Context;

/** The adjust screen's name for panels.BackgroundPanel. */
public class BackgroundPanel extends panels.BackgroundPanel {
    public BackgroundPanel(Context context) {
        super(context);
    }
}
