/*
 * Offers two text items that open the cut tool (FeatureCutActivity) and the square crop tool. Both
 * go through open(), which passes the tool class to the host: EditorActivity.openFeature for the
 * editor, and the adjust screen's launchToolActivity for any other host.
 */
package panels;

import android.content.Context;
import android.view.View;

import com.bramerel.frame.EditorActivity;
import com.bramerel.frame.SquareCropActivity;
import com.bramerel.frame.SuitEditorAdjActivity;
import com.womenpolice.photosuit.R;

import featurecrop.activity.FeatureCutActivity;
import panel.SlidePanel;

/** "Cut" and "Square" open their tools from the editor or the adjust screen. */
public class CropPanel extends SlidePanel {

    public CropPanel(Context context) {
        super(context);
        addTextItem(R.string.panel_cut, new OnClickListener() {
            @Override
            public void onClick(View v) {
                open(FeatureCutActivity.class);
            }
        });
        addTextItem(R.string.panel_square, new OnClickListener() {
            @Override
            public void onClick(View v) {
                open(SquareCropActivity.class);
            }
        });
    }

    private void open(Class<?> tool) {
        // The host is the context this panel was built with.
        Context context = getContext();
        // Any context that is not an EditorActivity is cast to SuitEditorAdjActivity, so only
        // these two activities can host this panel.
        if (context instanceof EditorActivity)
            ((EditorActivity) context).openFeature(tool);
        else
            ((SuitEditorAdjActivity) context).launchToolActivity(tool);
    }
}
