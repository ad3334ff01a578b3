/*
 * Refreshes every placed MusicControlWidgetProvider widget whenever a broadcast reaches this
 * receiver, whatever its action. For each widget id it loads that widget's WidgetPrefs and passes
 * them to MusicControlWidgetProvider.myModify, which does the rebuilding.
 */
package org.example.musiccontrol;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MusicControlReceiver extends BroadcastReceiver {
	private static final String TAG = "MusicControlReceiver";
	public static final int NOTIFY_ID = 100;

	public MusicControlReceiver() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.d(TAG + ".onReceive", "Broadcast received");

		String action = intent.getAction();

		Log.d("Action in MusicControlReceiver is:", action);

		int[] appWidgetIds;

		AppWidgetManager appWidgetManager;

		appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName thisWidget = new ComponentName(context,
				MusicControlWidgetProvider.class);
		// An empty array when no widgets are placed, in which case the loop below does nothing.
		appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

		Log.d("Inside widgetmy onReceive broad:", action);

		intent.getExtras();

		Log.d("Inside widgetmy onReceive broad:", "Step 1");

		Log.d("Inside widgetmy onReceive broad:", "Step 2");

		Log.d("Inside widgetmy onReceive broad:", "Step 3");

		Log.d("Inside widgetmy onRecieve broad total widgets:",
				Integer.toString(appWidgetIds.length));

		// Refresh every widget of this provider with its own preferences
		for (int i = 0; i < appWidgetIds.length; i++) {
			Log.d("Inside widgetmy onRecieve broad looping:",
					Integer.toString(i));
			int appWidgetId = appWidgetIds[i];
			WidgetPrefs prefs = new WidgetPrefs();
			// Preferences are loaded per id before myModify, so no widget's settings leak into
			// another's.
			prefs.load(context, appWidgetId);

			MusicControlWidgetProvider.myModify(context,
					AppWidgetManager.getInstance(context), appWidgetIds[i],
					prefs);
		}

		Log.d("Inside widgetmy onReceive broad:", "Step 4");
	}

}
