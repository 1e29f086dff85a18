/*
 * Robolectric tests of EditorActivity opened on a gallery photo. They cover the crop step, the
 * suit, background and sticker panels and pickers, and sticker gestures on the sticker view.
 * Helpers find views by id or type, click bar buttons and panel items by index, dispatch
 * hand-built touch events, and measure stickers by rendering the sticker view and counting pixels
 * of one colour. Every test starts with editor(), which waits until both the photo and the suit
 * images have bitmaps.
 */
package com.bramerel.frame;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.womenpolice.photosuit.R;

import common.DefaultFragment;
import common.SuitPickerFragment;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import support.AppRun;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class EditorTest extends AppRun {
    /**
     * The colours the two test stickers are drawn in; spot() uses them to locate each sticker.
     */
    private static final int YELLOW = 0xFFFFD600, PINK = 0xFFE91E63;
    private EditorActivity ed;
    private String base;

    private void editor() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // The base of the served content; remote stickers are addressed relative to it.
        base = app.getString(R.string.content_base_url);
        ed = open(new Intent(app, EditorActivity.class).setData(galleryPhoto()));
        // Both images load asynchronously, so tests read their pixels only after both exist.
        assertTrue(idleUntil(() -> bmp(R.id.suit_bg) != null && bmp(R.id.suit_src) != null));
    }

    private Bitmap bmp(int id) {
        Drawable d = ((ImageView) ed.findViewById(id)).getDrawable();
        // Assumes any drawable set on these ImageViews is a BitmapDrawable.
        return d == null ? null : ((BitmapDrawable) d).getBitmap();
    }

    private Drawable bg() {
        return ed.findViewById(R.id.img_bg).getBackground();
    }

    /**
     * Depth-first search that returns v itself, or the first match among its descendants in child
     * order, or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    /**
     * Clicks button i of the bottom bar, counting in the order BasePanel added the buttons.
     */
    private void bar(int i) {
        ((ViewGroup) ed.findViewById(R.id.panel_items)).getChildAt(i).performClick();
    }

    // item i of the open panel, -1 the last ("More")
    private void item(int i) {
        // The open panel's item row is the first LinearLayout found under frame_top.
        ViewGroup row = find(ed.findViewById(R.id.frame_top), LinearLayout.class);
        row.getChildAt(i < 0 ? row.getChildCount() - 1 : i).performClick();
    }

    private void pick(int i) {
        GridView g = ed.findViewById(R.id.picker_grid);
        // Waits until the grid has created cell i before clicking it.
        assertTrue(idleUntil(() -> g.getChildCount() > i));
        g.performItemClick(g.getChildAt(i), i, i);
    }

    private Fragment picker() {
        return ed.E().h0("myfragment");
    }

    // lets the layout and animations run (simulated clock)
    private static void settle() {
        // Advances the simulated clock by one second, which is longer than the 200 ms panel
        // slides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void touch(View v, int action, float... xy) {
        // xy holds one x,y pair per finger, so n fingers take 2n numbers and get pointer ids 0 to
        // n-1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        // The event goes through dispatchTouchEvent, as a real touch would, with both times set to
        // 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void touch(int action, float... xy) {
        // Touches go to the suit view, which passes them on to the stickers or to the photo below.
        touch(ed.findViewById(R.id.main_suit_view), action, xy);
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private View sv() {
        return ed.findViewById(R.id.sticker_view_bear);
    }

    /**
     * Draws the view into a bitmap of its own size, as it would appear on screen.
     */
    private static Bitmap render(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    // {count, mean x, mean y} of the sticker view's pixels of colour c
    private float[] spot(int c) {
        Bitmap b = render(sv());
        int w = b.getWidth();
        int[] px = new int[w * b.getHeight()];
        b.getPixels(px, 0, w, 0, 0, w, b.getHeight());
        float n = 0, x = 0, y = 0;
        for (int i = 0; i < px.length; i++) {
            int d = 0;
            // Compares all four 8-bit channels; a pixel matches when its largest channel
            // difference is below 8.
            for (int s = 0; s < 32; s += 8) d = Math.max(d, Math.abs((px[i] >> s & 255) - (c >> s & 255)));
            if (d < 8) {
                n++;
                // i % w and i / w recover the column and the row from the row-major index.
                x += i % w;
                y += i / w;
            }
        }
        // With no match, n is 0 and both means are NaN, so callers check the count first.
        return new float[]{n, x / n, y / n};
    }

    private void text(String s) {
        // Bar item 5 opens the text input; pressing OK must close it again.
        bar(5);
        View f = picker().getView();
        ((EditText) f.findViewById(R.id.text_input_field)).setText(s);
        f.findViewById(R.id.text_input_ok).performClick();
        idle();
        assertNull(picker());
    }

    @Test
    public void photoGoesToCropUnderDefaultSuitAndFlips() throws Exception {
        editor();
        ShadowActivity.IntentForResult crop = shadowOf(ed).getNextStartedActivityForResult();
        // The editor starts the crop screen for a result immediately, with request code 203.
        assertEquals(203, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Color.RED, bmp(R.id.suit_bg).getPixel(10, 10));
        assertEquals(0xFF4E342E, bmp(R.id.suit_src).getPixel(5, 5));
        // Flipping horizontally turns pixel (10, 10) of the test photo from red to blue, which
        // shows the photo was mirrored.
        ed.findViewById(R.id.ib_col_flipX).performClick();
        assertEquals(Color.BLUE, bmp(R.id.suit_bg).getPixel(10, 10));

        CropImageActivity c = open(crop.intent);
        View v = find(c.getWindow().getDecorView(), CropImageView.class);
        // Drags from the corner to the centre of the crop view, then presses the crop button.
        touch(v, MotionEvent.ACTION_DOWN, 0, 0);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
        find(c.getWindow().getDecorView(), Button.class).performClick();
        answer(ed, crop.intent, c);
        // The cropped photo arrives asynchronously; the test waits for its new 100 px width and
        // then checks its 150 px height.
        assertTrue(idleUntil(() -> bmp(R.id.suit_bg).getWidth() == 100));
        assertEquals(150, bmp(R.id.suit_bg).getHeight());
        assertEquals(Color.RED, bmp(R.id.suit_bg).getPixel(90, 140));
        settle();
        shot(ed, "T2_editor");
    }

    @Test
    public void cancelledOrFailedCropKeepsPhoto() throws Exception {
        editor();
        Intent crop = shadowOf(ed).getNextStartedActivityForResult().intent;
        Bitmap photo = bmp(R.id.suit_bg);
        CropImageActivity c = open(crop);
        c.onBackPressed();
        answer(ed, crop, c);
        // Deleting photo.png makes the second crop attempt fail with result 204. Both the cancel
        // and the failure must leave the same photo bitmap.
        assertTrue(new File(ed.getFilesDir(), "photo.png").delete());
        c = open(crop);
        assertEquals(204, shadowOf(c).getResultCode());
        answer(ed, crop, c);
        idle();
        assertSame(photo, bmp(R.id.suit_bg));
    }

    @Test
    public void suitsPanelAndPickerThenBackClosesPickerPanelAndTogglesDialog() throws Exception {
        editor();
        bar(0);
        item(0);
        // Panel 0 holds the suits; tapping its first thumbnail changes the suit, which shows in a
        // pixel.
        assertTrue(idleUntil(() -> bmp(R.id.suit_src).getPixel(5, 5) == 0xFF0D47A1));
        item(-1);
        assertTrue(picker() instanceof SuitPickerFragment);
        ViewGroup top = ed.findViewById(R.id.frame_top);
        // The first back press closes only the picker and leaves the panel visible.
        ed.onBackPressed();
        assertNull(picker());
        assertEquals(View.VISIBLE, top.getChildAt(0).getVisibility());
        item(-1);
        GridView g = ed.findViewById(R.id.picker_grid);
        assertTrue(idleUntil(() -> g.getChildCount() > 1 && ((ImageView) g.getChildAt(1)).getDrawable() != null));
        settle();
        shot(ed, "T2_picker");
        pick(0);
        assertNull(picker());
        assertTrue(idleUntil(() -> bmp(R.id.suit_src).getPixel(5, 5) == 0xFF37474F));
        // A picked suit is cached under suitdb, in a file named from its folder and file names
        // joined.
        assertTrue(new File(ed.getFilesDir(), "suitdb/suitssuit1.png").length() > 0);
        // The next back press closes the panel, leaving frame_top empty after the slide; further
        // presses toggle the exit dialog on and off.
        ed.onBackPressed();
        settle();
        assertEquals(0, top.getChildCount());
        ed.onBackPressed();
        assertTrue(ed.alertDialog.isShowing());
        ed.onBackPressed();
        assertFalse(ed.alertDialog.isShowing());
    }

    @Test
    public void backgroundFromPanelAndPickerComesFromCacheOffline() throws Exception {
        editor();
        // an empty file left by a broken download is downloaded again
        File cached = new File(ed.getFilesDir(), "backgrounddb/backgroundsbg1.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        bar(1);
        item(0);
        // Panel 1, item 0: the first swatch sets a white ColorDrawable.
        assertEquals(Color.WHITE, ((ColorDrawable) bg()).getColor());
        settle();
        shot(ed, "T2_panel");
        item(-1);
        pick(0);
        assertTrue(idleUntil(() -> bg() instanceof BitmapDrawable));
        assertEquals(0xFFFFB74D, ((BitmapDrawable) bg()).getBitmap().getPixel(5, 5));

        // offline: the cached file is used (made green to tell it apart), an uncached one loads nothing
        shadowOf((ConnectivityManager) ed.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The download refilled the file that was left empty.
        assertTrue(cached.length() > 0);
        Bitmap green = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(cached)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The second swatch resets the background to a ColorDrawable, so the wait below can end
        // only when the new picture loads.
        item(1);
        item(-1);
        pick(0);
        assertTrue(idleUntil(() -> bg() instanceof BitmapDrawable));
        assertEquals(Color.GREEN, ((BitmapDrawable) bg()).getBitmap().getPixel(5, 5));
        item(1);
        item(-1);
        pick(1);
        // Offline with no cached file, a toast appears, the background stays on the black swatch,
        // and no file is written.
        assertEquals("Please connect to network", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(Color.BLACK, ((ColorDrawable) bg()).getColor());
        assertFalse(new File(ed.getFilesDir(), "backgrounddb/backgroundsbg2.png").exists());
    }

    @Test
    public void stickerPickerUrlStickerAndText() throws Exception {
        editor();
        bar(4);
        // Bar item 4 opens the sticker picker.
        assertTrue(picker() instanceof DefaultFragment);
        pick(0);
        assertNull(picker());
        assertTrue(idleUntil(() -> spot(YELLOW)[0] > 0));
        assertTrue(new File(ed.getFilesDir(), "stickers/stickersst1.png").length() > 0);
        // Loads a sticker by its full URL; it must then show up as pink pixels.
        ed.loadSticker(base + "stickers/st2.png", base);
        assertTrue(idleUntil(() -> spot(PINK)[0] > 0));
        Bitmap before = render(sv());
        // Text changes the rendering, while empty text leaves it unchanged pixel for pixel.
        text("Hello");
        assertFalse(render(sv()).sameAs(before));
        before = render(sv());
        text("");
        assertTrue(render(sv()).sameAs(before));
    }

    @Test
    public void stickerTapMovePinchDeleteAndMissDragsPhoto() throws Exception {
        editor();
        ed.loadSticker("stickers/st1.png", base);
        assertTrue(idleUntil(() -> spot(YELLOW)[0] > 0));
        // (cx - 40, cy - 30) is the view centre; a tap there selects the sticker and shows its red
        // delete mark.
        float n = spot(YELLOW)[0], cx = sv().getWidth() / 2f + 40, cy = sv().getHeight() / 2f + 30;
        assertEquals(0, spot(Color.RED)[0], 0);
        tap(cx - 40, cy - 30);
        float[] p = spot(Color.RED); // the delete mark, on the top-left corner
        assertTrue(p[0] > 0);
        // A drag by (40, 30) must move the delete mark's mean position by the same amount, within
        // 1 px.
        touch(MotionEvent.ACTION_DOWN, cx - 40, cy - 30);
        touch(MotionEvent.ACTION_MOVE, cx, cy);
        touch(MotionEvent.ACTION_UP, cx, cy);
        float[] q = spot(Color.RED);
        assertEquals(p[1] + 40, q[1], 1);
        assertEquals(p[2] + 30, q[2], 1);
        // two fingers: half the distance, turned 90 degrees
        touch(MotionEvent.ACTION_DOWN, cx - 100, cy);
        // POINTER_DOWN carries pointer index 1 shifted into bits 8 and up: the second finger goes
        // down.
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, cx - 100, cy, cx + 100, cy);
        // The fingers move from 200 px apart horizontally to 100 px apart vertically around (cx,
        // cy), which means a scale of 1/2 and a turn of 90 degrees.
        touch(MotionEvent.ACTION_MOVE, cx, cy - 50, cx, cy + 50);
        touch(MotionEvent.ACTION_POINTER_UP | 1 << 8, cx, cy - 50, cx, cy + 50);
        touch(MotionEvent.ACTION_UP, cx, cy - 50);
        float[] r = spot(Color.RED);
        // The mark's offset (dx, dy) from (cx, cy) turns to (-dy, dx) and halves. For example,
        // (-40, -30) ends at (cx + 15, cy - 20).
        assertEquals(cx - (q[2] - cy) / 2, r[1], 2);
        assertEquals(cy + (q[1] - cx) / 2, r[2], 2);
        // Half scale in both directions leaves a quarter of the yellow pixels, within a tenth of
        // the original count.
        assertEquals(n / 4, spot(YELLOW)[0], n / 10);
        settle();
        shot(ed, "T2_stickers");
        // a touch beside the sticker deselects it and drags the photo below
        ImageView photo = ed.findViewById(R.id.suit_bg);
        float[] m = new float[9];
        photo.getImageMatrix().getValues(m);
        // m[2] is the x translation of the photo's image matrix.
        float x0 = m[2];
        // A drag at (20, 20), beside the sticker, must deselect it and move the photo 60 px to the
        // right.
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        touch(MotionEvent.ACTION_MOVE, 80, 20);
        touch(MotionEvent.ACTION_UP, 80, 20);
        assertEquals(0, spot(Color.RED)[0], 0);
        photo.getImageMatrix().getValues(m);
        assertEquals(x0 + 60, m[2], 0.1);
        // A tap at the centre selects the sticker again, then a tap on the delete mark at r
        // removes it.
        tap(cx, cy);
        tap(r[1], r[2]);
        assertEquals(0, spot(YELLOW)[0], 0);
    }
}
