/*
 * Checks the main screen's grid of promoted apps. After AppHelper.appList is emptied, opening the
 * screen loads the list again, and the grid shows two apps in order. A tap on one starts an
 * ACTION_VIEW intent for its store page.
 */
package app.promo;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.frame.MainActivity;
import com.womenpolice.photosuit.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import support.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PromotedAppsTest extends AppRun {

    private static TextView name(GridView grid, int i) {
        return grid.getChildAt(i).findViewById(R.id.text_view);
    }

    @Test
    public void gridListsOtherAppsAndTapOpensRedirect() throws Exception {
        // Emptied so the screen must fill the list itself instead of reusing one from an earlier
        // test.
        AppHelper.appList.clear();
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        GridView grid = main.findViewById(R.id.grid_apps);
        // Waits until both cells exist and the second cell's icon has arrived, since the icons
        // load asynchronously.
        assertTrue(idleUntil(() -> grid.getChildCount() == 2 && ((ImageView) grid.getChildAt(1)
                .findViewById(R.id.image_view)).getDrawable() != null));
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Photo Frames", name(grid, 0).getText().toString());
        assertEquals("Sticker Studio", name(grid, 1).getText().toString());
        // The screenshot is taken only after the icons have loaded.
        shot(main, "t1_home");
        // Position 1 taps the second app; the expected intent opens its store page.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.stickers", store.getDataString());
    }
}
