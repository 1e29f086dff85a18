/*
 * Maps files to content Uris and back by folder name. getUriForFile turns a path whose parent is
 * the cache folder or the external pictures folder into a Uri with that folder's name and the file
 * name. openFile turns those two path segments back into a file and opens it in the requested
 * mode. The other provider operations do nothing and return null or 0.
 */
package com.waterfall.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Serves the files directly inside the app's external pictures folder and cache folder as
 * content://<package>.provider/<folder>/<name>, so that a camera app can write the photo.
 */
public class GenericFileProvider extends ContentProvider {
    private static final String[] FOLDERS = {"pictures", "cache"};

    /**
     * Any name other than "cache" resolves to the external pictures folder.
     */
    private static File folder(Context context, String name) {
        return "cache".equals(name) ? context.getCacheDir()
                : context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    public static Uri getUriForFile(Context context, String path) {
        File file = new File(path);
        for (String name : FOLDERS) {
            // File.equals compares path names, so the parent must be spelled exactly as the
            // folder's path; a relative path or a file in a subfolder is rejected.
            if (file.getParentFile().equals(folder(context, name))) {
                return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".provider")
                        .appendPath(name).appendPath(file.getName()).build();
            }
        }
        throw new IllegalArgumentException("Not in a served folder: " + path);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        // Segment 0 picks the folder and segment 1 is the file name, the same layout getUriForFile
        // builds.
        File file = new File(folder(getContext(), segments.get(0)), segments.get(1));
        // parseMode turns mode strings such as "r", "w" or "rw" into open flags, so the camera can
        // open the file for writing.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
