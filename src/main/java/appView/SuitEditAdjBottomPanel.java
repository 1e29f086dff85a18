/*
 * Drives a bottom toolbar with five entries for the suit adjust screen. Positions 0 and 1 slide a
 * panel into the frame_top container, and positions 2 to 4 call methods on the hosting activity.
 * Only one slide panel is tracked at a time. A new selection removes the previous panel at once,
 * while dismissPanel animates it out and removes it once the hide has finished.
 */
package appView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bramerel.frame.FeatureEraserActivity;
import com.bramerel.frame.PhotoFrameActivity;
import com.bramerel.frame.SuitEditorAdjActivity;
import com.womenpolice.photosuit.R;

import panel.BackgroundPanel;
import panel.BottomMenuBar;
import panel.CropPanel;
import panel.SlidePanel;

import java.util.ArrayList;
import java.util.List;

public class SuitEditAdjBottomPanel extends BottomMenuBar<Integer[]> {

    private Activity activity;
    private SlidePanel activePanel;
    private FrameLayout topFrame;

    private int[] labelIds, iconIds;

    public SuitEditAdjBottomPanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        // Entries in these two arrays pair up by index and must stay the same length. Index i
        // becomes toolbar position i, which onItemSelected switches on, so reordering here means
        // reordering its cases too.
        labelIds = new int[]{R.string.bg,R.string.crop, R.string.text_erase, R.string.sticker, R.string.text};
        iconIds = new int[]{R.mipmap.background,R.mipmap.crop_white, R.mipmap.ic_erase, R.mipmap.ic_sticker, R.mipmap.ic_text};
        // With a non-Activity context no menu is built and the activity field stays null.
        if (context instanceof Activity) {
            setupMenu((Activity) context);
        }
    }

    private void setupMenu(Activity activity) {
        this.activity = activity;
        List<Integer[]> list = new ArrayList<>();
        for (int i = 0; i < labelIds.length; i++) {
            // Each menu item is an {icon, label} pair of resource ids, matching the Integer[] item
            // type of BottomMenuBar.
            list.add(new Integer[]{iconIds[i], labelIds[i]});
        }
        super.initMenu(activity, list);
        // This can be null if frame_top isn't found in this view's hierarchy at construction;
        // onItemSelected looks it up again.
        topFrame = findViewById(R.id.frame_top);
    }

    @Override
    public void onItemSelected(int tbPos) {
        Activity act = getContext() instanceof Activity ? (Activity) getContext() : null;
        // Any previous panel is removed immediately, without its hide animation, so two panels
        // never stack in the frame.
        if (activePanel != null) {
            if (topFrame != null)
                topFrame.removeView(activePanel);
            activePanel = null;
        }
        if (topFrame == null)
            topFrame = findViewById(R.id.frame_top);
        switch (tbPos) {
            case 0:
                activePanel = new BackgroundPanel(act);
                topFrame.addView(activePanel);
                break;
            case 1:
                activePanel = new CropPanel(act);
                topFrame.addView(activePanel);
                break;
            case 2:
                ((SuitEditorAdjActivity) act).launchToolActivity(FeatureEraserActivity.class);
                break;
            case 3:
                ((PhotoFrameActivity) act).showDefaultFragment();
                break;
            case 4:
                ((PhotoFrameActivity) act).showTextStickerDialog();
                break;
        }
        // Only positions 0 and 1 create a panel. It is set GONE before show() so that show()
        // starts from a hidden panel.
        if (activePanel != null) {
            activePanel.setVisibility(View.GONE);
            activePanel.show();
        }

    }

    @Override
    public boolean canSwitchPanel () {
        // Always reports false to BottomMenuBar.
        return false;
    }

    public boolean dismissPanel () {
        //Dismiss active panel
        if (activePanel != null) {
            // The panel is captured so the callback removes exactly this panel, whatever
            // activePanel points to when the animation ends.
            final SlidePanel hidden = activePanel;
            if (topFrame != null) {
                activePanel.hide(new SlidePanel.OnHideListener() {
                    @Override
                    public void onHidden () {
                        // Another tool's panel may have been opened meanwhile; it stays.
                        topFrame.removeView(hidden);
                        if (activePanel == hidden)
                            activePanel = null;
                    }
                });
            }
            // The selection resets right away rather than after the animation. True means a panel
            // was open, even when topFrame is null and nothing was hidden.
            resetSelection();
            return true;
        }
        return false;
    }

}
