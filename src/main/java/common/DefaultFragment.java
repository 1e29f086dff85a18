package common;

import com.bramerel.frame.PhotoFrameActivity;
import com.womenpolice.photosuit.R;

/** Remote stickers: a pick is added to the screen's sticker view. */
public class DefaultFragment extends RemoteGridFragment {

    @Override
    protected int filesArray() {
        return R.array.sticker_files;
    }

    @Override
    protected void onPicked(String fileName, String baseUrl) {
        ((PhotoFrameActivity) getActivity()).loadSticker(fileName, baseUrl);
    }
}
