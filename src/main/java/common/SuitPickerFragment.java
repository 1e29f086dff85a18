/*
 * Fills the shared remote grid from the suit_files array and passes each pick to the listener
 * given to newInstance.
 */
package common;

import com.womenpolice.photosuit.R;

/** Remote suits. */
public class SuitPickerFragment extends RemoteGridFragment {
    public interface OnSuitSelectedListener {
        void onSuitSelected(String fileName, String baseUrl);
    }

    private OnSuitSelectedListener listener;

    /**
     * The listener is kept only in a field, not in the fragment's arguments.
     */
    public static SuitPickerFragment newInstance(OnSuitSelectedListener listener) {
        SuitPickerFragment fragment = new SuitPickerFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    protected int filesArray() {
        return R.array.suit_files;
    }

    @Override
    protected void onPicked(String fileName, String baseUrl) {
        listener.onSuitSelected(fileName, baseUrl);
    }
}
