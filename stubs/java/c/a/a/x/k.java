// Stands in for Volley's ImageLoader (shrunk c.a.a.x.k): hands on to the Volley jar's ImageLoader with a small
// in-memory cache; d(url, listener) loads an image, g_2 receives it as f_2 or an error.
package c.a.a.x;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import c.a.a.u;

public class k extends ImageLoader {

    public interface g_2 {
        void a(u error);

        void b(f_2 response, boolean immediate);
    }

    public static class f_2 {
        private final ImageContainer container;

        f_2(ImageContainer container) {
            this.container = container;
        }

        public Bitmap c() {
            return container.getBitmap();
        }
    }

    // keeps the last 20 images
    private static class Cache extends LruCache<String, Bitmap> implements ImageCache {
        Cache() {
            super(20);
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }

    public k(RequestQueue queue) {
        super(queue, new Cache());
        // hand each image on as it arrives, rather than batched after a delay
        setBatchedResponseDelay(0);
    }

    public void d(String url, final g_2 listener) {
        get(url, new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean immediate) {
                listener.b(new f_2(response), immediate);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.a(new u(error));
            }
        });
    }
}
