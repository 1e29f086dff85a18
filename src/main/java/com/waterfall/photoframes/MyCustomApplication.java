package com.waterfall.photoframes;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.promo.AdHelper;
import common.UsageTracker;

/**
 * The app's Application: one Volley request queue and image loader for the promoted apps, and
 * on every start one counted launch and the exit ad loading.
 */
public class MyCustomApplication extends Application {
    private static MyCustomApplication instance;
    private RequestQueue requestQueue;
    private c.a.a.x.k imageLoader;

    public static MyCustomApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UsageTracker.getInstance().countLaunch();
        AdHelper.loadExitInterstitial();
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    public c.a.a.x.k getImageLoader() {
        if (imageLoader == null)
            imageLoader = new c.a.a.x.k(getRequestQueue());
        return imageLoader;
    }
}
