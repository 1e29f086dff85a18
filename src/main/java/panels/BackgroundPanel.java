/*
 * Builds one square swatch for each colour in the bg_colors array, followed by a final "More"
 * item. A swatch tap hands a ColorDrawable of its colour to the hosting activity. An
 * EditorActivity host sets it as the suit background, and any other host is cast to the adjust
 * screen and sets its work background. "More" asks the host, which must be a PhotoFrameActivity,
 * to open the background picker.
 */
package panels;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.bramerel.frame.EditorActivity;
import com.bramerel.frame.PhotoFrameActivity;
import com.bramerel.frame.SuitEditorAdjActivity;
import com.womenpolice.photosuit.R;

import panel.SlidePanel;

/** Colours of bg_colors for the editor or the adjust screen; "More" opens the background picker. */
public class BackgroundPanel extends SlidePanel {

    public BackgroundPanel(final Context context) {
        super(context);
        TypedArray colors = context.getResources().obtainTypedArray(R.array.bg_colors);
        for (int i = 0; i < colors.length(); i++) {
            // An undefined entry yields the default 0, which is fully transparent.
            final int color = colors.getColor(i, 0);
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            addItem(swatch, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap creates a new ColorDrawable, so the two hosts never share one
                    // drawable instance.
                    if (context instanceof EditorActivity)
                        ((EditorActivity) context).setSuitBackground(new ColorDrawable(color));
                    else
                        ((SuitEditorAdjActivity) context).setWorkBackground(new ColorDrawable(color));
                }
            });
        }
        // A TypedArray must be recycled once read. The colours were already copied into the
        // listeners as ints, so nothing reads the array afterwards.
        colors.recycle();
        addTextItem(R.string.panel_more, new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PhotoFrameActivity) context).showBackgroundPicker();
            }
        });
    }
}
