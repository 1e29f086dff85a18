/*
 * Fills the shared remote grid from the background_files array and passes each pick to the
 * listener given to newInstance.
 */
package common;

import com.womenpolice.photosuit.R;

/** Remote backgrounds. */
public class BackgroundPickerFragment extends RemoteGridFragment {
    public interface OnBackgroundSelectedListener {
        void onBackgroundSelected(String fileName, String baseUrl);
    }

    private OnBackgroundSelectedListener listener;

    /**
     * The listener is kept only in a field, not in the fragment's arguments.
     */
    public static BackgroundPickerFragment newInstance(OnBackgroundSelectedListener listener) {
        BackgroundPickerFragment fragment = new BackgroundPickerFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    protected int filesArray() {
        return R.array.background_files;
    }

    @Override
    protected void onPicked(String fileName, String baseUrl) {
        listener.onBackgroundSelected(fileName, baseUrl);
    }
}
