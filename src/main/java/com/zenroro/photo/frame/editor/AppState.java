package com.zenroro.photo.frame.editor;

/**
 * ShareActivity reads this to choose the image path and the Back target.
 */
public class AppState {

    // 0: image from Show, 1: image from Save_Images_ShowActivity
    public static int mode;
}
