/*
 * Adds an Ok button to ColorPickerDialog that reads the picker's color at the moment of the tap
 * and passes it to the caller's listener.
 */
package org.example.colorpicker;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The picker dialog with its own Ok button, which tells the listener, when there is one, of the
 * color picked.
 */
public class ColorPickerDialogAnd extends ColorPickerDialog {

	public interface OnColorChangedListener {
		public void colorChanged(int color);
	}

	public ColorPickerDialogAnd(Context context, final OnColorChangedListener listener, int initialColor) {
		super(context, initialColor);
		setButton(BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// With a null listener, Ok only closes the dialog.
				if (listener != null) {
					listener.colorChanged(getColor());
				}
			}

		});
	}
}
