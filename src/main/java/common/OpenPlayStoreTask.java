/*
 * Starts an ACTION_VIEW intent for a url from the given activity, and shows a short toast naming
 * the url when no installed app handles it.
 */
package common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens a store or web page in whatever app handles it.
 */
public class OpenPlayStoreTask {
    private final Activity activity;

    public OpenPlayStoreTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs synchronously on the calling thread.
     */
    public void execute(String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app can open " + url, Toast.LENGTH_SHORT).show();
        }
    }
}
