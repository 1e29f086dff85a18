/*
 * Checks a forced-update gate driven by the launch count. At eight launches the home screen shows
 * an update dialog that back cannot dismiss, and its negative button opens the app's store page.
 * The dialog comes back on resume and on other screens, while at seven launches no dialog appears.
 * launchedAt raises the counter before building the activity, so the count is in place when the
 * activity is created.
 */
package com.bramerel.frame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.womenpolice.photosuit.R;

import common.UsageTracker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import support.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppRun {

    private static ActivityController<MainActivity> launchedAt(int launches) {
        while (UsageTracker.getInstance().getLaunchCount() < launches) UsageTracker.getInstance().countLaunch();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void eighthLaunchBlocksEveryScreenUntilUpdate() throws Exception {
        ActivityController<MainActivity> home = launchedAt(8);
        MainActivity main = home.get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.update_msg_restrict), shadowOf(dialog).getMessage().toString());
        // The back key must not dismiss the dialog.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // The screenshot covers the activity alone, so the dialog window is drawn centred over a
        // translucent dim, and the combined image is written to target/screens/t1_update.png.
        Bitmap screen = shot(main, "t1_update");
        View box = dialog.getWindow().getDecorView();
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(0x99000000);
        canvas.translate((screen.getWidth() - box.getWidth()) / 2f, (screen.getHeight() - box.getHeight()) / 2f);
        box.draw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/screens/t1_update.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Here the negative button is the update action: it must start a view intent for this
        // package's store page and close the dialog.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), store.getDataString());
        assertFalse(dialog.isShowing());
        // Pausing and resuming must raise a new dialog instance, and opening another screen
        // afterwards must raise yet another one.
        home.pause().resume();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing());

        open(new Intent(main, CreationActivity.class));
        Dialog other = ShadowDialog.getLatestDialog();
        assertTrue(other != again && other.isShowing());
    }

    @Test
    public void seventhLaunchShowsNoDialog() {
        launchedAt(7);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
