/*
 * A sticker whose size is its background drawable's intrinsic size, with text wrapped inside a
 * padding of a tenth of the shorter side. resizeText lays the text out, shrinking it from the
 * maximum size in 1 px steps until it fits. drawContent draws the background and the last layout,
 * centred vertically. The setters only store values, so resizeText must be called after them;
 * setBackground must also come before any size is read.
 */
package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Text laid out inside a background drawable, whose intrinsic size is the sticker's size.
 */
public class TextSticker extends Sticker {

    private final Context context;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Drawable background;
    /**
     * Empty by default, so a layout can be built even before any text is set.
     */
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    /**
     * Kept in pixels, converted from sp by setMaxTextSize.
     */
    private float maxTextSize;
    /**
     * Null until resizeText runs; until then drawContent draws only the background.
     */
    private StaticLayout layout;

    public TextSticker(Context context) {
        this.context = context;
        // Default maximum of 24 sp.
        setMaxTextSize(24);
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    /**
     * Largest text size, in sp.
     */
    public void setMaxTextSize(float size) {
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                context.getResources().getDisplayMetrics());
    }

    private int padding() {
        // Integer division: a 250x120 background gives 120 / 10 = 12 px.
        return Math.min(getWidth(), getHeight()) / 10;
    }

    /**
     * Lays the text out at the largest size, up to the maximum, whose lines fit inside the
     * background less its padding.
     */
    public void resizeText() {
        // With that 250x120 background and 12 px padding, the text wraps at 226 px and must fit
        // within 96 px of height.
        int width = getWidth() - 2 * padding();
        int height = getHeight() - 2 * padding();
        float size = maxTextSize;
        // A do-while builds at least one layout, even when the maximum is below 1 px.
        do {
            paint.setTextSize(size);
            layout = new StaticLayout(text, paint, width, alignment, 1f, 0f, false);
            // If the size falls below 1 before the text fits, the loop stops, and the last layout,
            // made at the smallest size tried, may still be taller than the space.
            size -= 1f;
        } while (layout.getHeight() > height && size >= 1f);
    }

    @Override
    public int getWidth() {
        return background.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return background.getIntrinsicHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        background.setBounds(0, 0, getWidth(), getHeight());
        background.draw(canvas);
        if (layout != null) {
            // Indents by the padding and centres the text block vertically; a 40 px layout in a
            // 120 px background starts 40 px down.
            canvas.translate(padding(), (getHeight() - layout.getHeight()) / 2f);
            layout.draw(canvas);
        }
    }
}
