package com.bramerel.frame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.GridView;

import app.promo.AdHelper;
import app.promo.AppHelper;
import common.ImageCallback;
import common.OpenPlayStoreTask;
import common.UriCallback;

import com.womenpolice.photosuit.R;

/**
 * Home screen: a photo from the gallery or the camera opens the editor; "My creations"; the
 * promoted apps below.
 */
public class MainActivity extends PhotoFrameActivity {

    private final ImageCallback galleryCallback = new ImageCallback() {
        @Override
        public void onBitmapPicked(Bitmap bitmap) {
        }

        @Override
        public void onUriPicked(Uri uri) {
            openEditor(uri);
        }
    };

    private final UriCallback cameraCallback = new UriCallback() {
        @Override
        public void onBitmapPicked(Bitmap bitmap) {
        }

        @Override
        public void onUriPicked(Uri uri) {
            openEditor(uri);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Set on every creation too, since the system may recreate this screen while the gallery
        // or the camera is open, and their result still has to open the editor.
        imageCallback = galleryCallback;
        uriCallback = cameraCallback;
        findViewById(R.id.btn_gallery).setOnClickListener(v -> pickGalleryImage(true, galleryCallback));
        findViewById(R.id.btn_camera).setOnClickListener(v -> pickCameraImage(true, cameraCallback));
        findViewById(R.id.btn_creations).setOnClickListener(v ->
                startActivity(new Intent(this, CreationActivity.class)));

        final GridView grid = findViewById(R.id.grid_apps);
        grid.setOnItemClickListener((parent, view, position, id) ->
                new OpenPlayStoreTask(this).execute(((AppHelper.AppInfo) parent.getItemAtPosition(position)).redirectUrl));
        AppHelper.fetchAppList(this, list -> grid.setAdapter(new PromotionalAdapter(this, list)),
                getString(R.string.app_list_url));
    }

    private void openEditor(Uri uri) {
        Intent intent = new Intent(this, EditorActivity.class);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdHelper.releaseAds();
    }
}
