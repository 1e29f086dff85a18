/*
 * Shows a bottom bar of six icon items. When one is chosen, it either mounts a panel (suits,
 * background or crop) into the frame_top view or calls on the hosting activity to open the eraser,
 * the default fragment or the text sticker dialog. The constructor pairs image and name resources
 * by index and binds them through the base class when the context is an activity. At most one
 * mounted panel is tracked in currentPanel. showPanel removes it before adding another, while
 * dismissCurrent asks it to dismiss and removes it from the frame in the dismiss callback.
 */
package appView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bramerel.frame.EditorActivity;
import com.bramerel.frame.PhotoFrameActivity;
import com.womenpolice.photosuit.R;

import panels.BackgroundPanel;
import panels.BasePanel;
import panels.CropPanel;
import panels.PanelView;
import panels.SuitsPanel;

import java.util.ArrayList;
import java.util.List;

public class BottomPanel extends BasePanel<Integer[]> {
    /**
     * Called by dismissCurrent with true whenever a listener is set, even when no panel is open.
     */
    public interface CloseListener
    {
        public void onResult(boolean apply);
    }

    private CloseListener closeListener;
    /**
     * The panel currently added to topFrame, or null when none is.
     */
    private PanelView currentPanel;

    private int[] iconNames;
    private int[] iconImages;
    private FrameLayout topFrame;
    private SuitView suitView;

    private Activity activity;

    public BottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIcons(context);
    }

    private void initIcons(Context context) {
        iconNames = new int[]{
                R.string.suits,
                R.string.bg,
                R.string.crop,
                R.string.text_erase,
                R.string.sticker,
                R.string.text
        };
        iconImages = new int[]{
                R.mipmap.suit_icon,
                R.mipmap.background,
                R.mipmap.crop_white,
                R.mipmap.ic_erase,
                R.mipmap.ic_sticker,
                R.mipmap.ic_text
        };
        // bindItems runs here only for an activity context; otherwise topFrame stays null until
        // showPanel looks it up.
        if( context instanceof Activity)
            setupItems( (Activity)context);
    }

    private void setupItems(Activity context)
    {
        activity = context;
        List<Integer[]> items = new ArrayList<>();
        for( int i=0;i<iconNames.length; ++i)
        {
            // Each item is {image, name}, for example index 2 gives {crop_white, crop}; iconImages
            // must be at least as long as iconNames because the loop is bounded by iconNames.
            items.add(new Integer[]{iconImages[i], iconNames[i]});
        }
        super.bindItems(context, items);
        topFrame = findViewById(R.id.frame_top);
    }

    @Override
    public void showPanel(int panelIndex)
    {
        Activity context = null;
        if( getContext() instanceof Activity)
            context = (Activity)getContext() ;

        // The previous panel is removed at once, without its dismiss step, before the new one is
        // built.
        if( currentPanel != null )
        {
            if(  topFrame != null)
                topFrame.removeView( currentPanel);
            currentPanel = null;
        }

        if( topFrame == null)
            topFrame = findViewById(R.id.frame_top);
        // indices 0-2 open a panel in the top frame, 3-5 are handled by the activity
        switch ( panelIndex){
            case 0:{
                SuitsPanel panel = new SuitsPanel( context);
                currentPanel = panel;
                topFrame.addView( panel );
            }break;
            case 1:{
                BackgroundPanel panel = new BackgroundPanel( context);
                currentPanel = panel;
                topFrame.addView( panel );
            }break;
            case 2:{
                CropPanel panel = new CropPanel( context);
                currentPanel = panel;
                topFrame.addView( panel );
            }break;

            case 4:{
                ((PhotoFrameActivity)context).showDefaultFragment();
            }break;

            case 5:{
                ((PhotoFrameActivity)context).showTextStickerDialog();
            }break;

            case 3:{
                ((EditorActivity)context).openEraser();
            }break;

            default:break;
        }

        if( currentPanel != null )
        {
            // Added panels start as GONE, and show() is left to make them visible.
            currentPanel.setVisibility(GONE);
            currentPanel.show();
        }

    }

    @Override
    public boolean isBackHandled()
    {
        // This bar never consumes a back press.
        return false;
    }

    public boolean dismissCurrent()
    {
        if( closeListener != null )
        {
            closeListener.onResult(true);
        }
        if( currentPanel != null )
        {
            // Captured so the callback removes the panel that was dismissed, even if currentPanel
            // has changed by the time it fires.
            final PanelView dismissed = currentPanel;
            if( topFrame != null )
                currentPanel.dismiss(new PanelView.DismissListener() {
                    @Override
                    public void onDismissed()
                    {
                        // Another panel may have been opened meanwhile; it stays.
                        topFrame.removeView(dismissed);
                        if( currentPanel == dismissed )
                            currentPanel = null;
                    }
                });
            // Selection is cleared and true returned straight away, before the dismiss callback
            // has run.
            clearSelection();
            return true;
        }

        return false;
    }

    public void setIconImage(int[] imageRes) {
        // Only the array is replaced; items already bound in the constructor keep the resources
        // they were built from.
        iconImages = imageRes;
    }

    public void setIconName(int[] iconNames) {
        this.iconNames = iconNames;
    }


    public void setSuitView(SuitView suitView) {
        this.suitView = suitView;
    }
}
