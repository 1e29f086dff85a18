/*
 * A translucent dark FrameLayout that holds a horizontal scroller, whose single row receives every
 * item as a 64 dp square with 4 px margins. Subclasses add items in their constructors through
 * addItem or addTextItem. show() makes the panel visible and slides it up from one panel height
 * below. dismiss() slides it down by its height, hides it, and then calls the listener.
 */
package panels;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A panel above a bottom bar: a horizontal row of square items that slides in on show() and out
 * on dismiss().
 */
public class PanelView extends FrameLayout {
    public interface DismissListener {
        void onDismissed();
    }

    /**
     * Length of both slide animations, in milliseconds.
     */
    private static final long SLIDE_MS = 200;

    /**
     * The scroller's only child; a HorizontalScrollView takes a single child, so all items go into
     * this row.
     */
    private final LinearLayout row;
    protected final int itemSize;

    public PanelView(Context context) {
        super(context);
        // 64 dp in pixels, for example 128 px at density 2.
        itemSize = (int) (64 * getResources().getDisplayMetrics().density);
        // Alpha 0xC0, about 75% opaque dark grey.
        setBackgroundColor(0xC0303030);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        row = new LinearLayout(context);
        scroll.addView(row);
        addView(scroll);
    }

    protected void addItem(View item, OnClickListener listener) {
        item.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
        params.setMargins(4, 4, 4, 4);
        row.addView(item, params);
    }

    protected void addTextItem(int textRes, OnClickListener listener) {
        TextView text = new TextView(getContext());
        text.setText(textRes);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        addItem(text, listener);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Measures with unspecified size to learn the height before layout, so the starting offset
        // is right even when the panel was GONE.
        measure(0, 0);
        // Starts one full height lower, below its resting place, then animates up to rest.
        setTranslationY(getMeasuredHeight());
        animate().translationY(0).setDuration(SLIDE_MS);
    }

    public void dismiss(final DismissListener listener) {
        // Slides down by the laid-out height. The end action hides the panel and notifies the
        // listener only after the animation has finished.
        animate().translationY(getHeight()).setDuration(SLIDE_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                listener.onDismissed();
            }
        });
    }
}
