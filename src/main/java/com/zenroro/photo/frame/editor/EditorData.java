package com.zenroro.photo.frame.editor;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Editor state that Show publishes: its sticker items, the photo's measured size and the last
 * effect applied.
 */
public class EditorData {

    public static List<EditableImageItem> stickerItems;
    public static int imageWidth;
    public static int imageHeight;
    public static int selectedFilterIndex;
    public static Bitmap filteredBitmap;
    public static Bitmap editedBitmap;
}
