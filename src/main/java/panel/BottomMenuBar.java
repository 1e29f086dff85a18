/*
 * Adapts BasePanel to the adjust screen's names. initMenu binds the items, a tap reaches the
 * subclass's onItemSelected through showPanel, and the back question is answered by
 * canSwitchPanel, which returns false unless overridden.
 */
package panel;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import panels.BasePanel;

import java.util.List;

/** The adjust screen's name for panels.BasePanel. */
public abstract class BottomMenuBar<T> extends BasePanel<T> {

    public BottomMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initMenu(Activity activity, List<T> items) {
        bindItems(activity, items);
    }

    public abstract void onItemSelected(int index);

    /**
     * Final, so subclasses react to taps only by overriding onItemSelected.
     */
    @Override
    public final void showPanel(int index) {
        onItemSelected(index);
    }

    public void resetSelection() {
        clearSelection();
    }

    public boolean canSwitchPanel() {
        return false;
    }

    /**
     * Final, so the back answer comes only from canSwitchPanel.
     */
    @Override
    public final boolean isBackHandled() {
        return canSwitchPanel();
    }
}
