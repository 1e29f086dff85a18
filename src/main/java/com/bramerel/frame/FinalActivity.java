package com.bramerel.frame;

/**
 * The screen opened after saving; it shows the saved picture as PreviewActivity does.
 */
public class FinalActivity extends PreviewActivity {
}
