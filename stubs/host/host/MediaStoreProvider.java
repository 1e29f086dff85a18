// Host stand-in for the system MediaStore images provider (authority "media"): rows of _id and _data;
// query by "_data = ?", delete by content://media/external/images/media/<id> also deletes the file.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    private final Map<Long, String> rows = new LinkedHashMap<>();
    private long nextId = 1;

    public static MediaStoreProvider install() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        rows.put(id, values.getAsString(MediaStore.Images.Media.DATA));
        return ContentUris.withAppendedId(uri, id);
    }

    // the only selection used is "_data = ?"; each row has both columns, whatever the projection
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        for (Map.Entry<Long, String> row : rows.entrySet()) {
            if (selection == null || row.getValue().equals(selectionArgs[0])) {
                cursor.addRow(new Object[]{row.getKey(), row.getValue()});
            }
        }
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        String path = rows.remove(ContentUris.parseId(uri));
        if (path == null) {
            return 0;
        }
        new File(path).delete();
        return 1;
    }

    // a picked image's content Uri opens the row's file
    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = rows.get(ContentUris.parseId(uri));
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every Uri, where the system MediaStore reports the item's MIME type.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and reports zero rows, where the system provider updates the rows that
        // match.
        return 0;
    }
}
