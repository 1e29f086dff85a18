/*
 * Sets each Robolectric test up as the app's host would and gives tests helpers to drive it.
 * Before every test the content server and a MediaStore provider come up and the camera and
 * storage permissions are granted. Tests then open activities from intents, pump the main looper
 * until a condition holds, hand a child activity's result to its parent, seed the gallery with a
 * known photo and save screenshots.
 */
package support;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import host.ContentServer;
import host.MediaStoreProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as its host would: content server and MediaStore up, a phone-sized screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppRun {
    /**
     * Set anew by startHost before each test, so it refers to this test's provider.
     */
    protected MediaStoreProvider media;

    /**
     * Runs before each test, so the server, the provider and the permission grants are in place
     * before any activity is built.
     */
    @Before
    public void startHost() throws IOException {
        ContentServer.start();
        media = MediaStoreProvider.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Lets the main looper and the loaders' threads run until done holds (10 s at most). */
    protected static boolean idleUntil(BooleanSupplier done) {
        // 500 rounds with a 20 ms sleep give the 10 s bound, plus the time spent idling.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            try {
                // Sleeping gives threads off the main looper time to finish and post back, since
                // idle() runs only what is already queued.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and is reported like a timeout, as false.
                return false;
            }
        }
        return false;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent must name one explicitly;
            // otherwise getComponent() is null and this line throws.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible, so its views
            // are laid out on return.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the finished child's result back to the activity that started it. */
    protected static void answer(Activity parent, Intent started, Activity child) {
        ShadowActivity c = shadowOf(child);
        // The shadow finds the request code from started, so it should be the intent the parent
        // launched the child with.
        shadowOf(parent).receiveResult(started, c.getResultCode(), c.getResultIntent());
        // Runs whatever the parent posted while handling the result.
        idle();
    }

    /** A photo in the gallery: left half red, right half blue. */
    protected Uri galleryPhoto() throws IOException {
        Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // Paints x 100 to 200 over the full height blue, so pixel (50, 150) stays red and (150,
        // 150) is blue.
        new Canvas(photo).drawRect(100, 0, 200, 300, blue);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the colours read back exactly, and the quality argument has no
            // effect.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        // Only the file path is stored in the row; the returned Uri is the one the provider built
        // for the new row.
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Draws the screen as a person sees it into target/screens/NAME.png. */
    protected static Bitmap shot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // With the w360dp-h640dp-xhdpi qualifiers, at 2 px per dp, the screen is 720 × 1280 px.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // The path is relative, so it resolves against the directory the tests run from.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return screen;
    }
}
