/*
 * Full-screen form of ColorPickerDialog. onCreate paints the old-color panel with the color passed
 * in and hands that color to the picker. The picker's change callbacks repaint the new-color
 * panel, and a button tap sets the result and finishes the activity.
 */
package org.example.colorpicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.example.musiccontrol.R;

/**
 * Full-screen picker. It opens on the "color" extra; Ok returns RESULT_OK with the picked color in
 * the "color" extra, Cancel returns RESULT_CANCELED.
 */
public class ColorPickerActivity extends Activity implements ColorPickerView.OnColorChangedListener, View.OnClickListener {

	private ColorPickerView mColorPicker;
	private View mNewColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_color_picker);
		// With no "color" extra, the picker starts at opaque black.
		int initialColor = getIntent().getIntExtra("color", 0xFF000000);
		mColorPicker = (ColorPickerView) findViewById(R.id.color_picker_view);
		mNewColor = findViewById(R.id.new_color_panel);
		findViewById(R.id.old_color_panel).setBackgroundColor(initialColor);
		// The listener is set before setColor so that setColor's own callback also fills the
		// new-color panel with the starting color.
		mColorPicker.setOnColorChangedListener(this);
		mColorPicker.setColor(initialColor);
		findViewById(R.id.ok_button).setOnClickListener(this);
		findViewById(R.id.cancel_button).setOnClickListener(this);
	}

	public void onColorChanged(int color) {
		mNewColor.setBackgroundColor(color);
	}

	public void onClick(View v) {
		// Only Ok and Cancel get this listener, so any view other than Ok counts as Cancel.
		if (v.getId() == R.id.ok_button) {
			Intent i = new Intent();
			i.putExtra("color", mColorPicker.getColor());
			setResult(RESULT_OK, i);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
