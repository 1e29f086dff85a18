package core.save;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import promo.StorageHelper;

/** One picture to save as a PNG in the output folder; SaveExecutor runs it. */
public class SaveBitmapTask {
    private final Bitmap bitmap;
    private final Context context;

    public SaveBitmapTask(Bitmap bitmap, Context context) {
        this.bitmap = bitmap;
        this.context = context;
    }

    /** Writes the PNG under a new name, adds it to MediaStore with its path and returns the path. */
    String save() throws IOException {
        File file = File.createTempFile("IMG_" + System.currentTimeMillis() + "_", ".png",
                StorageHelper.getOutputFolder(context));
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
                throw new IOException("PNG not written: " + file);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }
}
