/*
 * Exercises the eraser, square crop and outline cut tools from both the editor and the adjust
 * screen. It also checks the guard that opens no tool without a usable picture, and the whole save
 * path into the output folder, the media store and the creations grid. Tools are reached by
 * tapping visible text, and the picture is handed over through the BitmapHolder singleton. The
 * started field links tool() to done(): tool() records the intent that opened the tool and done()
 * answers the parent with it, so the two must be called in that order for each tool.
 */
package com.bramerel.frame;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;

import appView.SuitView;
import cache.BitmapHolder;
import com.womenpolice.photosuit.R;
import feature.points.FeaturePoints;
import featurecrop.activity.FeatureCutActivity;
import promo.BitmapCache;
import promo.StorageHelper;
import support.AppRun;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ToolsAndSaveTest extends AppRun {
    /**
     * Saved pixels are compared with exact equality, so this value must match the sticker's centre
     * colour exactly.
     */
    private static final int YELLOW = 0xFFFFD600; // centre of stickers/st1.png
    /**
     * Set by tool() and read by done(); it holds the intent of the tool opened most recently.
     */
    private Intent started;

    @Test
    public void toolsFromEditor() throws Exception {
        // Cleared first so the later null check proves that a refused cut publishes no points, and
        // so the final size check counts only this run's points.
        FeaturePoints.points = null;
        EditorActivity ed = open(to(EditorActivity.class).setData(galleryPhoto()));
        SuitView sv = ed.findViewById(R.id.suitView);
        // The photo loads asynchronously, so the test idles until the view has a bitmap before
        // touching any tool.
        assertTrue(idleUntil(() -> sv.getSuitInputBitmap() != null));
        // eraser: a stroke across the middle of the 200x300 photo
        tap(ed, R.string.text_erase);
        Activity t = tool(ed, 7, FeatureEraserActivity.class, sv.getSuitInputBitmap());
        stroke(t, 0, 150, 200, 150);
        done(ed, t);
        Bitmap b = sv.getSuitInputBitmap();
        // The stroke along y=150 must clear the pixel at (100,150) to transparent, while (50,20),
        // far from the stroke, keeps the photo's red.
        assertEquals(0, Color.alpha(b.getPixel(100, 150)));
        assertEquals(Color.RED, b.getPixel(50, 20));
        // square crop
        tap(ed, R.string.crop);
        tap(ed, R.string.panel_square);
        // A square crop of the 200x300 photo must keep the shorter side and give 200x200.
        done(ed, tool(ed, 7, SquareCropActivity.class, b));
        b = sv.getSuitInputBitmap();
        assertEquals(200, b.getWidth());
        assertEquals(200, b.getHeight());
        // cut: two points are refused, then a triangle
        tap(ed, R.string.crop);
        tap(ed, R.string.panel_cut);
        t = tool(ed, 4, FeatureCutActivity.class, b);
        // A down at (20,20) and an up at (60,60) give only two points, so the cut tool must refuse
        // with a toast, stay open and publish no points.
        stroke(t, 20, 20, 60, 60);
        t.findViewById(R.id.btn_done).performClick();
        assertEquals(t.getString(R.string.cut_needs_outline), ShadowToast.getTextOfLatestToast());
        assertFalse(t.isFinishing());
        assertNull(FeaturePoints.points);
        // The triangle's corners are (20,20), (180,20) and (100,180). The last point is repeated
        // because stroke() turns the final pair into the up event.
        stroke(t, 20, 20, 180, 20, 100, 180, 100, 180);
        shot(t, "T3_cut_tool");
        done(ed, t);
        b = sv.getSuitInputBitmap();
        // The triangle spans 20..180 on both axes, so the crop is about 160 square, and the delta
        // of 2 allows for edge rounding. The bottom-left corner lies outside the triangle and must
        // be transparent.
        assertEquals(160, b.getWidth(), 2);
        assertEquals(160, b.getHeight(), 2);
        assertEquals(0, Color.alpha(b.getPixel(3, b.getHeight() - 3)));
        assertEquals(Color.RED, b.getPixel(40, 10));
        assertEquals(Color.BLUE, b.getPixel(b.getWidth() - 40, 10));
        // Four points are expected, matching the four touch events of the triangle stroke.
        assertEquals(4, FeaturePoints.points.size());
    }

    @Test
    public void toolsFromAdjustScreen() throws Exception {
        // Cleared so the picture shown by the adjust screen must come from this run's save.
        BitmapCache.getInstance().clear();
        EditorActivity ed = open(to(EditorActivity.class).setData(galleryPhoto()));
        SuitView sv = ed.findViewById(R.id.suitView);
        ImageView suit = ed.findViewById(R.id.suit_src);
        assertTrue(idleUntil(() -> sv.getSuitInputBitmap() != null && suit.getDrawable() != null));
        // Saving from the editor starts the adjust screen asynchronously, and the one-element
        // array lets the lambda keep the intent it finds while idling.
        ed.findViewById(R.id.ib_col_save).performClick();
        Intent[] i = new Intent[1];
        assertTrue(idleUntil(() -> (i[0] = next(ed, SuitEditorAdjActivity.class)) != null));
        SuitEditorAdjActivity adj = open(i[0]);
        ImageView iv = adj.findViewById(R.id.imageView);
        Bitmap p = pic(iv);
        int w = p.getWidth(), h = p.getHeight();
        assertEquals(sv.getView().getWidth(), w);
        assertEquals(sv.getView().getHeight(), h);
        assertEquals(0xFF4E342E, p.getPixel(w / 2, h - 20)); // the suit, rendered by the editor
        // each tool gets the adjust screen's picture and its result replaces it
        tap(adj, R.string.text_erase);
        Activity t = tool(adj, 6, FeatureEraserActivity.class, p);
        // A horizontal stroke 20 pixels above the bottom must clear the pixel that held the suit
        // colour.
        stroke(t, 0, h - 20, w, h - 20);
        done(adj, t);
        assertEquals(0, Color.alpha(pic(iv).getPixel(w / 2, h - 20)));
        tap(adj, R.string.crop);
        tap(adj, R.string.panel_square);
        done(adj, tool(adj, 7, SquareCropActivity.class, pic(iv)));
        p = pic(iv);
        // The square crop keeps the shorter of the two sides.
        assertEquals(Math.min(w, h), p.getWidth());
        assertEquals(p.getWidth(), p.getHeight());
        tap(adj, R.string.crop);
        tap(adj, R.string.panel_cut);
        t = tool(adj, 5, FeatureCutActivity.class, p);
        // The corners are (100,100), (600,100) and (350,600), so the width is about 500, and the
        // bottom-left pixel (3,495) lies outside the triangle.
        stroke(t, 100, 100, 600, 100, 350, 600, 350, 600);
        done(adj, t);
        assertEquals(500, pic(iv).getWidth(), 2);
        assertEquals(0, Color.alpha(pic(iv).getPixel(3, 495)));
    }

    @Test
    public void missingOrRecycledPhotoOpensNoTool() throws Exception {
        // A 9x9 bitmap is left in the holder and the editor opens with no photo data. Tapping
        // every tool must then start nothing, and the holder must end up empty.
        BitmapHolder.getInstance().setBitmap(Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888));
        EditorActivity ed = open(to(EditorActivity.class));
        tapAll(ed);
        assertNull(shadowOf(ed).getNextStartedActivityForResult());
        assertNull(BitmapHolder.getInstance().getBitmap());
        // A recycled cached bitmap must be treated like a missing one, so the adjust screen also
        // opens no tool.
        BitmapCache.getInstance().setBitmap(Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888));
        BitmapCache.getInstance().getBitmap().recycle();
        SuitEditorAdjActivity adj = open(to(SuitEditorAdjActivity.class));
        tapAll(adj);
        assertNull(shadowOf(adj).getNextStartedActivityForResult());
    }

    @Test
    public void saveWithStickerThenCreationsPreviewDelete() throws Exception {
        Bitmap green = Bitmap.createBitmap(1000, 1500, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        BitmapCache.getInstance().setBitmap(green);
        SuitEditorAdjActivity adj = open(to(SuitEditorAdjActivity.class));
        View work = adj.findViewById(R.id.rel_ed_work_view);
        // top is the y of the sticker's top edge, assuming a vertically centred sticker whose
        // height is half the width. For example, w=400 and h=600 give (600-200)/2 = 200.
        int w = work.getWidth(), h = work.getHeight(), top = (int) ((h - w / 2f) / 2);
        adj.loadSticker("stickers/st1.png", adj.getString(R.string.content_base_url));
        // The sticker loads asynchronously, so idling continues until its yellow centre shows up
        // in the drawn work view.
        assertTrue(idleUntil(() -> draw(work).getPixel(w / 2, h / 2) == YELLOW));
        // a tap selects the sticker: border through its top edge, delete mark on its top-left corner
        View sticker = adj.findViewById(R.id.sticker_view_bear);
        // A down and an up at the same point, 9 ms apart, form a tap rather than a drag.
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 2f, h / 2f, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, w / 2f, h / 2f, 0));
        assertEquals(Color.GRAY, draw(work).getPixel(w / 2, top));
        assertEquals(Color.WHITE, draw(work).getPixel(w / 4, top));
        shot(adj, "T3_adjust");
        adj.findViewById(R.id.ib_col_save).performClick();
        Intent[] fin = new Intent[1];
        assertTrue(idleUntil(() -> (fin[0] = next(adj, FinalActivity.class)) != null));
        // Saving must close the adjust screen and pass the PNG path in the imageextrapath extra.
        assertTrue(adj.isFinishing());
        String path = fin[0].getStringExtra("imageextrapath");
        File file = new File(path);
        assertEquals(StorageHelper.getOutputFolder(adj), file.getParentFile());
        assertTrue(path.endsWith(".png"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(YELLOW, saved.getPixel(w / 2, h / 2));
        // The selection border and delete mark drawn on screen must not reach the saved image,
        // which is still green at those points.
        assertEquals(Color.GREEN, saved.getPixel(w / 2, top));
        assertEquals(Color.GREEN, saved.getPixel(w / 4, top));
        // Exactly one media-store row must reference the file after saving.
        assertEquals(1, rows(path));
        Activity f = open(fin[0]);
        assertTrue(pic(f.findViewById(R.id.preview_image)).sameAs(saved));
        shot(f, "T3_final");
        // My creations lists it; a tap previews it; long-press -> Delete removes entry, row and file
        Activity home = open(to(MainActivity.class));
        home.findViewById(R.id.btn_creations).performClick();
        CreationActivity c = open(next(home, CreationActivity.class));
        GridView g = c.findViewById(R.id.gridview);
        // The grid loads paths asynchronously, so the test waits for both the list entry and at
        // least one rendered cell.
        assertTrue(idleUntil(() -> c.imagePaths.contains(path) && g.getChildCount() > 0));
        shot(c, "T3_creations");
        int pos = c.imagePaths.indexOf(path);
        // Child views are indexed from the first visible position, so the adapter position is
        // offset by it before the cell is fetched.
        View cell = g.getChildAt(pos - g.getFirstVisiblePosition());
        g.performItemClick(cell, pos, 0);
        assertEquals(path, next(c, PreviewActivity.class).getStringExtra("imageextrapath"));
        g.getOnItemLongClickListener().onItemLongClick(g, cell, pos, 0);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem delete = menu.getMenu().getItem(0);
        assertEquals("Delete", delete.getTitle().toString());
        // Triggering Delete must drop the path from the list and remove both its media row and the
        // file itself.
        menu.getMenu().performIdentifierAction(delete.getItemId(), 0);
        assertFalse(c.imagePaths.contains(path));
        assertEquals(0, rows(path));
        assertFalse(file.exists());
    }

    private static Intent to(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static Bitmap pic(ImageView v) {
        // Expects the ImageView to hold a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    private static Bitmap draw(View v) {
        // Renders the view's current appearance, including child overlays such as the sticker
        // selection, into a new bitmap of the view's size.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static int rows(String path) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", new String[]{path}, null)) {
            return c.getCount();
        }
    }

    /** Clicks the view showing this text (a bar item or a panel item). */
    private static void tap(Activity a, int text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text by case-insensitive containment, so exactly one match is
        // required to avoid clicking the wrong view. Idling afterwards lets panels and started
        // activities settle.
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.get(0).performClick();
        idle();
    }

    private static void tapAll(Activity a) {
        // The crop tap comes before the square and cut taps because those items are expected only
        // after crop has been tapped.
        tap(a, R.string.text_erase);
        tap(a, R.string.crop);
        tap(a, R.string.panel_square);
        tap(a, R.string.panel_cut);
    }

    private static Intent next(Activity a, Class<?> type) {
        // Drains recorded intents until one targets the class. Non-matching intents on the way are
        // discarded, and null means none matched.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        return null;
    }

    /** The tool parent started last: its request code, the picture handed over, the tool opened. */
    private Activity tool(Activity parent, int code, Class<?> type, Bitmap handed) {
        ShadowActivity.IntentForResult r, last = null;
        // Keeps the last matching request, so earlier launches left in the queue don't count. If
        // nothing matches, last stays null and the next line throws.
        while ((r = shadowOf(parent).getNextStartedActivityForResult()) != null)
            if (r.intent.getComponent().getClassName().equals(type.getName())) last = r;
        assertEquals(code, last.requestCode);
        // The holder must carry exactly the picture handed in, compared pixel by pixel.
        assertTrue(BitmapHolder.getInstance().getBitmap().sameAs(handed));
        started = last.intent;
        return open(started);
    }

    private void done(Activity parent, Activity tool) {
        // The tool must be finishing after its done button is clicked. Its result is then
        // delivered to the parent through the intent remembered by tool().
        tool.findViewById(R.id.btn_done).performClick();
        assertTrue(tool.isFinishing());
        answer(parent, started, tool);
    }

    /** Touches the tool's view at these bitmap points: down, moves, up. */
    private static void stroke(Activity tool, float... p) {
        View v = tool.findViewById(R.id.tool_view);
        Bitmap b = BitmapHolder.getInstance().getBitmap();
        // The bitmap is fitted and centred inside the view. For example, a 200x300 bitmap in a
        // 400x900 view gives s = min(2,3) = 2, an x offset of 0 and a y offset of (900-600)/2 =
        // 150, so (100,150) maps to (200,450).
        float s = Math.min(v.getWidth() / (float) b.getWidth(), v.getHeight() / (float) b.getHeight());
        for (int i = 0; i < p.length; i += 2) {
            // The first pair is the down, the last pair is the up and anything between is a move.
            // A single pair sends only a down.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == p.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (v.getWidth() - b.getWidth() * s) / 2 + p[i] * s,
                    (v.getHeight() - b.getHeight() * s) / 2 + p[i + 1] * s, 0));
        }
    }
}
