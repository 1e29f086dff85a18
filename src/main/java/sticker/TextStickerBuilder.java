package sticker;

import android.content.Context;

/**
 * The text sticker as PhotoFrameActivity builds it: set the background, text, colour,
 * alignment and maximum size, then resizeText().
 */
public class TextStickerBuilder extends TextSticker {

    public TextStickerBuilder(Context context) {
        super(context);
    }
}
