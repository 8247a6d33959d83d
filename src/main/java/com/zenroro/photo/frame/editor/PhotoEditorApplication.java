package com.zenroro.photo.frame.editor;

import android.app.Application;
import android.graphics.Color;

/**
 * Holds the text colour and, under the secondary colour's name, the font position in Show's
 * fontFiles.
 */
public class PhotoEditorApplication extends Application {

    private int selectedColor = Color.RED;
    private int secondaryColor;

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }
}
