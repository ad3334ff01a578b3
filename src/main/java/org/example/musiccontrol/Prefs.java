/*
 * Shows a preference screen built from the settings resource and, when the back key is pressed,
 * hands the caller an OK result carrying a "SEL_APP" extra before closing. getOpt reads seven
 * boolean settings, each keyed by a string resource, from the default preference store.
 */
package org.example.musiccontrol;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;

public class Prefs extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.settings);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // The repeat-count check acts only on the first key-down event, so holding back does not
        // run this block again while the screen is finishing.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            getOpt("1",this);
            Intent i = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putCharSequence("SEL_APP", "MyName");
            i.putExtras(mBundle);
            setResult(RESULT_OK, i);
            Log.d("Exiting prefs","Done");
            finish();
            handled = true;
        }

        // Any key other than the first back press goes to the superclass's normal handling.
        if (!handled)
            handled = super.onKeyDown(keyCode, event);

        return handled;
    }
    
    public void getOpt(String key,Context context) {
        // The default shared preferences are the store that a PreferenceActivity's screen writes
        // to, so these reads see what the user ticked.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        
        StringBuilder builder = new StringBuilder();

        // A setting the user has never touched reads as false.
        builder.append("\n 1 "  + sharedPrefs.getBoolean(context.getString(R.string.WF), false));
        builder.append("\n 2 "  + sharedPrefs.getBoolean(context.getString(R.string.BT), false));
        builder.append("\n 3 "  + sharedPrefs.getBoolean(context.getString(R.string.GP), false));
        builder.append("\n 4 "  + sharedPrefs.getBoolean(context.getString(R.string.RN), false));
        builder.append("\n 5 "  + sharedPrefs.getBoolean(context.getString(R.string.AC), false));
        builder.append("\n 6 "  + sharedPrefs.getBoolean(context.getString(R.string.AP), false));
        builder.append("\n 7 "  + sharedPrefs.getBoolean(context.getString(R.string.DC), false));
    }
    
    

}
