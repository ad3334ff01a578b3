/*
 * Shows a preference screen with three entries: two demo a colour picker in different ways and one
 * opens a project page. Clicking the dialog entry opens ColorPickerDialog seeded from the saved
 * "dialog" colour and writes the picked colour back on Ok. Clicking the activity entry starts
 * ColorPickerActivity with the saved "activity" colour, and onActivityResult stores the colour it
 * returns. Both colours live in the default SharedPreferences, so each pick becomes the next
 * starting value.
 */
package org.example.colorpicker;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import org.example.musiccontrol.R;

public class Main extends PreferenceActivity implements Preference.OnPreferenceClickListener {
	
	/**
	 * Request code linking startActivityForResult to the check in onActivityResult; the two uses
	 * must stay equal or results are ignored.
	 */
	private static final int ACTIVITY_COLOR_PICKER_REQUEST_CODE = 1000;
	
	private Preference mDialogPreference;
	private Preference mActivityPreference;
	private Preference mGetSourceCodePreference;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for a 32-bit window surface, so colour previews get 8 bits per channel.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        addPreferencesFromResource(R.layout.main);
        setUp();
    }
    
    private void setUp() {
    	// Keys must match those in the R.layout.main preference XML; findPreference gives null for
    	// an unknown key, and the listener calls below would then fail.
    	mDialogPreference = findPreference("dialog");
    	mActivityPreference = findPreference("activity");
    	mGetSourceCodePreference = findPreference("source_code");
    	mDialogPreference.setOnPreferenceClickListener(this);
    	mActivityPreference.setOnPreferenceClickListener(this);
    	mGetSourceCodePreference.setOnPreferenceClickListener(this);
    }
    
    public boolean onPreferenceClick(Preference preference) {
    	boolean handled = false;
    	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	
    	// 'Dialog' button
    	String key = preference.getKey();
    	if (key.equals("dialog")) {
    		final ColorPickerDialog d = new ColorPickerDialog(this, prefs.getInt("dialog", 0xFFFFFFFF));
    		d.setAlphaSliderVisible(true);
    		d.setButton("Ok", new DialogInterface.OnClickListener() {

    			public void onClick(DialogInterface dialog, int which) {
    				SharedPreferences.Editor editor = prefs.edit();
    				editor.putInt("dialog", d.getColor());
    				editor.commit();
    			}
    			
    		});
    		d.setButton2("Cancel", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					// Do nothing when cancel button is tapped
				}
    			
    		});
    		d.show();
    		handled = true;
    	}
    	// 'Activity' button
    	else if (key.equals("activity")) {
    		Intent i = new Intent(this, ColorPickerActivity.class);
    		// Opaque black is the starting colour until a result has been saved under the same
    		// key.
    		i.putExtra("color", prefs.getInt("activity", 0xFF000000));
    		startActivityForResult(i, ACTIVITY_COLOR_PICKER_REQUEST_CODE);
    		handled = true;
    	}
    	// Source code button
    	else if (key.equals("source_code")) {
    		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://code.google.com/p/color-picker-view/"));
    		startActivity(i);
    	}
    	
    	// Stays false for the source page entry, so only the two picker entries report the click
    	// as consumed.
    	return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (requestCode == ACTIVITY_COLOR_PICKER_REQUEST_CODE && resultCode == RESULT_OK) {
    		SharedPreferences customSharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
    		SharedPreferences.Editor editor = customSharedPreference.edit();
    		editor.putInt("activity", data.getIntExtra("color", 0xFF000000));
    		editor.commit();
    	}
    }

}
