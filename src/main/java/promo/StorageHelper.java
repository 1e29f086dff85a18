package promo;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageHelper {

    /** The folder of saved pictures, inside the app's external pictures folder; made when missing. */
    public static File getOutputFolder(Context context) {
        File folder = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Creations");
        if (!folder.exists())
            folder.mkdirs();
        return folder;
    }
}
