package core.save;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** Runs a SaveBitmapTask on a worker thread and reports the saved path on the main thread. */
public class SaveExecutor {
    private static final String TAG = "SaveExecutor";

    public interface Callback {
        void onSaved(String path);
    }

    // A failed save is logged and not reported.
    public void execute(final SaveBitmapTask task, final Callback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final String path = task.save();
                mainHandler.post(() -> callback.onSaved(path));
            } catch (Exception e) {
                Log.e(TAG, "Save failed", e);
            }
        }).start();
    }
}
