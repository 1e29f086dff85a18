/*
 * Holds shared static screen metrics and helpers that fetch a JSON list of other apps and load
 * images through MyCustomApplication's request queue and image loader. fetchAppList caches the
 * parsed entries in appList and serves them from memory on later calls. The list is refilled only
 * when a response has status true and an applist array. initScreenSize must run before
 * screenWidth, screenHeight or appContext are read, since they start at zero and null.
 */
package app.promo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.Toast;

import c.a.a.u;
import c.a.a.v;

import com.android.volley.Request;

import com.waterfall.photoframes.MyCustomApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppHelper {

    private static final String TAG = "b";
    public static int creationCount = 0;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    static List<AppInfo> appList = new ArrayList<>();
    private static DisplayMetrics displayMetrics;
    public static Context appContext;

    /**
     * Uses the system display density rather than the passed context's. For example, 10 dp at
     * density 2.625 gives 26.25, which is cast to 26, so fractions are truncated, not rounded.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Returns the raw data of the resolved attribute; if it does not resolve, typedValue keeps its
     * default data of 0.
     */
    public static int resolveThemeAttribute(Context context, int res) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(res, typedValue, true);
        return typedValue.data;
    }

    public static void fetchAppList(final Context context, final OnAppListListener listener, final String url) {

        // A non-empty cached list is handed back at once without any network call, so a successful
        // fetch is reused until appList is cleared.
        if (appList.size() >= 1) {
            if (listener != null) {
                listener.onAppsLoaded(appList);
            }
            return;
        }

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");

        c.a.a.x.m jsonObjReq = new c.a.a.x.m(Request.Method.GET, url, null,
                new c.a.a.p.b_2<JSONObject>() {

                    @Override
                    public void a(JSONObject response) {
                        Log.d(TAG, response.toString());
                        progressDialog.hide();
                        try {
                            boolean status = response.getBoolean("status");
                            // A response with status false leaves appList untouched and never
                            // calls the listener.
                            if (status) {
                                JSONArray applist = (JSONArray) response.get("applist");
                                if (applist != null) {
                                    // Cleared before parsing, so a repeated response does not
                                    // duplicate entries.
                                    appList.clear();
                                    for (int i = 0; i < applist.length(); i++) {
                                        JSONObject object = applist.getJSONObject(i);
                                        if (object != null) {
                                            String appTitle = object.getString("name");
                                            String appId = object.getString("package_name");
                                            String appUrl = object.getString("redirect_url");
                                            String appIconUrl = object.getString("app_icon_url");
                                            // Skip this app itself
                                            if (appId.equals("" + context.getPackageName())) {
                                                continue;
                                            }
                                            appList.add(new AppInfo(appId, appUrl, appTitle, appIconUrl));
                                        }
                                    }
                                    // The listener runs only when at least one entry remains after
                                    // this app is filtered out; an empty result gives no callback.
                                    if (appList != null && appList.size() > 0) {
                                        if (listener != null)
                                            listener.onAppsLoaded(appList);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A missing key in any entry aborts the whole parse. Entries added
                            // before the error stay in appList, and the listener is not called for
                            // this response.
                            e.printStackTrace();
                            Toast.makeText(context, "failed", Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new c.a.a.p.a_2() {
                    @Override
                    public void a(u error) {
                        // On a request error, this only logs and hides the dialog; the listener is
                        // never called.
                        v.b(TAG, "Error: " + error.getMessage());
                        progressDialog.hide();
                    }
                }
        );

        //Adding request to request queue
        MyCustomApplication.getInstance().addToRequestQueue(jsonObjReq, "approtag");
    }

    /**
     * Stores ctx and copies the display size in pixels from its resources.
     */
    public static void initScreenSize(Context ctx) {
        appContext = ctx;
        displayMetrics = ctx.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * Sets the bitmap only when response.c() is non-null; errors are only logged, and appImage may
     * be null.
     */
    public static void loadImage(String url, final ImageView appImage) {

        c.a.a.x.k imageLoader = MyCustomApplication.getInstance().getImageLoader();
        imageLoader.d(url, new c.a.a.x.k.g_2() {
            @Override
            public void a(u error) {
                Log.e(TAG, "Image Load Error: " + error.getMessage());
            }

            @Override
            public void b(c.a.a.x.k.f_2 response, boolean isImmediate) {
                if (response.c() != null) {
                    if (appImage != null) {
                        appImage.setImageBitmap(response.c());
                    }
                }
            }
        });
    }

    public interface OnAppListListener {
        void onAppsLoaded(List<AppInfo> list);
    }

    public interface OnBitmapListener {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Same flow as loadImage, but hands the bitmap to the listener instead of a view.
     */
    public static void loadBitmap(String url, final OnBitmapListener listener) {
        c.a.a.x.k imageLoader = MyCustomApplication.getInstance().getImageLoader();
        imageLoader.d(url, new c.a.a.x.k.g_2() {

            @Override
            public void a(u error) {
                Log.e(TAG, "Image Load Error: " + error.getMessage());
            }

            @Override
            public void b(c.a.a.x.k.f_2 response, boolean isImmediate) {
                if (response.c() != null) {
                    if (listener != null) {
                        listener.onBitmapLoaded(response.c());
                    }
                }
            }
        });
    }

    /**
     * Holds the redirect link, icon URL and display name of one fetched app.
     */
    public static class AppInfo {
        public String redirectUrl;
        public String iconUrl;
        public String name;

        public AppInfo(String packageName, String redirectUrl, String name, String iconUrl) {
            this.redirectUrl = redirectUrl;
            this.name = name;
            this.iconUrl = iconUrl;
        }
    }
}
