/*
 * Lets the user place a picture over a background. The picture comes from the shared cache and
 * sits in an image view whose matrix is moved, scaled and rotated by one- and two-finger touches.
 * It can also be flipped or sent to the eraser, crop and cut screens, which get and return the
 * bitmap through BitmapTransfer, and the returned image replaces sourceBitmap. Saving draws the
 * whole work view, background and stickers included, into one bitmap, writes it on a SaveExecutor
 * and opens FinalActivity with the saved path. onCreate must run before the touch, save and
 * background methods, since they use the views it finds.
 */
package com.bramerel.frame;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.w;

import appView.CustomStickerView;
import appView.SuitEditAdjBottomPanel;

import c.b.a.r.i.f_2;

import com.womenpolice.photosuit.R;

import core.save.SaveBitmapTask;
import core.save.SaveExecutor;

import featurecrop.activity.FeatureCutActivity;

import imaging.BitmapDecoder;
import imaging.BitmapTransfer;

import app.promo.AdHelper;
import app.promo.AppHelper;
import promo.BitmapCache;
import promo.ImageTransformer;

import java.io.File;

public class SuitEditorAdjActivity extends PhotoFrameActivity implements View.OnTouchListener {
    private ImageView previewImageView;//edits the picture: position, size and angle
    private FrameLayout workView; //combines foreground and background into the new picture
    private ProgressDialog progressDialog;

    private Bitmap sourceBitmap;
    /**
     * Despite the name, this holds the finger spacing in pixels at the moment the second finger
     * went down; each move divides the new spacing by it.
     */
    private float baseScale = 1.0f;
    /**
     * Angle in degrees of the line between the two fingers when the second finger went down; each
     * move rotates by the current angle minus this one.
     */
    private float baseRotation = 0;
    private float currentRotation = 0;
    private float[] touchCoords = null;

    private PointF touchStart = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Matrix at the start of the current drag or pinch; each move rebuilds drawMatrix from it, so
     * the steps of one gesture don't compound.
     */
    private Matrix savedMatrix = new Matrix();
    private Matrix drawMatrix = new Matrix();
    /**
     * One of NONE, DRAG or ZOOM. Any finger lifting sets NONE, so after a pinch the remaining
     * finger moves nothing until a new first touch.
     */
    private int touchMode = NONE;
    /**
     * Kept so that onDestroy can recycle the snapshot drawn for saving.
     */
    private Bitmap snapshotBitmap;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private SuitEditAdjBottomPanel bottomPanel;

    private void flipBitmap() {
        // When flip returns null, sourceBitmap and the view keep the previous image.
        Bitmap flipped = ImageTransformer.getInstance().flip(sourceBitmap, ExifInterface.ORIENTATION_FLIP_HORIZONTAL, true);
        if (flipped != null) {
            sourceBitmap = flipped;
            previewImageView.setImageBitmap(flipped);
        }
    }

    /**
     * Distance between the first two pointers, so it needs at least two of them: (0,0) and (30,40)
     * give 50.
     */
    private float computeSpacing(MotionEvent e) {
        float x = e.getX(0) - e.getX(1);
        float y = e.getY(0) - e.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void computeMidPoint(PointF p, MotionEvent e) {
        float x = e.getX(0) + e.getX(1);
        float y = e.getY(0) + e.getY(1);
        p.set(x / 2, y / 2);
    }

    /**
     * Angle of the line from pointer 1 to pointer 0, from -180 to 180 degrees. With pointer 1 at
     * (0,0), pointer 0 at (100,0) gives 0; moving pointer 0 to (0,100) gives 90, so the image
     * turns 90 degrees.
     */
    private float computeRotation(MotionEvent e) {
        double deltaX = (e.getX(0) - e.getX(1));
        double deltaY = (e.getY(0) - e.getY(1));
        double radians = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radians);
    }

    /**
     * A null or recycled bitmap is ignored and the current image stays. Otherwise the bitmap
     * returned by createBitmap(b) becomes sourceBitmap and is shown.
     */
    private void setWorkingBitmap(Bitmap b) {
        if (b != null && !b.isRecycled()) {
            previewImageView.setImageBitmap(b);
            sourceBitmap = Bitmap.createBitmap(b);
            previewImageView.setImageBitmap(sourceBitmap);
        }
    }

    @Override
    public void hideStickerControls() {
        super.hideStickerControls();
        workView.invalidate();
        progressDialog.show();
        try {
            // A zero width or height makes createBitmap throw; the catch below then only logs the
            // message.
            snapshotBitmap = Bitmap.createBitmap(workView.getWidth(), workView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(snapshotBitmap);
            workView.draw(canvas);
            SaveExecutor saveExecutor = new SaveExecutor();
            // path + "" turns a null path into the text "null". finish removes this screen, so
            // Back from the final screen does not come here.
            saveExecutor.execute(new SaveBitmapTask(snapshotBitmap, this), path -> {
                progressDialog.dismiss();
                Intent intent = new Intent(SuitEditorAdjActivity.this, FinalActivity.class);
                intent.putExtra("imageextrapath", path + "");
                startActivity(intent);
                finish();
            });
        } catch (Exception e) {
            Log.e(TAG, "onSaveBitmap Exception:" + e.getMessage());
        }
    }

    /**
     * setWorkBackground skips null drawables, but a drawable made here is never null, so the
     * background is always replaced.
     */
    public void setBackgroundBitmap(Bitmap b) {
        Drawable drawable = new BitmapDrawable(getResources(), b);
        setWorkBackground(drawable);
    }

    public void setWorkBackground(Drawable background) {

        if (background != null) {
            workView.setBackground(background);
        }
    }

    /**
     * Handles only the three tool screens, each with its own request code that onActivityResult
     * matches: eraser 6, square crop 7, cut 5. Nothing starts when the bitmap can't be put into
     * BitmapTransfer or when any other class is passed.
     */
    public void launchToolActivity(Class<?> activityClass) {
        if (activityClass == FeatureEraserActivity.class) {
            if (BitmapTransfer.getInstance().put(sourceBitmap)) {
                Intent intent = new Intent(this, activityClass);
                startActivityForResult(intent, 6);
            }

        } else if (activityClass == SquareCropActivity.class) {
            if (BitmapTransfer.getInstance().put(sourceBitmap)) {
                Intent intent = new Intent(this, activityClass);
                startActivityForResult(intent, 7);
            }

        } else if (activityClass == FeatureCutActivity.class) {
            if (BitmapTransfer.getInstance().put(sourceBitmap)) {
                Intent intent = new Intent(this, activityClass);
                startActivityForResult(intent, 5);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the image as it is. All three codes read the edited
        // bitmap back the same way.
        if (resultCode == RESULT_OK) {

            if (requestCode == 6) {
                setWorkingBitmap(BitmapTransfer.getInstance().get());

            } else if (requestCode == 7) {
                setWorkingBitmap(BitmapTransfer.getInstance().get());

            } else if (requestCode == 5) {
                setWorkingBitmap(BitmapTransfer.getInstance().get());

            }
        }
    }

    @Override
    public void onBackPressed() {
        // When a fragment is found under the tag "myfragment", Back runs the transaction below on
        // it, shows the top bar again and keeps the screen open. Otherwise the bottom panel gets
        // the first chance, and the screen closes only if dismissPanel returns false.
        Fragment fragment = E().h0("myfragment");
        if (fragment != null) {

            w transaction = E().l();
            transaction.m(fragment);
            transaction.g();

            findViewById(R.id.top_bar_editor).setVisibility(View.VISIBLE);

        } else {
            if (!bottomPanel.dismissPanel()) {
                super.onBackPressed();
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suit_editor_adj);

        previewImageView = findViewById(R.id.imageView);
        CustomStickerView stickerView = findViewById(R.id.sticker_view_bear);

        workView = findViewById(R.id.rel_ed_work_view);
        // This listener is never removed: on a layout pass that changed the work view's size it
        // resizes the sticker and preview views and calls initStickerView. Passes that changed
        // nothing return early, since setting the params again would ask for another pass.
        workView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) stickerView.getLayoutParams();
                if (params.width == workView.getWidth() && params.height == workView.getHeight())
                    return;
                params.width = workView.getWidth();
                params.height = workView.getHeight();
                stickerView.setLayoutParams(params);
                previewImageView.setLayoutParams(params);
                initStickerView(stickerView);
            }
        });

        //show the banner ad
        LinearLayout adContainer = findViewById(R.id.adContainer);
        AdHelper.loadBanner(this, adContainer);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");

        // Touch handling is attached only when the cache holds a usable bitmap, so a missing image
        // leaves the view still.
        sourceBitmap = BitmapCache.getInstance().getBitmap();
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            previewImageView.setImageBitmap(sourceBitmap);
            previewImageView.setOnTouchListener(this);
        }


        bottomPanel = findViewById(R.id.panel_bottommenu);

        //top bar: flip the picture
        findViewById(R.id.ib_col_flipY).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipBitmap();
            }
        });

        //save the picture
        findViewById(R.id.ib_col_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving starts only when checkStoragePermission(0) returns true.
                if (checkStoragePermission(0)) {

                    hideStickerControls();

                }
            }
        });


        View rootView = findViewById(R.id.rel_ed_root_view);
        // The background pattern is decoded at screen size before it is set on the root view.
        Bitmap patternBitmap = BitmapDecoder.decodeScaled(this, R.drawable.tp, AppHelper.screenWidth, AppHelper.screenHeight);
        Drawable patternDrawable = new BitmapDrawable(getResources(), patternBitmap);

        rootView.setBackground(patternDrawable);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls clear on the shared BitmapCache, which is where onCreate read the starting picture
        // from.
        recycleBitmap(snapshotBitmap);
        BitmapCache.getInstance().clear();
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only when the fingers are more than 10 px apart. When they are
                // closer, the mode stays DRAG from the first touch and moves keep translating.
                baseScale = computeSpacing(e);
                if (baseScale > 10f) {
                    savedMatrix.set(drawMatrix);
                    computeMidPoint(midPoint, e);
                    touchMode = ZOOM;
                }
                // touchCoords is only tested for null, as a mark that a two-finger gesture has
                // begun.
                touchCoords = new float[4];
                touchCoords[0] = e.getX(0);
                touchCoords[1] = e.getX(1);
                touchCoords[2] = e.getY(0);
                touchCoords[3] = e.getY(1);
                baseRotation = computeRotation(e);
                break;
            case MotionEvent.ACTION_DOWN:
                // Snapshot of the matrix and the touch point, so each move translates by the total
                // offset from here: moving from (50,50) to (80,40) shifts the image by (30,-10).
                savedMatrix.set(drawMatrix);
                touchStart.set(e.getX(), e.getY());
                touchMode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                touchMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    drawMatrix.set(savedMatrix);
                    drawMatrix.postTranslate(e.getX() - touchStart.x, e.getY() - touchStart.y);
                } else if (touchMode == ZOOM) {
                    // Scale is relative to the spacing at the pinch start: 100 px then 150 px
                    // gives 1.5, pivoting on midPoint.
                    float newDistance = computeSpacing(e);
                    if (newDistance > 10f) {
                        drawMatrix.set(savedMatrix);
                        float scale = (newDistance / baseScale);
                        drawMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                    if (touchCoords != null && e.getPointerCount() == 2) {
                        currentRotation = computeRotation(e);
                        float rotation = currentRotation - baseRotation;
                        // The midpoint is updated to where the fingers are now. The rotation here,
                        // and the scale on the next move, both pivot around it.
                        computeMidPoint(midPoint, e);
                        drawMatrix.postRotate(rotation, midPoint.x, midPoint.y);
                    }
                }
                break;
        }
        previewImageView.setImageMatrix(drawMatrix);
        // Returning true keeps this listener receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onBackgroundLoaded(File file) {
        // The loaded file reaches the work view's background through setBackgroundBitmap once b
        // below is called with a bitmap.
        c.b.a.i_2<Bitmap> request = c.b.a.c_2.u(this).j();
        request.p(file);
        request.i(new f_2<Bitmap>() {

            @Override
            public void b(Bitmap resource, c.b.a.r.j.b_2<? super Bitmap> transition) {
                setBackgroundBitmap(resource);
            }
        });
    }
}
