/*
 * Shows a grid of the images in the app's output folder, opens a preview when one is tapped, and
 * removes one through a long-press popup. onCreate resolves the folder, attaches the adapter and
 * starts ScanFilesTask. The task's onPreExecute clears the list, doInBackground publishes each
 * file path, and onProgressUpdate adds each path on the UI thread. The adapter, the click
 * listeners and the task all share the activity's imagePaths list, and grid positions index
 * straight into it.
 */
package com.bramerel.frame;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;

import c.b.a.c_2;
import c.b.a.i_2;
import c.b.a.r.e_2;

import com.womenpolice.photosuit.R;

import app.promo.AdHelper;
import app.promo.AppHelper;
import promo.StorageHelper;

import java.io.File;
import java.util.ArrayList;

public class CreationActivity extends PhotoFrameActivity {
    /**
     * Static and set in onCreate before the scan starts; onPreExecute reads it at that moment, so
     * a scan uses the folder chosen by the most recently created activity.
     */
    public static File rootFolder;
    ImageAdapter adapter;
    ScanFilesTask loadTask;

    /**
     * Backing list for the grid: position n in the grid is imagePaths.get(n), and only the adapter
     * and the scan task change it.
     */
    ArrayList<String> imagePaths = new ArrayList<String>();

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // image clicked
            if (imagePaths == null || imagePaths.size() <= 0)
                return;
            Intent intent = new Intent(CreationActivity.this, PreviewActivity.class);
            // The clicked file's absolute path is handed to the preview screen under the
            // "imageextrapath" key.
            intent.putExtra("imageextrapath", imagePaths.get(position));
            startActivityForResult(intent, 0);
        }
    };

    // /////////////////////////////////////
    // Image adapter class.
    // ////////////////////////////////////
    public class ImageAdapter extends BaseAdapter {

        public Context context;
        private LayoutInflater inflater;
        private int thumbWidth, thumbHeight;

        public ImageAdapter(Context localContext) {
            context = localContext;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Thumbnail target size, 110 by 150 dp converted for this context, passed to the image
            // loader for every cell.
            thumbWidth = AppHelper.dpToPx(localContext, 110);
            thumbHeight = AppHelper.dpToPx(localContext, 150);
        }

        void addPath(String path) {
            imagePaths.add(path);
            notifyDataSetChanged();
        }

        /**
         * Does not notify the grid itself; the scan calls this before adding paths, and every
         * addPath and onPostExecute call refreshes the grid.
         */
        void clearPaths() {
            imagePaths.clear();
        }

        /**
         * The list entry goes first, then the MediaStore row whose path matches; nothing here
         * deletes the File object directly. When no row matches, only the list entry is removed.
         */
        void removeAt(int index) {
            String path = imagePaths.get(index);
            imagePaths.remove(index);
            removeFromMediaStore(new File(path));
            notifyDataSetChanged();
        }

        public int getCount() {
            return imagePaths.size();
        }

        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        /**
         * Every item reports id 0, so positions are the only way to tell items apart.
         */
        public long getItemId(int position) {
            return 0;
        }

        // inflate the item view when needed and load the thumbnail into it
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells keep their inflated layout; only the thumbnail request is redone for
            // the new position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.imageview_layout, null);
            }
            ImageView thumb = convertView.findViewById(R.id.imageview);
            e_2 options = new e_2().j().X(thumbWidth, thumbHeight);
            // The load is tied to this activity and takes the stored path string as its source.
            i_2<Drawable> builder = c_2.u(CreationActivity.this).r(imagePaths.get(position));
            builder.a(options);
            builder.l(thumb);
            return convertView;
        }

    }

    /**
     * Looks up image rows whose DATA column equals the absolute path and deletes only the first
     * match by its content URI.
     */
    private void removeFromMediaStore(File file) {
        String[] projection = new String[]{MediaStore.Images.Media._ID};
        String[] selectionArgs = new String[]{file.getAbsolutePath()};
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(uri, projection,
                MediaStore.Images.Media.DATA + " = ?", selectionArgs, null);

        // An empty result skips the delete, but the cursor is still closed below.
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));

            Uri photoUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            resolver.delete(photoUri, null, null);
        }
        cursor.close();
    }


    // ///////////////////////////////////////////////
    // LOAD FILES CLASS
    // ///////////////////////////////////////////////

    public class ScanFilesTask extends AsyncTask<Void, String, Void> {

        ImageAdapter adapter;
        /**
         * Filled in onPreExecute on the UI thread, so doInBackground always sees the folder
         * captured when the scan started.
         */
        File folder;

        public ScanFilesTask(ImageAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // File.listFiles returns null when the folder is not a directory or cannot be
                // read; every entry, including subfolders, is published unfiltered.
                File[] listFiles = folder.listFiles();

                if (listFiles == null)
                    return null;

                for (File file : listFiles) {
                    publishProgress(file.getAbsolutePath());
                    // Cancellation is checked after each path is published, so a cancelled scan
                    // stops at the next entry.
                    if (isCancelled()) {
                        return null;
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A final refresh, even when the folder was empty or the scan ended early.
            adapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Each publishProgress call carries exactly one path, so only values[0] is read.
            adapter.addPath(values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            folder = rootFolder;
            // Clears earlier results so a repeated scan does not duplicate paths.
            adapter.clearPaths();
            super.onPreExecute();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);

        // The title is rendered as HTML so that the app name appears in white.
        N().y(Html.fromHtml("<font color='#ffffff'>" + getString(R.string.app_name) + " </font>"));
        rootFolder = StorageHelper.getOutputFolder(this);
        try {
            GridView gridView = findViewById(R.id.gridview);
            // Assigning the field inside the call makes the same adapter reachable from the
            // long-click menu and the scan task.
            gridView.setAdapter(adapter = new ImageAdapter(this));
            gridView.setOnItemClickListener(itemClickListener);
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    PopupMenu popupMenu = new PopupMenu(CreationActivity.this, view);
                    popupMenu.getMenuInflater().inflate(R.menu.folder_item_long_click_menu, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                     @Override
                                     public boolean onMenuItemClick(MenuItem item) {
                                         // Every item in this menu deletes the pressed entry;
                                         // position is final so this callback can use it.
                                         adapter.removeAt(position);
                                         return true;
                                     }
                                 }
                    );
                    popupMenu.show();
                    return true;
                }
            });
        } catch (Exception e) {
        }

        //load images from folder
        try {
            // The task shares the adapter field; if the grid setup above threw before assigning
            // it, the task gets null.
            loadTask = new ScanFilesTask(adapter);
            loadTask.execute();
        } catch (Exception e) {
        }

        // load banner
        LinearLayout adContainer = findViewById(R.id.adConatiner);
        AdHelper.loadBanner(this, adContainer);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        return super.onKeyDown(keyCode, ev);
    }


}
