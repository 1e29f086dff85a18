package panel;

import android.content.Context;

/** The adjust screen's name for panels.CropPanel. */
public class CropPanel extends panels.CropPanel {
    public CropPanel(Context context) {
        super(context);
    }
}
