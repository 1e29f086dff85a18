/*
 * Editing screen where a photo sits under a suit overlay drawn by SuitView. An incoming data URI
 * is both loaded at once and sent to the cropper; an accepted crop reloads the photo. The cut,
 * eraser and square-crop screens receive and return the photo through the BitmapHolder singleton,
 * keyed by request codes 4 and 7. Saving renders SuitView into a bitmap on a worker thread, puts
 * it in BitmapCache and opens SuitEditorAdjActivity. The base class reports downloaded suit and
 * background files through onSuitLoaded and onBackgroundLoaded.
 */
package com.bramerel.frame;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import appView.BottomPanel;
import appView.SuitView;

import c.b.a.c_2;
import c.b.a.i_2;
import c.b.a.r.e_2;
import c.b.a.r.i.f_2;

import cache.BitmapHolder;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.d_2;
import com.womenpolice.photosuit.R;

import featurecrop.activity.FeatureCutActivity;

import app.promo.AdHelper;
import app.promo.AppHelper;
import promo.BitmapCache;

import java.io.File;
import java.io.IOException;

public class EditorActivity extends PhotoFrameActivity {
    private SuitView suitView;
    private ProgressDialog progressDialog;
    /**
     * resultBitmap carries the rendered view from the worker thread to the UI callback that starts
     * the next screen.
     */
    private Bitmap originalBitmap, resultBitmap;
    private BottomPanel bottomPanel;
    private ImageButton saveButton, flipButton;

    private void cropImage(Uri uri) {
        // The crop screen's answer comes back through onActivityResult, handled there under
        // request code 203.
        d_2.a(uri).c(this);
    }

    private void loadImage(Uri uri) {
        // load image from uri
        // resize image
        System.gc();
        // Decode size is half the screen dimensions measured in onCreate, e.g. a 1080 by 1920
        // screen gives 540 by 960.
        e_2 options = new e_2().X(AppHelper.screenWidth / 2, AppHelper.screenHeight / 2);
        i_2<Bitmap> builder = c_2.u(this).j();
        builder.o(uri);
        builder.a(options);
        builder.i(new f_2<Bitmap>() {
            @Override
            public void b(Bitmap resource, c.b.a.r.j.b_2<? super Bitmap> transition) {
                // The result is dropped if the screen is closing or the bitmap was recycled before
                // it arrived.
                if (!isFinishing() && !resource.isRecycled())
                    suitView.setSuitInputBitmap(resource);
            }

        });
        new Thread(new Runnable() {

            @Override
            public void run() {

            }
        }).start();

    }

    private void loadDefaultSuit() {
        try {
            // Uses the second name returned for the suits asset folder, so at least two entries
            // are needed; only IOException is caught here.
            String[] list = getAssets().list("suits");
            setSuitAsset("suits/" + list[1]);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideStickerControls() {
        super.hideStickerControls();

        // The dialog is shown before rendering starts and dismissed on the UI thread once the
        // render succeeds or fails.
        progressDialog.show();
        suitView.getView().invalidate();
        new Thread(() -> {
            try {
                // The bitmap matches the view's size at the moment save is pressed.
                resultBitmap = Bitmap.createBitmap(suitView.getView().getWidth(), suitView.getView().getHeight(),
                        Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(resultBitmap);
                suitView.getView().draw(canvas); // draw the view on the canvas
                //cache bitmap for editing next step
                BitmapCache.getInstance().setBitmap(resultBitmap);
                runOnUiThread(() -> {
                    progressDialog.dismiss();
                    startActivity(new Intent(EditorActivity.this, SuitEditorAdjActivity.class));
                    // recycle result bitmap
                    recycleBitmap(resultBitmap);
                });
            } catch (Exception e) {
                runOnUiThread(() -> progressDialog.dismiss());
            }
        }).start();
    }

    public void setSuitAsset(String path) {
        if (suitView != null)
            suitView.loadSuitAsset(path);
    }

    public void setSuitBackground(Drawable drawable) {
        if (suitView != null)
            suitView.setSuitViewBackGround(drawable);
    }


    public void openEraser() {
        openFeature(FeatureEraserActivity.class);
    }

    /**
     * Each feature copies the current input photo into BitmapHolder first; when setBitmap returns
     * false, no screen is opened.
     */
    public void openFeature(Class<?> featureClass) {
        if (featureClass == FeatureCutActivity.class) {
            if (!BitmapHolder.getInstance().setBitmap(suitView.getSuitInputBitmap()))
                return;
            Intent intent = new Intent(this, FeatureCutActivity.class);
            // Cut uses request 4 because its result goes through the crop-specific setter below.
            startActivityForResult(intent, 4);
        } else if (featureClass == FeatureEraserActivity.class) {
            if (!BitmapHolder.getInstance().setBitmap(suitView.getSuitInputBitmap()))
                return;
            Intent intent = new Intent(this, FeatureEraserActivity.class);
            // Eraser and square crop share request 7, since both results simply replace the input
            // photo.
            startActivityForResult(intent, 7);
        } else if (featureClass == SquareCropActivity.class) {
            if (!BitmapHolder.getInstance().setBitmap(suitView.getSuitInputBitmap()))
                return;
            Intent intent = new Intent(this, SquareCropActivity.class);
            startActivityForResult(intent, 7);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 4, OK loads the returned bitmap, and any other result shows a cancel toast.
        if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                suitView.setSuitInputBitmapOnFeatureCrop(BitmapHolder.getInstance().getBitmap());
            } else {
                Toast.makeText(EditorActivity.this, "you have canceled", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 7) {
            // For request 7, a non-OK result is ignored and the current photo stays.
            if (resultCode == RESULT_OK) {
                suitView.setSuitInputBitmap(BitmapHolder.getInstance().getBitmap());
            }
        }

        // result of the image crop screen
        if (requestCode == d_2.REQUEST_CODE) {
            try {
                CropImageView.b_2 result = d_2.b(data);
                if (resultCode == RESULT_OK) {
                    loadImage(result.i());
                } else if (resultCode == d_2.ERROR_RESULT_CODE) {
                    result.c();
                }
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open fragment tagged "myfragment" is removed first and the top bar shown again; that
        // back press does nothing else.
        Fragment fragment = E().h0("myfragment");

        if (fragment != null) {
            FragmentTransaction fragmentTransaction = E().l();
            fragmentTransaction.m(fragment);
            fragmentTransaction.g();

            findViewById(R.id.top_bar_ac).setVisibility(View.VISIBLE);
            return;
        }

        // dismissCurrent returns true when it closed a panel. Otherwise the confirmation dialog
        // toggles, and only with no dialog, or while finishing, does the default back run.
        if (!bottomPanel.dismissCurrent()) {
            if (alertDialog != null && !isFinishing()) {
                if (alertDialog.isShowing())
                    alertDialog.dismiss();
                else
                    alertDialog.show();
            } else
                super.onBackPressed();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_activity);
        // Screen size must be measured before loadImage computes its decode size from it.
        AppHelper.initScreenSize(this);
        AdHelper.loadAndShowRewarded(this, null);
        AdHelper.loadBanner(this, findViewById(R.id.adConatiner));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");

        bottomPanel = findViewById(R.id.panel_bottommenu);
        suitView = findViewById(R.id.suitView);
        // The panel gets the SuitView before the sticker controls are set up.
        bottomPanel.setSuitView(suitView);


        initStickerView(suitView.getStickerView());


        flipButton = findViewById(R.id.ib_col_flipX);
        flipButton.setVisibility(View.VISIBLE);
        flipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                suitView.flipSuitHorizontally();
            }
        });
        saveButton = findViewById(R.id.ib_col_save);
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideStickerControls();
            }
        });
        // get image uri
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            // The photo is shown straight away, while the crop screen opens; an accepted crop
            // replaces it through request 203.
            loadImage(getIntent().getData());
            cropImage(getIntent().getData());
        }

        // set default suit
        loadDefaultSuit();
        // Prepares the dialog that onBackPressed toggles to confirm leaving.
        showAlertDialog(R.string.areYouSureToGoBack);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recycleBitmap(originalBitmap);
        System.gc();
    }

    @Override
    protected void onBackgroundLoaded(File file) {
        // Decoded with no size options, unlike loadImage, and set as the SuitView background.
        i_2<Bitmap> builder = c_2.u(EditorActivity.this).j();
        builder.p(file);
        builder.i(new f_2<Bitmap>() {
            @Override
            public void b(Bitmap resource, c.b.a.r.j.b_2<? super Bitmap> transition) {
                suitView.setSuitViewBackGround(resource);
            }
        });
    }

    @Override
    protected void onSuitLoaded(File file) {
        // The downloaded suit file is decoded and set as the suit image on SuitView.
        i_2<Bitmap> builder = c_2.u(EditorActivity.this).j();
        builder.p(file);
        builder.i(new f_2<Bitmap>() {
            @Override
            public void b(Bitmap resource, c.b.a.r.j.b_2<? super Bitmap> transition) {
                suitView.setSuitSrc(resource);
            }
        });
    }
}
