package common;

import android.os.Environment;

import com.waterfall.photoframes.MyCustomApplication;

import java.io.File;
import java.io.IOException;

public class ImageFileFactory {

    /**
     * A new, empty, uniquely named .jpg in the app's external pictures folder, which
     * GenericFileProvider serves, for the camera to write into.
     */
    public static File createImageFile() throws IOException {
        File folder = MyCustomApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile("IMG_" + System.currentTimeMillis() + "_", ".jpg", folder);
    }
}
