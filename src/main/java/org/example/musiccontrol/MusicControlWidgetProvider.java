/*
 * Draws every widget bound to this provider, passing "11" and that widget's own WidgetPrefs to
 * BuildRemoteViews. onUpdate and onReceive both load prefs per id and call the static myModify,
 * which the configure activity also calls on confirm. onDeleted removes the stored prefs of
 * removed ids.
 */
package org.example.musiccontrol;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

public class MusicControlWidgetProvider extends AppWidgetProvider {
	private static final String TAG = "MusicControlWidgetProvider";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Log.d("Inside widgetmy onUpdate:","Step 2");
        super.onUpdate(context, appWidgetManager, appWidgetIds);
		Log.d("Inside widgetmy onUpdate total widgets:",Integer.toString(appWidgetIds.length));		
		// Each id gets freshly loaded prefs of its own, so widgets of this provider can differ in
		// theme, mode, player and colour.
		for (int i=0; i<appWidgetIds.length; ++i) {
			final int appWidgetId = appWidgetIds[i];
			final WidgetPrefs prefs = new WidgetPrefs();
			prefs.load(context, appWidgetId);
			myModify(context, AppWidgetManager.getInstance(context), appWidgetIds[i],prefs);
		}
		Log.d("Inside widgetmy onUpdate total widgets:","done");		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("MusicControlReceiver.onReceive","Broadcast received");
        // super dispatches the standard widget broadcasts to onUpdate, onDeleted and the rest; the
        // loop below then redraws all widgets of this provider whatever the action was.
        super.onReceive(context, intent);

        final String action = intent.getAction();
        Log.d("Action in MusicControlReceiver is:",action);
        AppWidgetManager gm = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, MusicControlWidgetProvider.class);
        // Only ids bound to this provider class are returned, so widgets of
        // MusicControlWidgetProvider21 are left alone; with none placed, the loop does nothing.
        int[] appWidgetIds = gm.getAppWidgetIds(thisWidget);

        Log.d("Inside widgetmy onReceive broad:",intent.getAction());
        intent.getExtras();
        Log.d("Inside widgetmy onReceive broad:","Step 1");
        Log.d("Inside widgetmy onReceive broad:","Step 2");
        Log.d("Inside widgetmy onReceive broad:","Step 3");
        Log.d("Inside widgetmy onRecieve broad total widgets:",Integer.toString(appWidgetIds.length));		
		for (int i=0; i<appWidgetIds.length; ++i) {
			Log.d("Inside widgetmy onRecieve broad looping:",Integer.toString(i));
			final int appWidgetId = appWidgetIds[i];
			final WidgetPrefs prefs = new WidgetPrefs();
			prefs.load(context, appWidgetId);
			myModify(context, AppWidgetManager.getInstance(context), appWidgetIds[i],prefs);
        }
        Log.d("Inside widgetmy onReceive broad:","Step 4");
	}

	/**
	 * Builds a complete RemoteViews for one widget and replaces its whole layout. prefs must not
	 * be null, but a null mShowMode is only logged.
	 */
	public static void myModify(Context context, AppWidgetManager appWidgetManager, int appWidgetId,WidgetPrefs prefs) {
		Log.d("Inside widgetmy myModify:","Step 1");
		if (prefs.mShowMode != null) 	Log.d("Inside widgetmy myModify pref1:",prefs.mShowMode + " - " + Boolean.toString(prefs.mShowPlayer));
		else Log.d("Inside widgetmy myModify pref1:"," is null");

		BuildRemoteViews builder = new BuildRemoteViews();
		RemoteViews updateViews;
		updateViews = builder.buildRemoteViews(context, "11",appWidgetId,prefs);
		appWidgetManager.updateAppWidget(appWidgetId, updateViews);
	}
    
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

    	Log.i(TAG, "onDeleted, appWidgetIds.length = " + String.valueOf(appWidgetIds.length));

    	for( int i=0; i<appWidgetIds.length; i++ )
		{
			int appWidgetId = appWidgetIds[i];
			// Removes the stored settings of each deleted widget so that none are left behind.
			WidgetPrefs.delete(context, appWidgetId);
		}
    }
    
    @Override
    public void onEnabled(Context context) {
    	Log.d(TAG,"onEnabled");
    }

    @Override
    public void onDisabled(Context context) {
    	Log.d(TAG,"onDisabled");
    }

}
