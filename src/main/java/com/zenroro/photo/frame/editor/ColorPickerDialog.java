/*
 * Shows a ColorWheelView centered in an alert dialog with OK and Cancel buttons, starting from the
 * color given to the constructor. Both buttons share one ButtonClickHandler: Cancel dismisses the
 * dialog, while OK reads the wheel's current color and passes it to the OnColorPickedListener.
 */
package com.zenroro.photo.frame.editor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RelativeLayout;

public class ColorPickerDialog extends AlertDialog {
    private ColorWheelView colorWheel;
    /**
     * One handler instance serves both buttons and tells them apart by the button constant it
     * receives.
     */
    private DialogInterface.OnClickListener buttonListener = new ColorPickerDialog.ButtonClickHandler();
    private final ColorPickerDialog.OnColorPickedListener listener;

    public ColorPickerDialog(Context context, int initialColor, ColorPickerDialog.OnColorPickedListener listener) {
        super(context);
        this.listener = listener;
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.colorWheel = new ColorWheelView(context);
        // The wheel starts at the caller's color; the user then changes its HSV state by touch.
        this.colorWheel.setColor(initialColor);
        layout.addView(this.colorWheel, params);
        this.setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this.buttonListener);
        this.setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this.buttonListener);
        this.setView(layout);
    }

    class ButtonClickHandler implements DialogInterface.OnClickListener {
        ButtonClickHandler() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch(which) {
                case BUTTON_NEGATIVE:
                    dialog.dismiss();
                    return;
                case BUTTON_POSITIVE:
                    // The color is read only at the moment OK is pressed, so touches before that
                    // are never reported to the listener.
                    ColorPickerDialog.this.listener.onColorPicked(ColorPickerDialog.this.colorWheel.getColor());
                    return;
                default:
                    return;
            }
        }
    }

    public interface OnColorPickedListener {
        void onColorPicked(int color);
    }
}
