/*
 * Gathers pictures from the camera or gallery after permission checks, caches background, suit and
 * sticker images under the app's files directory, and places stickers on a CustomStickerView.
 * pickCameraImage and pickGalleryImage store a callback and launch an intent with a request code
 * from 111 to 114, and onActivityResult routes the result to that callback as a Bitmap or a Uri.
 * pendingImagePath links launchCamera to onActivityResult and survives recreation through the
 * saved-state bundle. initStickerView must run before any sticker method. Downloaded suits and
 * backgrounds reach subclasses through empty hooks, and each resume rechecks the update dialog.
 */
package com.bramerel.frame;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.b_2;
import androidx.appcompat.app.c_2;
import androidx.fragment.app.w;

import app.promo.AdHelper;
import app.promo.AppHelper;
import common.BackgroundPickerFragment;
import common.DefaultFragment;
import common.ImageCallback;
import common.ImageFileFactory;
import common.OpenPlayStoreTask;
import common.SuitPickerFragment;
import common.TextInputFragment;
import common.UriCallback;
import common.UsageTracker;

import appView.CustomStickerView;

import b.h.d.a_2;

import c.b.a.i_2;
import c.b.a.r.i.f_2;

import com.waterfall.util.GenericFileProvider;
import com.womenpolice.photosuit.R;

import sticker.DrawableSticker;
import sticker.Sticker;
import sticker.TextSticker;
import sticker.TextStickerBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoFrameActivity extends c_2 {
    public static final String TAG = PhotoFrameActivity.class.getName();
    /**
     * Receives gallery results: onBitmapPicked with the decoded image for code 111, onUriPicked
     * with the picked Uri for code 113. pickGalleryImage sets it before its permission check, so a
     * later call replaces it.
     */
    ImageCallback imageCallback;
    /**
     * Receives camera results: onBitmapPicked for code 112, and onUriPicked with a file Uri of
     * pendingImagePath for code 114. It is set by pickCameraImage.
     */
    UriCallback uriCallback;
    /**
     * Held so that dismissUpdateDialog can close the previous dialog before showUpdateDialog
     * builds a new one. Without it, every resume past the launch threshold would stack another
     * dialog.
     */
    private Dialog updateDialog;
    /**
     * Absolute path of the file the camera writes to; null until a capture starts.
     */
    String pendingImagePath;
    /**
     * Built by showAlertDialog but never shown there, so the caller must show it; null until that
     * method runs.
     */
    protected b_2 alertDialog;
    /**
     * Null until initStickerView; hideStickerControls and the sticker-adding callbacks use it
     * without a null check.
     */
    private CustomStickerView stickerView;
    /**
     * Kept so showTextStickerDialog can deal with the instance from a previous call before
     * replacing it.
     */
    TextInputFragment textInputFragment;

    /**
     * Request code 112 makes onActivityResult decode the photo and pass the Bitmap to uriCallback.
     */
    private void startCameraCapture() {
        launchCamera(112);
    }

    // The capture target path is kept in pendingImagePath for onActivityResult
    private void launchCamera(final int requestCode) {
        try {
            final Intent cameraIntent;
            // Both branches assign pendingImagePath before startActivityForResult, because
            // onActivityResult reads it for codes 112 and 114. If any step throws, no camera is
            // started and a toast says so.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                pendingImagePath = ImageFileFactory.createImageFile().getAbsolutePath();
                // EXTRA_OUTPUT makes the camera app write the full photo to this file, which is
                // why onActivityResult reads the file rather than the result intent.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, GenericFileProvider.getUriForFile(this, pendingImagePath));
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(cameraIntent, requestCode);
            } else {
                cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With no mounted external storage, the photo goes to the internal cache as
                // "<currentTimeMillis>.jpg".
                pendingImagePath = new File(getCacheDir(), String.valueOf(System.currentTimeMillis()) + ".jpg").getAbsolutePath();
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, GenericFileProvider.getUriForFile(this, pendingImagePath));
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(cameraIntent, requestCode);
            }
        } catch (Exception e) {
            Toast.makeText(this, "Camera could not be started", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes any earlier dialog first, then builds a new one whose single button opens the store
     * page for this app's own package name through OpenPlayStoreTask. Because onResume calls
     * showUpdateDialogIfNeeded, the dialog comes back on every return to this activity while the
     * launch count stays at 8 or more.
     */
    private void showUpdateDialog() {
        dismissUpdateDialog();
        b_2.a_2 builder = new b_2.a_2(this);
        builder.l(R.string.alert);
        builder.g(R.string.update_msg_restrict);
        builder.d(false);
        builder.j(R.string.update, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                OpenPlayStoreTask openPlayStoreTask = new OpenPlayStoreTask(PhotoFrameActivity.this);
                openPlayStoreTask.execute(url);
            }
        });
        updateDialog = builder.a();
        updateDialog.show();
    }

    /**
     * Does nothing when no dialog has been built yet or the current one is already hidden.
     */
    private void dismissUpdateDialog() {
        if (updateDialog != null)
            if (updateDialog.isShowing())
                updateDialog.dismiss();
    }

    // Uses the cached file if present, otherwise downloads it into the cache first
    private void cacheBackgroundImage(final String baseUrl, final String fileName) {
        String imageUrl = baseUrl + fileName;
        // Slashes are stripped so a nested remote path becomes one flat file name; for example,
        // "bg/12.png" is stored as "bg12.png" in backgrounddb.
        final String formatted = fileName.replace("/", "");
        final String cacheDir = getCacheSubDirectory("backgrounddb");
        final File cacheFile = new File(cacheDir, formatted);
        // A cached file is reused without any network access; an empty one, left by a download
        // that failed, is downloaded again. When offline with no cached copy, nothing is loaded
        // and only the network toast appears.
        if (cacheFile.isFile() && cacheFile.length() > 0) {
            onBackgroundLoaded(cacheFile);
        } else if (isNetworkAvailable()) {
            try {
                // The empty placeholder exists from here until the bitmap is written, so a second
                // call in that time sees length 0 and starts another download.
                cacheFile.createNewFile();
                i_2<Bitmap> requestBuilder = c.b.a.c_2.u(this)
                        .j();
                requestBuilder.v(imageUrl);
                requestBuilder.i(new f_2<Bitmap>() {
                    public void b(Bitmap resource, c.b.a.r.j.b_2<? super Bitmap> transition) {
                        FileOutputStream outputStream = null;
                        try {
                            outputStream = new FileOutputStream(cacheFile);
                            // PNG is lossless, so the quality value 90 has no effect.
                            // onBackgroundLoaded runs once compress returns, and the finally block
                            // closes the stream on every path.
                            resource.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                            onBackgroundLoaded(cacheFile);
                        } catch (FileNotFoundException e) {
                            // If the file cannot be opened, the failure is only logged and
                            // onBackgroundLoaded is not called, so the empty placeholder is
                            // downloaded again next time.
                            Log.d("BaseActivity", "File not found: " + e.getMessage());
                        } finally {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            } catch (IOException e) {
                // If createNewFile throws, no download is started and no hook runs.
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows cacheBackgroundImage step for step, but caches under suitdb and reports the file
     * through onSuitLoaded; the same empty-file and offline rules apply.
     */
    private void cacheSuitImage(final String baseUrl, final String fileName) {
        String imageUrl = baseUrl + fileName;
        final String formatted = fileName.replace("/", "");
        final String cacheDir = getCacheSubDirectory("suitdb");
        final File cacheFile = new File(cacheDir, formatted);
        if (cacheFile.isFile() && cacheFile.length() > 0) {
            onSuitLoaded(cacheFile);
        } else if (isNetworkAvailable()) {
            try {
                cacheFile.createNewFile();
                i_2<Bitmap> requestBuilder = c.b.a.c_2.u(this)
                        .j();
                requestBuilder.v(imageUrl);
                requestBuilder.i(new f_2<Bitmap>() {
                    public void b(Bitmap resource, c.b.a.r.j.b_2<? super Bitmap> transition) {
                        FileOutputStream outputStream = null;
                        try {
                            outputStream = new FileOutputStream(cacheFile);
                            resource.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                            onSuitLoaded(cacheFile);
                        } catch (FileNotFoundException e) {
                            Log.d("BaseActivity", "File not found: " + e.getMessage());
                        } finally {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads a local image file and adds it to stickerView as a DrawableSticker; nothing is loaded
     * once the activity is finishing.
     */
    private void addStickerFromFile(File file) {
        try {
            if (!isFinishing()) {
                i_2<Bitmap> requestBuilder = c.b.a.c_2.u(this)
                        .j();
                requestBuilder.p(file);
                requestBuilder.i(new f_2<Bitmap>() {
                    public void b(Bitmap resource, c.b.a.r.j.b_2<? super Bitmap> transition) {
                        // A null Bitmap adds no sticker.
                        if (resource != null) {
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
                            stickerView.addSticker(new DrawableSticker(drawable));
                        }
                    }
                });
            }
        } catch (Exception ex) {
            // On an exception thrown inside the try, the file is deleted, so the next loadSticker
            // for the same name downloads it again instead of reusing it.
            file.delete();
        }
    }

    /**
     * Request code 111 makes onActivityResult decode the picked image and hand the Bitmap to
     * imageCallback.
     */
    private void pickImageFromGallery() {
        launchGallery(111);
    }

    private void launchGallery(final int requestCode) {
        // Before KitKat the picker uses ACTION_GET_CONTENT inside a chooser. From KitKat on,
        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits results to image documents that can
        // be opened as streams. Either way the chosen Uri arrives in data.getData().
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);

            startActivityForResult(Intent.createChooser(intent, "Select photo"), requestCode);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Turns off the selection border and control icons; invalidate requests a redraw after both
     * flags change.
     */
    public void hideStickerControls() {
        stickerView.setShowBorder(false);
        stickerView.setShowIcons(false);
        stickerView.invalidate();
    }

    /**
     * Places a BackgroundPickerFragment in frag_container under the tag "myfragment". A selection
     * calls cacheBackgroundImage with the listener's arguments swapped into (baseUrl, fileName)
     * order.
     */
    public void showBackgroundPicker() {
        w transaction = E().l();
        transaction.c(R.id.frag_container, BackgroundPickerFragment.newInstance(new BackgroundPickerFragment.OnBackgroundSelectedListener() {
            @Override
            public void onBackgroundSelected(String fileName, String baseUrl) {
                cacheBackgroundImage(baseUrl, fileName);
            }
        }), "myfragment");
        transaction.h();
    }

    /**
     * Places a plain DefaultFragment in frag_container under the same "myfragment" tag the pickers
     * use.
     */
    public void showDefaultFragment() {
        w transaction = E().l();
        transaction.c(R.id.frag_container, new DefaultFragment(), "myfragment");
        transaction.h();
    }

    /**
     * Works like showBackgroundPicker but uses SuitPickerFragment, whose selection goes to
     * cacheSuitImage.
     */
    public void showSuitPicker() {
        w transaction = E().l();
        transaction.c(R.id.frag_container, SuitPickerFragment.newInstance(new SuitPickerFragment.OnSuitSelectedListener() {
            @Override
            public void onSuitSelected(String fileName, String baseUrl) {
                cacheSuitImage(baseUrl, fileName);
            }
        }), "myfragment");
        transaction.h();
    }

    /**
     * A fileName containing "http" anywhere is treated as a full URL: it is loaded through
     * AppHelper.loadBitmap, baseUrl is ignored and nothing is cached. Any other name is fetched
     * from baseUrl + fileName and cached flat in the stickers directory, under the same empty-file
     * and offline rules as cacheBackgroundImage.
     */
    public void loadSticker(final String fileName, final String baseUrl) {
        if (fileName.contains("http")) {
            AppHelper.loadBitmap(fileName, new AppHelper.OnBitmapListener() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), bitmap)));
                }
            });
        } else {
            final String formatted = fileName.replace("/", "");
            final String cacheDir = getCacheSubDirectory("stickers");
            final File cacheFile = new File(cacheDir, formatted);
            if (cacheFile.isFile() && cacheFile.length() > 0) {
                addStickerFromFile(cacheFile);
            } else if (isNetworkAvailable()) {
                try {
                    cacheFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Without a placeholder file there is nothing to write into, so the download
                    // is not started.
                    return;
                }
                try {
                    i_2<Bitmap> requestBuilder = c.b.a.c_2
                            .t(getApplicationContext())
                            .j();
                    requestBuilder.v(baseUrl + fileName);
                    requestBuilder.i(new f_2<Bitmap>() {
                        public void b(Bitmap resource, c.b.a.r.j.b_2<? super Bitmap> transition) {
                            try {
                                FileOutputStream outputStream = new FileOutputStream(cacheFile);
                                resource.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                                outputStream.close();
                            } catch (FileNotFoundException e) {
                                Log.d(TAG, "File not found: " + e.getMessage());
                            } catch (IOException e) {
                                Log.d(TAG, "Error accessing file: " + e.getMessage());
                            }
                            // The sticker is read back from the cache file rather than taken from
                            // the Bitmap in hand, and this happens whether or not the write above
                            // succeeded.
                            addStickerFromFile(cacheFile);
                        }
                    });
                } catch (Exception exc) {

                }
            }
        }
    }

    /**
     * Replaces any previous TextInputFragment and shows a new one; non-empty text entered there
     * becomes a text sticker on stickerView.
     */
    public void showTextStickerDialog() {
        if (textInputFragment != null && textInputFragment.i0()) {
            textInputFragment.P1();
        }

        textInputFragment = new TextInputFragment();
        textInputFragment.setOnTextEnteredListener(new TextInputFragment.TextInputListener() {
            @Override
            public void onTextEntered(String text) {
                // Null or empty text adds nothing.
                if (text == null || text.isEmpty()) return;
                if (text.length() > 0) {
                    TextStickerBuilder builder = new TextStickerBuilder(PhotoFrameActivity.this);
                    // From Lollipop on, the drawable is resolved against the current theme; older
                    // releases only have the theme-less getDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder.setBackground(getResources().getDrawable(R.drawable.bg_for_text_sticker, getTheme()));
                    } else {
                        builder.setBackground(getResources().getDrawable(R.drawable.bg_for_text_sticker));
                    }
                    builder.setText(text);
                    // The sticker gets black text, ALIGN_NORMAL (start-side) alignment and a
                    // maximum text size of 50, all set before resizeText is called.
                    builder.setTextColor(Color.BLACK);
                    builder.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                    builder.setMaxTextSize(50);
                    builder.resizeText();
                    stickerView.addSticker(builder);
                }
            }
        });

        textInputFragment.a2(E(), "myfragment");
    }

    /**
     * Returns an absolute path under getFilesDir, not getCacheDir, so these images are not part of
     * the cache the system may clear when storage runs low. For example, "suitdb" gives
     * <filesDir>/suitdb, and the folder is created on first use.
     */
    protected String getCacheSubDirectory(String subFolder) {
        String cacheDir = getFilesDir().getAbsolutePath() + File.separator + subFolder;
        File folder = new File(cacheDir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return cacheDir;
    }

    /**
     * Called with the cached suit file, either at once when it already exists or from the download
     * callback after it is written; it is empty here so subclasses can override it.
     */
    protected void onSuitLoaded(File cacheFile) {
    }

    /**
     * Background counterpart of onSuitLoaded, fed by cacheBackgroundImage.
     */
    protected void onBackgroundLoaded(File cacheFile) {
    }

    /**
     * Returns true only when access is already granted. Otherwise it starts a permission request
     * with requestType as the request code and returns false, so the caller must try again after
     * the user answers. Below Android 10, both CAMERA and WRITE_EXTERNAL_STORAGE must be granted;
     * from Android 10 on, only CAMERA is checked, though both are still requested.
     */
    public boolean checkCameraPermission(int requestType) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (a_2.a(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                    || a_2.a(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                androidx.core.app.a_2.m(this,
                        new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestType);
            } else return true;
        } else {
            if (a_2.a(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                androidx.core.app.a_2.m(this,
                        new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestType);
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 111 and 113 come from the gallery and report to imageCallback; 112 and 114 come
        // from the camera and report to uriCallback. The lower code of each pair decodes a Bitmap
        // and the higher one passes only a Uri. Results for any other code are ignored.
        switch (requestCode) {
            case 111:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        i_2<Bitmap> requestBuilder = c.b.a.c_2.u(this)
                                .j();
                        requestBuilder.o(data.getData());
                        requestBuilder.i(new f_2<Bitmap>() {
                            public void b(Bitmap resource, c.b.a.r.j.b_2<? super Bitmap> transition) {
                                if (imageCallback != null) {
                                    imageCallback.onBitmapPicked(resource);
                                }
                            }
                        });
                    }
                }
                break;
            case 112:
                if (resultCode == RESULT_OK) {
                    // A null or empty path means no target file is known, so the result is
                    // abandoned with a toast.
                    if (pendingImagePath == null || pendingImagePath.isEmpty()) {
                        Toast.makeText(this, "No storage found", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Uri imageUri = Uri.fromFile(new File(pendingImagePath));
                    i_2<Bitmap> requestBuilder = c.b.a.c_2.u(this)
                            .j();
                    requestBuilder.o(imageUri);
                    requestBuilder.i(new f_2<Bitmap>() {
                        public void b(Bitmap resource, c.b.a.r.j.b_2<? super Bitmap> transition) {
                            if (uriCallback != null) {
                                uriCallback.onBitmapPicked(resource);
                            }
                        }
                    });
                } else {
                    // Only this camera branch reports a cancelled or failed result; the other
                    // codes ignore it silently.
                    Toast.makeText(this, "RESULT!=OK", Toast.LENGTH_SHORT).show();
                }
                break;
            case 114:
                if (resultCode == Activity.RESULT_OK) {
                    if (pendingImagePath != null && !pendingImagePath.isEmpty()) {
                        // Nothing is decoded here: the caller receives a file Uri for
                        // pendingImagePath and reads the image itself. A missing path is ignored
                        // without a toast, unlike code 112.
                        Uri imageUri = Uri.fromFile(new File(pendingImagePath));
                        if (uriCallback != null) {
                            uriCallback.onUriPicked(imageUri);
                        }
                    }
                }
                break;
            case 113:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked content Uri is passed on unchanged.
                    if (data != null && data.getData() != null) {
                        if (imageCallback != null) {
                            imageCallback.onUriPicked(data.getData());
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera's target path outlives a recreation while the camera app is open.
        if (savedInstanceState != null)
            pendingImagePath = savedInstanceState.getString("pendingImagePath");
        AppHelper.initScreenSize(this);
        // The counter is checked before it is incremented, so values 0, 1, 2 mean the first and
        // third creations load an interstitial.
        // Interstitial is loaded on every second creation
        if (AppHelper.creationCount % 2 == 0)
            AdHelper.loadInterstitial(this, this.getString(R.string.admob_interstitial_key));
        // creationCount lives on AppHelper rather than on this instance, so it keeps counting
        // across recreations such as a rotation.
        AppHelper.creationCount++;
    }

    /**
     * Pairs with the restore in onCreate; a null path is stored as it is.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pendingImagePath", pendingImagePath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, so for a two-permission request the second
        // result has no effect. Only codes 100 and 101 trigger a hook, and pickCameraImage and
        // pickGalleryImage request with code 0.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 100:
                    onStoragePermissionGranted();
                    break;
                case 101:
                    onCameraPermissionGranted();
                    break;
            }
        }
    }

    /**
     * Hook for a granted request with code 101; empty here.
     */
    public void onCameraPermissionGranted() {
    }

    /**
     * Hook for a granted request with code 100; empty here.
     */
    public void onStoragePermissionGranted() {
    }

    /**
     * Runs the update check on every resume, so each return to this activity re-reads the launch
     * count.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showUpdateDialogIfNeeded();
    }

    /**
     * Returns false, and shows a long toast, only when there is no active network; the active
     * network's connected state is not examined. Because the toast comes from here, every cache
     * attempt made offline without a cached copy shows it.
     */
    public boolean isNetworkAvailable() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            Toast.makeText(this, "Please connect to network", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Builds a confirmation dialog from alertdialogview with resId as its title text. The builder
     * also gets a full-size FrameLayout that is passed to AdHelper.loadNativeAd. The result is
     * stored in alertDialog but not shown here.
     */
    protected void showAlertDialog(@StringRes int resId) {
        View view = View.inflate(this, R.layout.alertdialogview, null);
        TextView textView = view.findViewById(R.id.dialogtitle);
        // The title is set only if the inflated layout has a dialogtitle view.
        if (textView != null) {
            textView.setText(resId);
        }

        b_2.a_2 builder = new b_2.a_2(this);
        builder.e(view);
        builder.d(true);

        FrameLayout frameLayout = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(layoutParams);
        AdHelper.loadNativeAd(this, frameLayout);
        builder.n(frameLayout);

        builder.h(R.string.yes, (dialog, which) -> {
            // Choosing yes finishes this activity; only an EditorActivity shows the exit ad first.
            dialog.dismiss();
            if(this instanceof EditorActivity)
                AdHelper.showExitAd(this);
            finish();
        });

        // The other choice just closes the dialog and stays on this screen.
        builder.j(R.string.no, (dialogInterface, i) -> dialogInterface.dismiss());

        alertDialog = builder.a();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
            }
        });
    }

    /**
     * Does nothing for null or already recycled bitmaps; after recycling, the bitmap's pixels are
     * freed and it must not be drawn again.
     */
    public void recycleBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    /**
     * Stores the view and wires its events: selecting or moving a sticker shows the border and
     * icons, deselecting hides them, and the other events do nothing.
     */
    public void initStickerView(CustomStickerView stickerView) {
        Log.i("BaseActivity", "beardView initialise");
        this.stickerView = stickerView;
        stickerView.setOnStickerOperationListener(new CustomStickerView.StickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                if (sticker instanceof TextSticker) {
                }
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDeselected() {
                if (PhotoFrameActivity.this.stickerView != null) {
                    PhotoFrameActivity.this.stickerView.setShowIcons(false);
                    PhotoFrameActivity.this.stickerView.setShowBorder(false);
                }
            }

            @Override
            public void onStickerSelected(@NonNull Sticker sticker) {
                PhotoFrameActivity.this.stickerView.setShowBorder(true);
                PhotoFrameActivity.this.stickerView.setShowIcons(true);
            }

            @Override
            public void onStickerMoved(@NonNull Sticker sticker) {
                PhotoFrameActivity.this.stickerView.setShowBorder(true);
                PhotoFrameActivity.this.stickerView.setShowIcons(true);
            }
        });
    }

    /**
     * Shows the update dialog once the launch count reaches 8 or more, and
     * otherwise closes it. It runs on every resume.
     */
    public void showUpdateDialogIfNeeded() {
        int uses = UsageTracker.getInstance().getLaunchCount();
        if (8 <= uses) {
            showUpdateDialog();
        } else {
            dismissUpdateDialog();
        }
    }

    /**
     * The callback is stored before the permission check, so it replaces any earlier one even when
     * no camera starts. Without permission, a request with code 0 is made and nothing else
     * happens; onRequestPermissionsResult ignores that code, so the caller has to call again.
     * uriOnly selects code 114 (Uri only) over 112 (decoded Bitmap).
     */
    public void pickCameraImage(boolean uriOnly, UriCallback callback) {
        uriCallback = callback;
        if (checkCameraPermission(0)) {
            if (uriOnly) {
                launchCamera(114);
            } else {
                startCameraCapture();
            }
        }
    }

    /**
     * Gallery counterpart of pickCameraImage: the callback and code-0 permission rules are the
     * same, and uriOnly selects code 113 over 111.
     */
    public void pickGalleryImage(boolean uriOnly, ImageCallback callback) {
        imageCallback = callback;
        if (checkStoragePermission(0)) {
            if (uriOnly) {
                launchGallery(113);
            } else {
                pickImageFromGallery();
            }
        }
    }

    /**
     * Same contract as checkCameraPermission. Below Android 10, READ_EXTERNAL_STORAGE and
     * WRITE_EXTERNAL_STORAGE must both be granted; from Android 10 on, only READ_EXTERNAL_STORAGE
     * is checked, though both are requested.
     */
    public boolean checkStoragePermission(int requestType) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (a_2.a(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || a_2.a(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                androidx.core.app.a_2.m(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestType);
            } else return true;
        } else {
            if (a_2.a(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                androidx.core.app.a_2.m(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestType);
            }
        }
        return false;
    }

}
