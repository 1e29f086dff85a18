/*
 * Builds the suit editing canvas from several layers: a suit image, a movable photo layer, a
 * background layer and a sticker view. The photo layer's image matrix follows a one-finger drag
 * and a two-finger pinch and rotate. Callers supply the photo through one of the
 * setSuitInputBitmap methods, which copy it and reset the matrix to a starting placement. Each
 * later gesture rebuilds suitMatrix from the matrix saved when that gesture began. The photo can
 * also be flipped, or read back as a mutable copy.
 */
package appView;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.womenpolice.photosuit.R;

import feature.points.FeaturePoints;
import imaging.BitmapDecoder;
import promo.ImageTransformer;
import app.promo.AppHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class SuitView extends RelativeLayout implements View.OnTouchListener {

    private Context context;
    private ImageView suitBgView;
    private FrameLayout mainSuitView;
    private CustomStickerView stickerView;
    private ImageView imgBgView;
    private Bitmap suitBitmap;
    private ImageView suitSrcView;

    private String prefsName = "hintDPrefN";
    private String dontShowKey = "dontshowagain";
    private SharedPreferences prefs;

    /**
     * lastScale holds the finger distance at pinch start, not a scale factor; startAngle is the
     * finger angle at that same moment.
     */
    private float lastScale = 1f, startAngle = 0.0f, currentAngle = 0.0f;
    private float[] touchCoords = null;
    private PointF lastTouch = new PointF();
    private PointF midPoint = new PointF();
    private Matrix savedMatrix = new Matrix();
    private Matrix suitMatrix = new Matrix();
    /**
     * 0 = idle, 1 = one-finger drag, 2 = two-finger pinch and rotate.
     */
    private int touchMode = 0;

    public SuitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initViews();
    }

    private int defaultIndex() {
        List<Float> list = new ArrayList<>();

        return indexOfMin(list);
    }

    /**
     * Returns the position of the smallest element, or -1 for an empty list. previousIndex() after
     * next() gives that element's index, and the strict comparison keeps the first of several
     * equal minima: for [3, 1, 1] the result is 1.
     */
    public static <T extends Comparable<T>> int indexOfMin(List<T> list) {
        if (list.isEmpty())
            return -1;

        ListIterator<T> it = list.listIterator();
        T minValue = it.next();
        int minIndex = it.previousIndex();
        while (it.hasNext()) {
            T curValue = it.next();
            if (curValue.compareTo(minValue) < 0) {
                minIndex = it.previousIndex();
                minValue = curValue;
            }
        }
        return minIndex;
    }

    private void initViews() {
        prefs = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.suit_view, this, true);
        mainSuitView = view.findViewById(R.id.main_suit_view);
        suitSrcView = view.findViewById(R.id.suit_src);
        suitBgView = view.findViewById(R.id.suit_bg);
        imgBgView = view.findViewById(R.id.img_bg);
        // Only the photo layer receives touches, so the matrix edited in onTouch applies to it
        // alone.
        suitBgView.setOnTouchListener(this);
        stickerView = view.findViewById(R.id.sticker_view_bear);

        Bitmap backgroundImg = BitmapDecoder.decodeResource(getContext(), R.drawable.tp, AppHelper.screenWidth, AppHelper.screenHeight);
        View mainLayout = findViewById(R.id.suitviewid);
        mainLayout.setBackground(new BitmapDrawable(getResources(), backgroundImg));
    }


    /**
     * Midpoint of pointers 0 and 1; the event must carry at least two pointers.
     */
    private void computeMidpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private void releaseBitmap(ImageView imageView) {
        Drawable d = imageView.getDrawable();
        if (d != null && d instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) d;
            Bitmap b = bd.getBitmap();
            if (b != null) {
                b.isRecycled();
            }
        }
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, in the range -180 to 180 that
     * atan2 returns.
     */
    private float angleBetween(MotionEvent event) {
        double deltaX = (event.getX(0) - event.getX(1));
        double deltaY = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radians);
    }

    private float distanceBetween(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Replaces suitBitmap with a horizontally mirrored bitmap. suitMatrix is not reset, so the
     * current position, scale and rotation carry over to the flipped image.
     */
    public void flipSuitHorizontally() {
        suitBitmap = transformBitmap(
                suitBitmap, ExifInterface.ORIENTATION_FLIP_HORIZONTAL, true);
        if (suitBitmap != null && !suitBitmap.isRecycled()) {
            suitBgView.setImageBitmap(suitBitmap);
        }
    }

    /**
     * Passes the EXIF orientation constant and doCopy through to ImageTransformer's flip.
     */
    public Bitmap transformBitmap(Bitmap source, int transform, boolean doCopy) {
        return ImageTransformer.getInstance().flip(source, transform, doCopy);
    }

    public CustomStickerView getStickerView() {
        return stickerView;
    }

    /**
     * Returns a mutable ARGB_8888 copy of the untransformed photo, so on-screen matrix edits are
     * not applied. Returns null when no usable photo is set.
     */
    public Bitmap getSuitInputBitmap() {
        if (suitBitmap != null && !suitBitmap.isRecycled()) {
            return suitBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        return null;
    }

    public View getView() {
        return mainSuitView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Masking strips the pointer-index bits so that POINTER_DOWN and POINTER_UP match for any
        // finger.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture, and the remaining finger doesn't resume
                // dragging until a new ACTION_DOWN.
                touchMode = 0;
                break;
            case MotionEvent.ACTION_UP:
                touchMode = 0;
                break;
            case MotionEvent.ACTION_DOWN:
                // The matrix is snapshotted so each MOVE recomputes from it using the total
                // offset. A touch down at (100,200) that moves to (130,180) translates by
                // (30,-20), however many MOVE events came in between.
                savedMatrix.set(suitMatrix);
                lastTouch.set(ev.getX(), ev.getY());
                touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastScale = distanceBetween(ev);
                // A pinch starts only if the fingers are more than 10 px apart, which keeps
                // newDist / lastScale away from tiny divisors. Closer fingers leave touchMode
                // unchanged.
                if (lastScale > 10f) {
                    savedMatrix.set(suitMatrix);
                    computeMidpoint(midPoint, ev);
                    touchMode = 2;
                }
                touchCoords = new float[4];
                touchCoords[0] = ev.getX(0);
                touchCoords[1] = ev.getX(1);
                touchCoords[2] = ev.getY(0);
                touchCoords[3] = ev.getY(1);
                startAngle = angleBetween(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    suitMatrix.set(savedMatrix);
                    suitMatrix.postTranslate(ev.getX() - lastTouch.x, ev.getY() - lastTouch.y);
                } else if (touchMode == 2) {
                    float newDist = distanceBetween(ev);
                    if (newDist > 10f) {
                        suitMatrix.set(savedMatrix);
                        // Scale is the ratio to the starting distance: fingers 100 px apart at
                        // start and 150 px apart now give 1.5, applied around the midpoint stored
                        // at pinch start.
                        float scale = newDist / lastScale;
                        suitMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                    if (touchCoords != null && ev.getPointerCount() == 2) {
                        currentAngle = angleBetween(ev);

                        // Rotation is the change since the pinch began, pivoting on the current
                        // midpoint: a start of 30° and a current 45° rotate by 15°.
                        float angleDiff = currentAngle - startAngle;

                        computeMidpoint(midPoint, ev);
                        suitMatrix.postRotate(angleDiff, midPoint.x, midPoint.y);
                    }
                }
                break;
        }
        // The matrix is applied on every event. Returning true consumes the whole stream, so MOVE
        // and UP keep arriving.
        suitBgView.setImageMatrix(suitMatrix);
        return true;
    }

    public void setSuitSrc(Bitmap b) {
        if (b != null && !b.isRecycled()) {
            suitSrcView.setImageBitmap(b);
        }
    }


    /**
     * assetPath is a path inside the app's assets. The bitmap arrives asynchronously through
     * setSuitSrc. The catch covers only errors raised while the request is set up.
     */
    public void loadSuitAsset(String assetPath) {
        try {
            Glide.with(getContext()).asBitmap()
                    .load("file:///android_asset/" + assetPath)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // setSuitSrc ignores a null or recycled result.
                            setSuitSrc(resource);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSuitHeight(int height) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) suitSrcView.getLayoutParams();
        // height is treated as dp: it becomes the top margin, and a quarter of it becomes each
        // side margin. height / 4 is integer division done before density, so height 50 at density
        // 3 gives a 150 px top and 36 px sides.
        lp.topMargin = (int) (height * getResources().getDisplayMetrics().density);
        lp.leftMargin = (int) (height / 4 * getResources().getDisplayMetrics().density);
        lp.rightMargin = (int) (height / 4 * getResources().getDisplayMetrics().density);
        suitSrcView.setLayoutParams(lp);
        invalidate();
    }

    public void setSuitInputBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            prefs.getBoolean(dontShowKey, false);
            if (bitmap != null) {
                // The copy keeps the source config, falling back to ARGB_8888 when getConfig()
                // returns null, and is mutable.
                suitBitmap = bitmap.copy(bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig(), true);
                if (suitBitmap != null) {
                    // Any previous drag, zoom or rotation is discarded.
                    suitMatrix.reset();
                    // Centers the photo horizontally and aligns its top with the view: a view
                    // width of 1080 and a bitmap of 600 give x = 240. Before layout getWidth() is
                    // 0, which shifts the photo left by half its width.
                    suitMatrix.postTranslate(getWidth() / 2 - bitmap.getWidth() / 2, 0);
                    suitBgView.setImageMatrix(suitMatrix);
                    suitBgView.setImageBitmap(suitBitmap);
                }
            }
        }
    }

    public void setSuitInputBitmapOnFeatureCrop(Bitmap bitmap) {
        prefs.getBoolean(dontShowKey, false);
        if (bitmap != null) {
            suitBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (suitBitmap != null) {
                suitMatrix.reset();
                // When feature points exist, the photo is shifted up by a feature point's y so
                // that point lands on the view's top edge. Any exception in that lookup falls back
                // to the default placement.
                if (FeaturePoints.points != null && FeaturePoints.points.get(0) != null) {

                    try {

                        int x = getWidth() / 2 - suitBitmap.getWidth() / 2;

                        int minIndex = defaultIndex();

                        int y = (int) FeaturePoints.points.get(minIndex).y;

                        suitMatrix.postTranslate(x, -y);
                    }
                    catch (Exception ex)
                    {
                        // Default placement centers the photo horizontally with its vertical
                        // center at y = 100; a height of 800 gives a y offset of -300.
                        suitMatrix.postTranslate(getWidth() / 2 - suitBitmap.getWidth() / 2, 100 - suitBitmap.getHeight() / 2);
                    }
                } else
                    suitMatrix.postTranslate(getWidth() / 2 - suitBitmap.getWidth() / 2, 100 - suitBitmap.getHeight() / 2);
                suitBgView.setImageMatrix(suitMatrix);
                suitBgView.setImageBitmap(suitBitmap);
            }
        }
    }

    public void setSuitViewBackGround(Bitmap b) {
        // A null or recycled bitmap is ignored, leaving the current background in place.
        if (b != null && !b.isRecycled()) {
            BitmapDrawable d = new BitmapDrawable(getResources(), b);
            setSuitViewBackGround(d);
        }
    }

    public void setSuitViewBackGround(int color) {
        setSuitViewBackGround(new ColorDrawable(color));
    }

    public void setSuitViewBackGround(Drawable d) {
        // Every background overload ends here, and the drawable goes on imgBgView's background
        // rather than its image.
        releaseBitmap(imgBgView);
        imgBgView.setBackground(d);
    }
}
