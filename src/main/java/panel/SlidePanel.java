/*
 * Gives PanelView's slide-out a listener named for the adjust screen. hide() calls dismiss() and
 * passes the end of the animation on as onHidden().
 */
package panel;

import android.content.Context;

import panels.PanelView;

/** The adjust screen's name for panels.PanelView. */
public class SlidePanel extends PanelView {
    public interface OnHideListener {
        void onHidden();
    }

    public SlidePanel(Context context) {
        super(context);
    }

    public void hide(final OnHideListener listener) {
        dismiss(new DismissListener() {
            @Override
            public void onDismissed() {
                // Runs only after the slide has finished and the panel is GONE.
                listener.onHidden();
            }
        });
    }
}
