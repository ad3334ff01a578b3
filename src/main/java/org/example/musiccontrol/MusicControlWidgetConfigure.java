/*
 * Configures one app widget instance, either while it is being placed or when it is reopened.
 * onCreate reads the widget id from the launch intent and finds the owning provider class. It then
 * loads that id's WidgetPrefs and copies them into the theme radio buttons, the checkboxes, the
 * player icon and the background colour button. The shared prefs object is changed in memory by
 * the player selector result (ShowApps, request code 1) and by the colour dialog. Only the confirm
 * button stores it, redraws the widget through the matching provider's myModify and returns
 * RESULT_OK with the id; every other way out keeps the RESULT_CANCELED set at the start of
 * onCreate.
 */
package org.example.musiccontrol;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import org.example.colorpicker.ColorPickerDialog;
import org.example.colorpicker.ColorPickerDialogAnd;

public class MusicControlWidgetConfigure extends Activity {
    
	final static String TAG = "MusicControlWidgetConfigure";
	/**
	 * Replaced from the launch extras in onCreate; if it is still INVALID_APPWIDGET_ID there, the
	 * activity finishes before any prefs are loaded.
	 */
	int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	private RadioButton rbtheme1, rbtheme2, rbtheme3, rbtheme4;
	private CheckBox chkboxMode,chkboxPlayer, chkboxConfig; 	
	private Button butConfirm,butCancel, imgButBkgcolor;
	private ImageButton imgButPlayer;
	/**
	 * Only updated and logged by the chkboxMode click. The mode saved on confirm is read from
	 * chkboxMode again, not from this field.
	 */
	private String vShowMode = "MS";
	/**
	 * Label shown in textPlayer; it changes only when the saved player resolves to an installed
	 * launcher activity in onCreate.
	 */
	private String vShowPlayerNameApp="Not Selected";
	Drawable loadIcon=null;
	/**
	 * Set at the start of onCreate and used for the label and icon lookups there and in
	 * onActivityResult.
	 */
	PackageManager mPm;
	TextView textPlayer,textBkgcolor;
	/**
	 * Class name of the provider that owns appWidgetId, read from AppWidgetProviderInfo in
	 * onCreate and compared on confirm to choose which provider redraws the widget.
	 */
	String providerName;
	/**
	 * Created and loaded in onCreate after the id check. The click listener, colour dialog and
	 * onActivityResult change it only in memory, and it is stored only on confirm, so Cancel or
	 * back discards those changes.
	 */
	WidgetPrefs prefs; //Preferences  
	/**
	 * Starts as the launch extras, which are reused to start the player selector; onActivityResult
	 * replaces it with the selector's returned extras, so a later selector launch sends those
	 * instead.
	 */
	Bundle extras;		

    /**
     * One listener serves every control and dispatches on the identity of the clicked view.
     * chkboxConfig has no branch because its state is only read on confirm.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {

			final Context context = MusicControlWidgetConfigure.this;
			
			//Handle checkbox
			if (v == chkboxMode) {
				if (chkboxMode.isChecked()) {
					vShowMode = context.getString(R.string.mv_label);
					Log.d("MusicControl:",vShowMode);
				}
				if (!chkboxMode.isChecked()) {
					vShowMode = context.getString(R.string.ms_label);
					Log.d("MusicControl:",vShowMode);
				}
			}
			if (v == chkboxPlayer) {
				if (chkboxPlayer.isChecked()) {
					Log.d("MusicControl:","CF");
				}
				if (!chkboxPlayer.isChecked()) {
					Log.d("MusicControl:","SS");
				}
			}
			if (v == butConfirm) {		//Widget configured			
				Log.d("MusicControl:","Widget ok button clicked" );
				
				// Set selected theme
				if (rbtheme1.isChecked()) {	prefs.mShowTheme = "1"; }
				else if (rbtheme2.isChecked()) {	prefs.mShowTheme = "2";}
				else if (rbtheme3.isChecked()) {	prefs.mShowTheme = "3";}
				else if (rbtheme4.isChecked()) {	prefs.mShowTheme = "4";}

				// Set if details to be shown
				if (chkboxMode.isChecked()) 		prefs.mShowMode = "MV";
				else		 					prefs.mShowMode = "MS";	
				if (chkboxPlayer.isChecked()) 		prefs.mShowPlayer = true;
				else									prefs.mShowPlayer = false;
				prefs.mShowConfig = chkboxConfig.isChecked();
				
				Log.d(TAG," Settings on save are " + prefs.mShowPlayernmpkg + " " + prefs.mShowPlayernm);
				// Storing under the widget id lets later onUpdate and onReceive passes, which
				// reload prefs by id, draw the same settings as the immediate redraw below.
				prefs.store(context,appWidgetId);
				
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				Log.d("MusicControl:","Widget ok button bef myUpdate");
				Log.d(TAG,"Settings are:" + prefs.mShowMode + " " + (prefs.mShowPlayer ?"CF":"SS"));
				// providerName is the provider class read in onCreate. A provider whose name
				// matches neither string gets its prefs stored but no immediate redraw.
				if (context.getString(R.string.widpro11).equals(providerName)) {
					MusicControlWidgetProvider.myModify(context, appWidgetManager, appWidgetId,prefs);				
				}
				else if (context.getString(R.string.widpro21).equals(providerName)) {
					MusicControlWidgetProvider21.myModify(context, appWidgetManager, appWidgetId,prefs);				
				}
		        Log.d("MusicControl:","Widget ok button aft myUpdate");				

		        // Make sure we pass back the original appWidgetId
		        Intent resultValue = new Intent();
		        // The widget host needs the same id back with RESULT_OK to keep a widget that is
		        // being added.
		        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		        setResult(RESULT_OK, resultValue);
		        Log.d("MusicControl:","Widget configured");		        
		        finish();
				
			}	
			if (v == butCancel) {
				// Finishing here keeps the RESULT_CANCELED set in onCreate and never stores prefs.
				finish();
			}	
			
			if (v == imgButPlayer) {
				Log.d(TAG,"Starting player selector");
				Context mContext = getBaseContext();
				Intent showapps = new Intent(mContext, ShowApps.class);				
				 //send extras
		        extras.putCharSequence("CALLER", "SETTING");
		        showapps.putExtras(extras);
			     // Request code 1 is the only one onActivityResult handles.
			     startActivityForResult(showapps,1);
			}	
			
			if (v == imgButBkgcolor) {
				//Launch dialog to show colours
				int color;
				// The picker opens on the colour held in prefs, which is either the loaded colour
				// or the last one accepted with Ok.
				color = prefs.mShowBkgcolor;
				
				final ColorPickerDialog d1 = new ColorPickerDialog(MusicControlWidgetConfigure.this,color);
				d1.setButton("Ok", new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
	                	// Only Ok changes prefs. The colour is shown as a signed decimal int, so
	                	// opaque red 0xFFFF0000 appears as -65536.
	                	int col = d1.getColor();
	                	prefs.mShowBkgcolor = col;
	                	textBkgcolor.setText(Integer.toString(col));
	    				// Rebuilding from red, green and blue drops alpha, so the preview is
	    				// always opaque; 0x80FF0000 is drawn as 0xFFFF0000.
	    				imgButBkgcolor.setBackgroundColor(Color.rgb(Color.red(col),Color.green(col),Color.blue(col)));
			                	Log.d(TAG,"Color obtained" + Integer.toString(col));
			                }
			            });

				// The empty listener just lets the dialog close, leaving prefs and the preview
				// unchanged.
				d1.setButton2("Cancel", new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
			                }
			            });

				d1.show();
			}	
			//Never true: a newly created view is never the clicked one
			if (v == new View(MusicControlWidgetConfigure.this)) {
				ColorPickerDialogAnd d1 = new ColorPickerDialogAnd(MusicControlWidgetConfigure.this, null, -1);
				d1.show();
			}

    }    
    };
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);        
        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

		mPm=getPackageManager();

        setContentView(R.layout.settingswidget);

        // Assign input controls
        rbtheme1 = (RadioButton) findViewById(R.id.theme1);
        rbtheme2 = (RadioButton) findViewById(R.id.theme2);
        rbtheme3 = (RadioButton) findViewById(R.id.theme3);
        rbtheme4 = (RadioButton) findViewById(R.id.theme4);
        chkboxMode = (CheckBox) findViewById(R.id.QueGroup1);
        chkboxPlayer = (CheckBox) findViewById(R.id.QueGroup2);
        chkboxConfig = (CheckBox) findViewById(R.id.QueGroup3);
        butConfirm = (Button) findViewById(R.id.selected);
        butCancel = (Button) findViewById(R.id.cancel);
        imgButPlayer = (ImageButton) findViewById(R.id.imageplayer);
        imgButBkgcolor = (Button) findViewById(R.id.imagebkgcolor);
        textPlayer = (TextView) findViewById(R.id.textplayer);
        textBkgcolor = (TextView) findViewById(R.id.textbkgcolor);

        // Every control shares mOnClickListener, which tells them apart by view identity.
        chkboxMode.setOnClickListener(mOnClickListener);
        chkboxPlayer.setOnClickListener(mOnClickListener);
        chkboxConfig.setOnClickListener(mOnClickListener);
        
        Log.d(TAG,"Class is:");
        Log.d(TAG,getBaseContext().getClass().toString());
        
        butConfirm.setOnClickListener(mOnClickListener);		//Listener to indicate selection completion
        butCancel.setOnClickListener(mOnClickListener);		//Listener to cancel
        imgButPlayer.setOnClickListener(mOnClickListener);					//Listener to call secondary activity
        imgButBkgcolor.setOnClickListener(mOnClickListener);					//Listener to show colour picker
        
        // Find the widget id from the intent. 
        Intent intent = getIntent();
        // With no extras at all, appWidgetId stays INVALID_APPWIDGET_ID and the check below
        // finishes the activity.
        extras = intent.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            Log.d(TAG, "Widget Id obtained : "+ Integer.toString(appWidgetId));
        }
        
        // If they gave us an intent without the widget id, just bail.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            Log.d(TAG, "Widget Id not obtained : "+ Integer.toString(appWidgetId));
            finish();
            return;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
        AppWidgetProviderInfo sizeInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);

        //Get provider name
        ComponentName widgetProvider = sizeInfo.provider;
        providerName = widgetProvider.getClassName();
        Log.d(TAG, "Class of provider is: " + widgetProvider.getClassName());
        
        //Get current settings
        prefs = new WidgetPrefs();
        // Must run before the controls below are set, since each of them starts from these values.
        prefs.load(this,appWidgetId);
		
        // A theme outside "1" to "4" leaves every theme radio button unchecked.
        if ("1".equals(prefs.mShowTheme)) 		rbtheme1.setChecked(true);
		else if ("2".equals(prefs.mShowTheme))	rbtheme2.setChecked(true);
		else if ("3".equals(prefs.mShowTheme)) 	rbtheme3.setChecked(true);
		else if ("4".equals(prefs.mShowTheme)) 	rbtheme4.setChecked(true);

		// A mode equal to WidgetPrefs.SHOW_MODE_DEFAULT is treated as a widget being added: the
		// button reads "Add Widget" and the mode becomes "MS", so chkboxMode starts unchecked.
		if (WidgetPrefs.SHOW_MODE_DEFAULT.equals(prefs.mShowMode)) {
	        butConfirm.setText("Add Widget");
	        prefs.mShowMode = "MS";
		}
        else butConfirm.setText("Update Widget");
        
        if (prefs.mShowPlayer) Log.d(TAG,"Settings on load are:" + prefs.mShowMode + " SS");
        else Log.d(TAG,"Settings on load are:" + prefs.mShowMode + " SN");
        Log.d(TAG," Settings on load are is " + prefs.mShowPlayernmpkg + " " + prefs.mShowPlayernm);
        Log.d(TAG," Settings on load are color is " + prefs.mShowBkgcolor);
        // Any mode other than "MS" checks chkboxMode, so saving then writes "MV".
        if (prefs.mShowMode.equals("MS")) chkboxMode.setChecked(false);
        else chkboxMode.setChecked(true);
        if (prefs.mShowPlayer) chkboxPlayer.setChecked(true);
        else chkboxPlayer.setChecked(false);
        chkboxConfig.setChecked(prefs.mShowConfig);


        //Get player details
		try {
		    // Builds an explicit launcher intent for the saved package and class. If it resolves,
		    // its label and icon fill the player controls; if the list is empty, the label stays
		    // "Not Selected".
		    Intent appIntent = new Intent(Intent.ACTION_MAIN, null);
		    appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		    appIntent.setClassName(prefs.mShowPlayernmpkg,prefs.mShowPlayernm);
			List<ResolveInfo> installedAppList =mPm.queryIntentActivities(appIntent, 0);
			for(ResolveInfo appInfo : installedAppList){
				Log.d(TAG,"Player details on load are:");
	            vShowPlayerNameApp = appInfo.activityInfo.loadLabel(mPm).toString();
				loadIcon = mPm.getActivityIcon(
						new ComponentName(
								appInfo.activityInfo.packageName,
								appInfo.activityInfo.name)
				);
				imgButPlayer.setBackgroundDrawable(loadIcon);
				Log.d(TAG, "App Name:" + vShowPlayerNameApp);
			}
		} catch (Exception e) {
			prefs.mShowPlayernm = "Not selected";
			prefs.mShowPlayernmpkg = WidgetPrefs.SHOW_PLAYERNMPKG_DEFAULT;
			e.printStackTrace();
		}
		
        textPlayer.setText(vShowPlayerNameApp);
        // Alpha is dropped here as in the colour dialog, so the preview starts opaque.
        imgButBkgcolor.setBackgroundColor(Color.rgb(Color.red(prefs.mShowBkgcolor),Color.green(prefs.mShowBkgcolor),Color.blue(prefs.mShowBkgcolor)));
    }

    //ActivityForResult call back.  Used to get information from player selector
    @Override
    protected void onActivityResult(int requestCode, 
                             int resultCode, 
                             Intent intent) 
    {
    	Log.d("Your request code was 1: ", Integer.toString(requestCode));
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d("Your request code was 2: ", Integer.toString(requestCode));
        // Only the player selector's request code 1 is handled; any other code is ignored.
        switch(requestCode) { 
        case (1) : 
          Log.d("Received prefs" ,"Done");
          if (resultCode == Activity.RESULT_OK) { 
        	extras = intent.getExtras();      	  
          	Log.d("You had selected:" ,(extras != null)? extras.getString("SEL_APP"):"nothing returned");
          	// A null SEL_PCK means the selector returned no choice, so prefs and the player
          	// controls stay as they were.
          	if (extras.getString("SEL_PCK")==null) Log.d("You had selected:" ,"Nothing");
          	else {
          		textPlayer.setText(extras.getString("SEL_APP"));
	           	Log.d("You had selected:" ,extras.getString("SEL_APP"));
	          	Log.d("You had selected:" ,extras.getString("SEL_PCK"));
	           	Log.d("You had selected:" ,extras.getString("SEL_CLASS"));
	           	// A failed icon lookup is only printed; the chosen package and class are still
	           	// copied into prefs below.
	           	try {
	           		loadIcon = mPm.getActivityIcon(
							new ComponentName(
									extras.getString("SEL_PCK"),
									extras.getString("SEL_CLASS"))
					);
	           		imgButPlayer.setBackgroundDrawable(loadIcon);
	           		Log.d(TAG, "App Name:" + vShowPlayerNameApp);
	           	} catch (Exception e) {
	           		e.printStackTrace();
	           	}
	           	// These values reach storage only when confirm is pressed.
	           	prefs.mShowPlayernm = extras.getString("SEL_CLASS");
	           	prefs.mShowPlayernmpkg = extras.getString("SEL_PCK");
	           	Log.d(TAG," after result appWidgetid :" + Integer.toString(appWidgetId));

              }
           	Log.d("Received prefs" ,"sending broadcast");
          } 
        break; 

      }  
  } 
}
