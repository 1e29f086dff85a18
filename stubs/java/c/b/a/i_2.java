// Stands in for Glide's request builder (shrunk c.b.a.i), and is the one loader behind every image-loading
// name of stubs/: reads an http(s) URL, a file path, a File, a file:// or content:// Uri or a
// file:///android_asset/ path, decodes on a background thread and delivers on the main thread.
package c.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import c.b.a.r.e_2;
import c.b.a.r.i.f_2;
import c.b.a.r.j.b_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class i_2<T> {
    private static final String ASSET = "file:///android_asset/";
    // the latest request of each view, so that a recycled grid cell shows only its own image
    private static final Map<ImageView, i_2<?>> viewRequests = new WeakHashMap<>();

    private final Context context;
    private final boolean drawable;
    private Object source;
    private e_2 options = new e_2();

    i_2(Context context, boolean drawable) {
        this.context = context;
        this.drawable = drawable;
    }

    public i_2<T> v(String source) {
        this.source = source;
        return this;
    }

    public i_2<T> p(File source) {
        this.source = source;
        return this;
    }

    public i_2<T> o(Uri source) {
        this.source = source;
        return this;
    }

    public i_2<T> a(e_2 options) {
        this.options = options;
        return this;
    }

    public void l(final ImageView view) {
        viewRequests.put(view, this);
        view.setImageDrawable(null);
        i(new f_2<T>() {
            @Override
            public void b(T resource, b_2<? super T> transition) {
                if (viewRequests.get(view) != i_2.this) {
                    return;
                }
                viewRequests.remove(view);
                if (resource instanceof Drawable) {
                    view.setImageDrawable((Drawable) resource);
                } else {
                    view.setImageBitmap((Bitmap) resource);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void i(final f_2<T> target) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Each request reads and decodes its source afresh on a new thread, with no memory or disk
        // cache, unlike Glide.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = decode();
                    final T result = (T) (drawable ? new BitmapDrawable(context.getResources(), bitmap) : bitmap);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            target.b(result, null);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    // A failure is only logged, so the target is never told, where Glide calls the
                    // target's load-failed callback.
                    Log.w("ImageLoader", "cannot load " + source, e);
                }
            }
        }).start();
    }

    private Bitmap decode() throws IOException {
        byte[] data = read();
        int w = options.width;
        int h = options.height;
        BitmapFactory.Options o = new BitmapFactory.Options();
        if (w > 0 && h > 0) {
            // sample down by powers of two while both sides stay at least the limit
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, o);
            o.inSampleSize = 1;
            while (o.outWidth / (o.inSampleSize * 2) >= w && o.outHeight / (o.inSampleSize * 2) >= h) {
                o.inSampleSize *= 2;
            }
            o.inJustDecodeBounds = false;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, o);
        if (bitmap == null) {
            throw new IOException("not an image");
        }
        if (!options.centerCrop || w <= 0 || h <= 0) {
            return bitmap;
        }
        float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
        Bitmap cropped = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(cropped).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        bitmap.recycle();
        return cropped;
    }

    private byte[] read() throws IOException {
        InputStream in = open();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private InputStream open() throws IOException {
        if (source instanceof File) {
            return new FileInputStream((File) source);
        }
        String s = source.toString();
        if (s.startsWith(ASSET)) {
            return context.getAssets().open(s.substring(ASSET.length()));
        }
        if (s.startsWith("http://") || s.startsWith("https://")) {
            return ((HttpURLConnection) new URL(s).openConnection()).getInputStream();
        }
        if (s.startsWith("file://")) {
            return new FileInputStream(Uri.parse(s).getPath());
        }
        if (s.startsWith("content://")) {
            return context.getContentResolver().openInputStream(Uri.parse(s));
        }
        return new FileInputStream(s);
    }
}
