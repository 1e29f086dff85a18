package common;

import android.content.Context;
import android.content.SharedPreferences;

import com.waterfall.photoframes.MyCustomApplication;

/**
 * Number of app launches, kept in the application's SharedPreferences. It only ever grows.
 */
public class UsageTracker {
    private static final String PREFS_NAME = "usage";
    private static final String KEY_LAUNCHES = "launch_count";
    private static final UsageTracker instance = new UsageTracker();

    public static UsageTracker getInstance() {
        return instance;
    }

    // Read each time, so the preferences always belong to the running application.
    private SharedPreferences prefs() {
        return MyCustomApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getLaunchCount() {
        return prefs().getInt(KEY_LAUNCHES, 0);
    }

    public void countLaunch() {
        prefs().edit().putInt(KEY_LAUNCHES, getLaunchCount() + 1).apply();
    }
}
