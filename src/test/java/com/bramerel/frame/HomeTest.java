/*
 * Drives the home screen under Robolectric and checks where each button leads. The gallery and
 * camera buttons must start a picker or a capture for a result, and the photo that comes back must
 * reach the editor as the intent data. The creations button must open the creations grid. A second
 * test denies storage and camera permissions first and checks that each button then starts only a
 * permission request. Shadow activities record started intents, so each assertion pops the next
 * one in order.
 */
package com.bramerel.frame;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.womenpolice.photosuit.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.util.Arrays;

import support.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppRun {

    /**
     * Opens a fresh home activity for each button in the permission test, so intents recorded by
     * one button cannot leak into the next button's checks.
     */
    private static MainActivity home() {
        return open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * setup runs create, start and resume, and the controller is kept because the camera step
     * needs it to recreate the activity.
     */
    private static ActivityController<MainActivity> homeController() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Pops the next started intent and asserts that its component is the given class. If no intent
     * was started, the call fails with a NullPointerException rather than an assertion error.
     */
    private static Intent started(ShadowActivity s, Class<?> type) {
        Intent intent = s.getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void galleryAndCameraOpenEditorCreationsOpensGrid() throws Exception {
        ActivityController<MainActivity> home = homeController();
        MainActivity main = home.get();
        ShadowActivity s = shadowOf(main);
        main.findViewById(R.id.btn_gallery).performClick();
        // The gallery button must start an open-document picker for a result. Returning RESULT_OK
        // with the photo URI must forward that same URI to the editor.
        Intent pick = s.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        Uri photo = galleryPhoto();
        s.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, started(s, EditorActivity.class).getData());

        main.findViewById(R.id.btn_camera).performClick();
        Intent camera = s.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture intent carries the output URI, and the test writes a 64x48 JPEG there, as a
        // camera app would.
        Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = main.getContentResolver().openOutputStream(target)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the system recreates the home screen while the camera is open
        main = home.recreate().get();
        // The shadow has to be fetched again because the old one belongs to the destroyed
        // instance. The result goes to the new instance, so the activity must still know the
        // capture target after recreation.
        s = shadowOf(main);
        s.receiveResult(camera, Activity.RESULT_OK, null);
        Uri shot = started(s, EditorActivity.class).getData();
        // The editor must receive a file URI whose decoded width is 64, which proves it points at
        // the bytes written above.
        assertEquals("file", shot.getScheme());
        assertEquals(64, BitmapFactory.decodeFile(shot.getPath()).getWidth());

        main.findViewById(R.id.btn_creations).performClick();
        started(s, CreationActivity.class);
    }

    @Test
    public void refusedPermissionIsRequestedInsteadOfPicking() {
        // Both permissions are denied up front, and index i pairs each button with the permission
        // it must request.
        String[] wanted = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(wanted);
        int[] buttons = {R.id.btn_gallery, R.id.btn_camera};
        for (int i = 0; i < 2; i++) {
            MainActivity main = home();
            main.findViewById(buttons[i]).performClick();
            // A denied permission appears as the platform's permission-request intent among the
            // started activities. Its names extra must include the matching permission, and no
            // further activity, such as a picker, may follow it.
            Intent request = shadowOf(main).getNextStartedActivity();
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
            assertTrue(Arrays.asList(request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                    .contains(wanted[i]));
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }
}
