/*
 * Application-wide holder of the text colour, which is red until set, and the font index. Both
 * values last only as long as the process.
 */
package com.zenroro.photo.frame.editor;

import android.app.Application;
import android.graphics.Color;

/**
 * Holds the text colour and the font position in Show's fontFiles.
 */
public class PhotoEditorApplication extends Application {

    private int selectedColor = Color.RED;
    /**
     * Starts at 0, the first font.
     */
    private int fontPosition;

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getFontPosition() {
        return fontPosition;
    }

    public void setFontPosition(int fontPosition) {
        this.fontPosition = fontPosition;
    }
}
