/*
 * A vertical LinearLayout that inflates panel_bar and fills its panel_items row with one equally
 * wide button per item. Each item must be an Integer[] of {icon drawable, label string}, because
 * bindItems casts to that. A tap clears every button's selection, highlights the tapped button and
 * calls showPanel with its index; subclasses implement showPanel to open their panel.
 * isBackHandled lets the host ask whether the bar takes a back press.
 */
package panels;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.womenpolice.photosuit.R;

import java.util.List;

/**
 * Bottom bar: a row of {iconRes, labelRes} items below the FrameLayout frame_top, where the
 * subclasses put their panels. A tap marks the item selected and calls showPanel(index).
 */
public abstract class BasePanel<T> extends LinearLayout {
    /**
     * Translucent white (alpha 0x66 out of 0xFF), laid behind the selected button to mark it.
     */
    private static final int SELECTED_COLOR = 0x66FFFFFF;

    /**
     * Holds only the item buttons, so clearSelection can treat every child as a button.
     */
    private final LinearLayout itemRow;

    public BasePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attaches the inflated views to this panel, so panel_items is found in this view's own
        // tree.
        LayoutInflater.from(context).inflate(R.layout.panel_bar, this, true);
        itemRow = findViewById(R.id.panel_items);
    }

    public void bindItems(Activity activity, List<T> items) {
        // Rebinding replaces the old buttons instead of adding to them.
        itemRow.removeAllViews();
        // 6 dp in pixels, truncated; at density 2 this is 12 px.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            // Unchecked: T must be Integer[] at runtime, otherwise this cast throws
            // ClassCastException.
            Integer[] item = (Integer[]) items.get(i);
            TextView button = new TextView(activity);
            // Puts the icon above the label.
            button.setCompoundDrawablesWithIntrinsicBounds(0, item[0], 0, 0);
            button.setText(item[1]);
            button.setTextColor(Color.WHITE);
            button.setGravity(Gravity.CENTER);
            button.setPadding(pad, pad, pad, pad);
            // Copied into a final local so each listener keeps its own index.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The others are cleared first, so only the tapped button stays highlighted.
                    clearSelection();
                    v.setSelected(true);
                    v.setBackgroundColor(SELECTED_COLOR);
                    showPanel(index);
                }
            });
            // Width 0 with weight 1 splits the row equally; with five items, each gets a fifth.
            itemRow.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public abstract void showPanel(int index);

    public void clearSelection() {
        for (int i = 0; i < itemRow.getChildCount(); i++) {
            View item = itemRow.getChildAt(i);
            item.setSelected(false);
            item.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /** Hook for the subclasses: whether the bar takes a back press itself. */
    public boolean isBackHandled() {
        return false;
    }
}
