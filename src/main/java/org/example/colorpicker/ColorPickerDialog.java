/*
 * Dialog form of the picker. The constructor inflates the layout and paints the old-color panel
 * once with the starting color. It wires the picker so that every change, including the one
 * setColor makes at once, repaints the new-color panel. setAlphaSliderVisible and getColor pass
 * straight through to the picker.
 */
package org.example.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.example.musiccontrol.R;

/**
 * Dialog holding the picker and two panels: the color it opened with, and the color picked now.
 * The caller adds its own buttons and reads getColor when one is tapped.
 */
public class ColorPickerDialog extends AlertDialog implements ColorPickerView.OnColorChangedListener {

	private ColorPickerView mColorPicker;
	private View mNewColor;

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_color_picker, null);
		setView(layout);
		mColorPicker = (ColorPickerView) layout.findViewById(R.id.color_picker_view);
		mNewColor = layout.findViewById(R.id.new_color_panel);
		layout.findViewById(R.id.old_color_panel).setBackgroundColor(initialColor);
		// The listener is set before setColor so the new-color panel is painted from the start.
		mColorPicker.setOnColorChangedListener(this);
		mColorPicker.setColor(initialColor);
	}

	public void onColorChanged(int color) {
		mNewColor.setBackgroundColor(color);
	}

	public void setAlphaSliderVisible(boolean visible) {
		mColorPicker.setAlphaSliderVisible(visible);
	}

	public int getColor() {
		return mColorPicker.getColor();
	}
}
