/*
 * Lists the files under assets/suits and adds a thumbnail item for each, then a "More" item. A
 * thumbnail tap hands that asset's path to the host, which must be an EditorActivity. "More" asks
 * the PhotoFrameActivity host to open the suit picker.
 */
package panels;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bramerel.frame.EditorActivity;
import com.bramerel.frame.PhotoFrameActivity;
import com.womenpolice.photosuit.R;

import java.io.IOException;

/** The suits of assets/suits as thumbnails; a tap puts one on the editor, "More" opens the picker. */
public class SuitsPanel extends PanelView {

    public SuitsPanel(final Context context) {
        super(context);
        String[] names;
        try {
            names = context.getAssets().list("suits");
        } catch (IOException e) {
            // An unreadable folder leaves the panel with the "More" item alone.
            names = new String[0];
        }
        // Thumbnails appear in the order that list() returns the names.
        for (final String name : names) {
            ImageView thumb = new ImageView(context);
            // FIT_CENTER shows the whole suit inside the square item while keeping its aspect
            // ratio.
            thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            c.b.a.c_2.u(context).r("file:///android_asset/suits/" + name).l(thumb);
            addItem(thumb, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((EditorActivity) context).setSuitAsset("suits/" + name);
                }
            });
        }
        addTextItem(R.string.panel_more, new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PhotoFrameActivity) context).showSuitPicker();
            }
        });
    }
}
