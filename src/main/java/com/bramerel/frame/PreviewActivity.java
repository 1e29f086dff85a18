/*
 * Decodes the file at the path in the intent extra, on the main thread, and puts the bitmap in
 * preview_image; FinalActivity reuses the whole screen.
 */
package com.bramerel.frame;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.womenpolice.photosuit.R;

/**
 * Shows the picture whose file path comes as the "imageextrapath" extra.
 */
public class PreviewActivity extends PhotoFrameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ImageView imageView = findViewById(R.id.preview_image);
        // decodeFile returns null for a missing or unreadable file, which leaves the view empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imageextrapath")));
    }
}
