package com.zenroro.photo.frame.editor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RelativeLayout;

/**
 * AlertDialog holding a centred ColorWheelView. OK reports the colour and Cancel closes.
 */
public class ColorPickerDialog extends AlertDialog {
    private com.zenroro.photo.frame.editor.ColorWheelView colorWheel;
    private DialogInterface.OnClickListener buttonListener = new ColorPickerDialog.ButtonClickHandler();
    private final ColorPickerDialog.OnColorPickedListener listener;

    public ColorPickerDialog(Context context, int initialColor, ColorPickerDialog.OnColorPickedListener listener) {
        super(context);
        this.listener = listener;
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        // The -1 sizes fill the parent; rule 13 is CENTER_IN_PARENT.
        params.addRule(13);
        this.colorWheel = new com.zenroro.photo.frame.editor.ColorWheelView(context);
        this.colorWheel.setColor(initialColor);
        layout.addView(this.colorWheel, params);
        // -1 is the positive button and -2 the negative. ButtonClickHandler switches on these same
        // values.
        this.setButton(-1, context.getString(android.R.string.ok), this.buttonListener);
        this.setButton(-2, context.getString(android.R.string.cancel), this.buttonListener);
        this.setView(layout);
    }

    class ButtonClickHandler implements DialogInterface.OnClickListener {
        ButtonClickHandler() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch(which) {
                case -2:
                    dialog.dismiss();
                    return;
                case -1:
                    // Reads the wheel at click time. The constructor's listener is called without
                    // a check, so it must not be null.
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
