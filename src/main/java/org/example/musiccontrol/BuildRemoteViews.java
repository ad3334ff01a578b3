/*
 * Builds the RemoteViews tree for one music-control widget instance and returns it for the caller
 * to apply. It picks a layout from the instance's provider class and its WidgetPrefs, clears four
 * row containers, then fills them with image buttons. Each button's tap either sends an action
 * string to the BarActions service or opens the configuration activity. The contentRemoteView and
 * imgViews fields are shared between buildRemoteViews and placeApp: each button is built in
 * imgViews, then placeApp appends it to a row of contentRemoteView, so the order of placeApp calls
 * is the on-screen order within a row. Static helpers scale a resource bitmap and read boolean
 * options from the default shared preferences.
 */
package org.example.musiccontrol;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

public class BuildRemoteViews {

	private static final String TAG = "BuildRemoteViews MC";

	/**
	 * Root tree for the widget being built; buildRemoteViews replaces it on each call, and
	 * placeApp adds children to it.
	 */
	RemoteViews contentRemoteView;
	/**
	 * The single button currently being built; placeApp reads it, so it must be set before each
	 * placeApp call.
	 */
	RemoteViews imgViews;
	int currCount;

	public BuildRemoteViews() {
		contentRemoteView = null;
		imgViews = null;
		currCount = 0;

	}
	/**
	 * Returns a new tree on every call; the widMode argument is only a fallback, because the
	 * provider class of appWidgetId overrides it when it matches a known provider.
	 */
	public RemoteViews buildRemoteViews(Context context, String widMode,
			int appWidgetId, WidgetPrefs prefs) {

		int mainLayoutid = 0;

		PackageManager mPm;

		Log.d("BuildRemoteViews MC Mode is noty:", widMode);
		Log.d("BuildRemoteViews MC appWidgetId:", Integer.toString(appWidgetId));

		// Try to guarantee widMode is correct
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		AppWidgetProviderInfo appWidgetProviderInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);

		ComponentName cmp = appWidgetProviderInfo.provider;
		String providerName = cmp.getClassName();

		Log.d(TAG, "Class of provider in build is: " + cmp.getClassName());

		// When the provider class name matches neither string resource, the caller's widMode is
		// kept as given.
		if (context.getString(R.string.widpro11).equals(providerName)) {
			widMode = "11";
		} else if (context.getString(R.string.widpro21).equals(providerName)) {
			widMode = "21";
		}

		Log.d("Mini Music", "Before WF");

		// Layout choice by size, config visibility and mode; for example size "11" with
		// mShowConfig false and mode "MS" gives widget11c_vn, the same layout as config shown with
		// "MS". If the size or mode matches no branch, mainLayoutid stays 0.
		if ("11".equals(widMode)) {
			if (prefs.mShowConfig && prefs.mShowMode.equals("MV")) {
				mainLayoutid = R.layout.widget11c_v;
			} else if (prefs.mShowConfig && prefs.mShowMode.equals("MS")) {
				mainLayoutid = R.layout.widget11c_vn;
			} else if (!prefs.mShowConfig && prefs.mShowMode.equals("MV")) {
				mainLayoutid = R.layout.widget11n_v;
			} else if (!prefs.mShowConfig && prefs.mShowMode.equals("MS")) {
				mainLayoutid = R.layout.widget11c_vn;
			}
		} else if ("21".equals(widMode)) {
			if (prefs.mShowConfig && prefs.mShowMode.equals("MV")) {
				mainLayoutid = R.layout.widget21c_v;
			} else if (prefs.mShowConfig && prefs.mShowMode.equals("MS")) {
				mainLayoutid = R.layout.widget21c_vn;
			} else if (!prefs.mShowConfig && prefs.mShowMode.equals("MV")) {
				mainLayoutid = R.layout.widget21n_v;
			} else if (!prefs.mShowConfig && prefs.mShowMode.equals("MS")) {
				mainLayoutid = R.layout.widget21c_vn;

			}
		}

		contentRemoteView = new RemoteViews(context.getPackageName(),
				mainLayoutid);

		// Remove the views that we use for adding the applications
		contentRemoteView.removeAllViews(R.id.notify_row1);
		// With the rows emptied, they hold only the buttons placed below, in placement order.
		contentRemoteView.removeAllViews(R.id.notify_row2);
		contentRemoteView.removeAllViews(R.id.notify_row3);
		contentRemoteView.removeAllViews(R.id.notify_row4);

		Log.d(TAG, " Color bkg is:" + prefs.mShowBkgcolor);

		// Calls setBackgroundColor on notify_main with the stored colour int.
		contentRemoteView.setInt(R.id.notify_main, "setBackgroundColor",
				prefs.mShowBkgcolor);

		// Use a layout instead of text
		imgViews = new RemoteViews(context.getPackageName(), R.layout.img);
		// The MPP button is always built and is the first child of row 1.
		imgViews.setImageViewResource(R.id.imageOne,
				getDrawableId("MPP", prefs.mShowTheme));

		Intent myIntent = new Intent(context, BarActions.class);
		myIntent.setAction("MPP");
		// Request code 0 is shared by every button, so these PendingIntents are told apart by
		// their differing action strings; FLAG_UPDATE_CURRENT refreshes an existing matching one
		// instead of keeping stale extras.
		imgViews.setOnClickPendingIntent(R.id.imageOne,
				PendingIntent.getService(context, 0, myIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));
		placeApp(1);

		// When enabled, the player button follows MPP in row 1 and carries the widget id so
		// BarActions knows which instance was tapped.
		if (prefs.mShowPlayer) {
			Log.d(TAG, "Inside mShowPlayer true");
			myIntent = new Intent(context, BarActions.class);
			myIntent.setAction("MSS");
			Bundle b = new Bundle();
			Log.d(TAG, "MSS appWidgetId is:"
					+ Integer.toString(appWidgetId));
			b.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			myIntent.putExtras(b);
			// Make the Intent unique so its PendingIntent is not shared
			// with other icons
			myIntent.setData(Uri.parse(myIntent.toUri(Intent.URI_INTENT_SCHEME)));

			Bitmap myIcon = null;

			// Any failure, such as no such activity (null icon) or an icon that is not a
			// BitmapDrawable, is caught here and leaves myIcon null, which selects the theme's PLY
			// drawable below.
			try {
				mPm = context.getPackageManager();
				// Icon of the selected player

				myIcon = ((BitmapDrawable) getIconFromPck(
						prefs.mShowPlayernmpkg, prefs.mShowPlayernm, mPm))
						.getBitmap();

			} catch (Exception e) {
				e.printStackTrace();
			}

			// A fresh RemoteViews is needed for each button because the previous imgViews has
			// already been added to a row.
			imgViews = new RemoteViews(context.getPackageName(), R.layout.img);
			if (myIcon == null) {
				imgViews.setImageViewResource(R.id.imageOne,
						getDrawableId("PLY", prefs.mShowTheme));
			} else {
				imgViews.setImageViewBitmap(R.id.imageOne,
						myIcon);
			}
			imgViews.setOnClickPendingIntent(R.id.imageOne,
					PendingIntent.getService(context, 0, myIntent,
							PendingIntent.FLAG_UPDATE_CURRENT));
			placeApp(1);

		}

		if (prefs.mShowConfig) {

			// The config button opens MusicControlWidgetConfigure for this widget id and is the
			// only button placed in row 2.
			myIntent = new Intent(context, MusicControlWidgetConfigure.class);
			Bundle b = new Bundle();
			Log.d(TAG, "End appWidgetId is:"
					+ Integer.toString(appWidgetId));
			b.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			myIntent.putExtras(b);
			// Make the Intent unique so its PendingIntent is not shared
			// with other icons
			myIntent.setData(Uri.parse(myIntent.toUri(Intent.URI_INTENT_SCHEME)));

			imgViews = new RemoteViews(context.getPackageName(), R.layout.img);
			imgViews.setImageViewResource(R.id.imageOne,
					getDrawableId("CFG", prefs.mShowTheme));
			imgViews.setOnClickPendingIntent(R.id.imageOne,
					PendingIntent.getActivity(context, 0, myIntent,
							PendingIntent.FLAG_UPDATE_CURRENT));
			placeApp(2);

		}


		// Put various changes depending on widget size
		if ("11".equals(widMode)) {

			// Always this one included for the 11 widget
			imgViews = new RemoteViews(context.getPackageName(), R.layout.img);
			imgViews.setImageViewResource(R.id.imageOne,
					getDrawableId("MPS", prefs.mShowTheme));

			myIntent = new Intent(context, BarActions.class);
			myIntent.setAction("MPS");
			imgViews.setOnClickPendingIntent(R.id.imageOne,
					PendingIntent.getService(context, 0, myIntent,
							PendingIntent.FLAG_UPDATE_CURRENT));
			// For size "11", row 3 gets MPS then MNS regardless of mode.
			placeApp(3);

			imgViews = new RemoteViews(context.getPackageName(), R.layout.img);
			imgViews.setImageViewResource(R.id.imageOne,
					getDrawableId("MNS", prefs.mShowTheme));

			myIntent = new Intent(context, BarActions.class);
			myIntent.setAction("MNS");
			imgViews.setOnClickPendingIntent(R.id.imageOne,
					PendingIntent.getService(context, 0, myIntent,
							PendingIntent.FLAG_UPDATE_CURRENT));
			placeApp(3);

			// In "MS" mode the 11 widget gets no row 4 buttons; any other mode value takes the
			// else branch and adds MPA then MNA to row 4.
			if (prefs.mShowMode.equals("MS")) {
				Log.d(TAG, "Inside mShowMode MS");

			} else {

				Log.d(TAG, "Inside mShowMode MV");
				imgViews = new RemoteViews(context.getPackageName(),
						R.layout.img);
				imgViews.setImageViewResource(R.id.imageOne,
						getDrawableId("MPA", prefs.mShowTheme));

				myIntent = new Intent(context, BarActions.class);
				myIntent.setAction("MPA");
				imgViews.setOnClickPendingIntent(R.id.imageOne,
						PendingIntent.getService(context, 0, myIntent,
								PendingIntent.FLAG_UPDATE_CURRENT));
				placeApp(4);

				imgViews = new RemoteViews(context.getPackageName(),
						R.layout.img);
				imgViews.setImageViewResource(R.id.imageOne,
						getDrawableId("MNA", prefs.mShowTheme));
				myIntent = new Intent(context, BarActions.class);
				myIntent.setAction("MNA");
				imgViews.setOnClickPendingIntent(R.id.imageOne,
						PendingIntent.getService(context, 0, myIntent,
								PendingIntent.FLAG_UPDATE_CURRENT));
				placeApp(4);
			}
		} else if ("21".equals(widMode)) {

			// For size "21" in "MV" mode, buttons alternate rows, so row 3 ends as MPS, MPA and
			// row 4 as MNS, MNA; "MS" mode puts MNS then MPS in row 3 and leaves row 4 empty; any
			// other mode adds nothing here.
			if ("MV".equals(prefs.mShowMode)) {
				imgViews = new RemoteViews(context.getPackageName(),
						R.layout.img);
				imgViews.setImageViewResource(R.id.imageOne,
						getDrawableId("MPS", prefs.mShowTheme));

				myIntent = new Intent(context, BarActions.class);
				myIntent.setAction("MPS");
				imgViews.setOnClickPendingIntent(R.id.imageOne,
						PendingIntent.getService(context, 0, myIntent,
								PendingIntent.FLAG_UPDATE_CURRENT));
				placeApp(3);

				imgViews = new RemoteViews(context.getPackageName(),
						R.layout.img);
				imgViews.setImageViewResource(R.id.imageOne,
						getDrawableId("MNS", prefs.mShowTheme));
				myIntent = new Intent(context, BarActions.class);
				myIntent.setAction("MNS");
				imgViews.setOnClickPendingIntent(R.id.imageOne,
						PendingIntent.getService(context, 0, myIntent,
								PendingIntent.FLAG_UPDATE_CURRENT));
				placeApp(4);

				imgViews = new RemoteViews(context.getPackageName(),
						R.layout.img);
				imgViews.setImageViewResource(R.id.imageOne,
						getDrawableId("MPA", prefs.mShowTheme));

				myIntent = new Intent(context, BarActions.class);
				myIntent.setAction("MPA");
				imgViews.setOnClickPendingIntent(R.id.imageOne,
						PendingIntent.getService(context, 0, myIntent,
								PendingIntent.FLAG_UPDATE_CURRENT));
				placeApp(3);

				imgViews = new RemoteViews(context.getPackageName(),
						R.layout.img);
				imgViews.setImageViewResource(R.id.imageOne,
						getDrawableId("MNA", prefs.mShowTheme));
				myIntent = new Intent(context, BarActions.class);
				myIntent.setAction("MNA");
				imgViews.setOnClickPendingIntent(R.id.imageOne,
						PendingIntent.getService(context, 0, myIntent,
								PendingIntent.FLAG_UPDATE_CURRENT));
				placeApp(4);

			} else if ("MS".equals(prefs.mShowMode)) {

				imgViews = new RemoteViews(context.getPackageName(),
						R.layout.img);
				imgViews.setImageViewResource(R.id.imageOne,
						getDrawableId("MNS", prefs.mShowTheme));
				myIntent = new Intent(context, BarActions.class);
				myIntent.setAction("MNS");
				imgViews.setOnClickPendingIntent(R.id.imageOne,
						PendingIntent.getService(context, 0, myIntent,
								PendingIntent.FLAG_UPDATE_CURRENT));
				placeApp(3);

				imgViews = new RemoteViews(context.getPackageName(),
						R.layout.img);
				imgViews.setImageViewResource(R.id.imageOne,
						getDrawableId("MPS", prefs.mShowTheme));

				myIntent = new Intent(context, BarActions.class);
				myIntent.setAction("MPS");
				imgViews.setOnClickPendingIntent(R.id.imageOne,
						PendingIntent.getService(context, 0, myIntent,
								PendingIntent.FLAG_UPDATE_CURRENT));
				placeApp(3);

			}
		}

		// imgViews still refers to the last button placed; only contentRemoteView is meant for the
		// caller.
		return contentRemoteView;
	}

	/**
	 * themeno is parsed as an int, so a non-numeric string throws NumberFormatException; an
	 * unknown action or a theme outside 1 to 4 falls through to 0. Example: ("MNS", "3") returns
	 * nsong_3, while ("MPP", "5") returns 0.
	 */
	private int getDrawableId(String action, String themeno) {

		if ("MPP".equals(action)) {
			// Play/Pause
			switch (Integer.parseInt(themeno)) {
				case 1:
					return R.drawable.ppause_1;
				case 2:
					return R.drawable.ppause_2;
				case 3:
					return R.drawable.ppause_3;
				case 4:
					return R.drawable.ppause_4;
			}

		} else if ("MPS".equals(action)) {
			switch (Integer.parseInt(themeno)) {
				case 1:
					return R.drawable.psong_1;
				case 2:
					return R.drawable.psong_2;
				case 3:
					return R.drawable.psong_3;
				case 4:
					return R.drawable.psong_4;
			}
		} else if ("MNS".equals(action)) {
			switch (Integer.parseInt(themeno)) {
				case 1:
					return R.drawable.nsong_1;
				case 2:
					return R.drawable.nsong_2;
				case 3:
					return R.drawable.nsong_3;
				case 4:
					return R.drawable.nsong_4;
			}

		} else if ("MPA".equals(action)) {
			switch (Integer.parseInt(themeno)) {
				case 1:
					return R.drawable.palbum_1;
				case 2:
					return R.drawable.palbum_2;
				case 3:
					return R.drawable.palbum_3;
				case 4:
					return R.drawable.palbum_4;
			}
		} else if ("MNA".equals(action)) {
			// Next Album
			switch (Integer.parseInt(themeno)) {
				case 1:
					return R.drawable.nalbum_1;
				case 2:
					return R.drawable.nalbum_2;
				case 3:
					return R.drawable.nalbum_3;
				case 4:
					return R.drawable.nalbum_4;
			}
		} else if ("CFG".equals(action)) {
			// Settings
			switch (Integer.parseInt(themeno)) {
				case 1:
					return R.drawable.settings_1;
				case 2:
					return R.drawable.settings_2;
				case 3:
					return R.drawable.settings_3;
				case 4:
					return R.drawable.settings_4;
			}
		} else if ("PLY".equals(action)) {
			// Player
			switch (Integer.parseInt(themeno)) {
				case 1:
					return R.drawable.player_1;
				case 2:
					return R.drawable.player_2;
				case 3:
					return R.drawable.player_3;
				case 4:
					return R.drawable.player_4;
			}
		}

		// Unknown action or theme
		return 0;
	}

	/**
	 * Returns the activity's icon, or null when the package or class is not found; the caller's
	 * catch handles the null.
	 */
	private static Drawable getIconFromPck(String pckName, String className,
			PackageManager pm) {
		Drawable icon = null;
		try {
			icon = pm.getActivityIcon(new ComponentName(pckName,
					className));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return icon;
	}

	/**
	 * Scales a drawable resource to exactly w by h pixels, changing the aspect ratio if needed.
	 */
	public static Drawable resizeImage(Context ctx, int resId, int w, int h) {

		Bitmap bitmapOrg = BitmapFactory.decodeResource(ctx.getResources(),
				resId);

		int width = bitmapOrg.getWidth();

		int height = bitmapOrg.getHeight();

		// calculate the scale

		float scaleWidth = ((float) w) / width;

		// Independent axis factors: for example a 100x50 source resized to 50x50 gives scaleWidth
		// 0.5 and scaleHeight 1.0.
		float scaleHeight = ((float) h) / height;

		// create a matrix for the manipulation

		Matrix matrix = new Matrix();

		// resize the bit map

		matrix.postScale(scaleWidth, scaleHeight);

		// recreate the new Bitmap

		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,
				height, matrix, true);

		// make a Drawable from Bitmap to allow to set the BitMap

		// to the ImageView, ImageButton or what ever

		return new BitmapDrawable(resizedBitmap);
	}

	/**
	 * Inner (non-static) class, so creating it needs an enclosing BuildRemoteViews instance.
	 */
	public class CustomDrawableView extends View {
		private ShapeDrawable mDrawable;

		public CustomDrawableView(Context context, int bkgcolor) {
			super(context);

			int x = 10;
			int y = 10;
			int width = 300;
			int height = 50;

			mDrawable = new ShapeDrawable(new RectShape());
			mDrawable.getPaint().setColor(bkgcolor);
			// Bounds are left 10, top 10, right 310, bottom 60: a 300x50 rectangle offset 10
			// pixels from the view's top-left corner.
			mDrawable.setBounds(x, y, x + width, y + height);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			mDrawable.draw(canvas);
		}
	}

	/**
	 * Appends to the end of the chosen row, so repeated calls with one row number stack buttons in
	 * call order; a row outside 1 to 4 adds nothing.
	 */
	void placeApp(int row) {

		if (row == 1) {
			contentRemoteView.addView(R.id.notify_row1, imgViews);
		} else if (row == 2) {
			contentRemoteView.addView(R.id.notify_row2, imgViews);
		} else if (row == 3) {
			contentRemoteView.addView(R.id.notify_row3, imgViews);
		} else if (row == 4) {
			contentRemoteView.addView(R.id.notify_row4, imgViews);
		}

	}

	public static boolean getOpt(int opt, Context context) {
		StringBuilder sb = new StringBuilder();
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		sb.append("\n SBT " + sharedPrefs.getBoolean(context
				.getString(R.string.SBT), false));
		sb.append("\n 1 " + sharedPrefs.getBoolean(context
				.getString(R.string.WF), false));
		sb.append("\n 2 " + sharedPrefs.getBoolean(context
				.getString(R.string.BT), false));
		sb.append("\n 3 " + sharedPrefs.getBoolean(context
				.getString(R.string.GP), false));
		sb.append("\n 4 " + sharedPrefs.getBoolean(context
				.getString(R.string.RN), false));
		sb.append("\n 5 " + sharedPrefs.getBoolean(context
				.getString(R.string.AC), false));
		sb.append("\n 6 " + sharedPrefs.getBoolean(context
				.getString(R.string.AP), false));
		sb.append("\n 6 " + sharedPrefs.getBoolean(context
				.getString(R.string.DC), false));
		sb.append("\n CRT " + sharedPrefs.getBoolean(context
				.getString(R.string.CRT), false));
		sb.append("\n MPA " + sharedPrefs.getBoolean(context
				.getString(R.string.MPA), false));
		sb.append("\n MPS " + sharedPrefs.getBoolean(context
				.getString(R.string.MPS), false));
		sb.append("\n MPP " + sharedPrefs.getBoolean(context
				.getString(R.string.MPP), false));
		sb.append("\n MNS " + sharedPrefs.getBoolean(context
				.getString(R.string.MNS), false));
		sb.append("\n MNA " + sharedPrefs.getBoolean(context
				.getString(R.string.MNA), false));

		boolean temp;

		// opt is a string resource id whose string is used as the preference key; each option
		// reads false when unset, and an unrecognised id returns false and is logged.
		switch (opt) {
			case R.string.CRT:
				temp = sharedPrefs.getBoolean(
						context.getString(R.string.CRT), false);
				break;
			case R.string.SBT:
				temp = sharedPrefs.getBoolean(
						context.getString(R.string.SBT), false);
				break;
			case R.string.WF:
				temp = sharedPrefs.getBoolean(
						context.getString(R.string.WF), false);
				break;
			case R.string.BT:
				temp = sharedPrefs.getBoolean(
						context.getString(R.string.BT), false);
				break;
			case R.string.GP:
				temp = sharedPrefs.getBoolean(
						context.getString(R.string.GP), false);
				break;
			case R.string.RN:
				temp = sharedPrefs.getBoolean(
						context.getString(R.string.RN), false);
				break;
			case R.string.AC:
				temp = sharedPrefs.getBoolean(
						context.getString(R.string.AC), false);
				break;
			case R.string.AP:
				temp = sharedPrefs.getBoolean(
						context.getString(R.string.AP), false);
				break;
			case R.string.DC:
				temp = sharedPrefs.getBoolean(
						context.getString(R.string.DC), false);
				break;
			case R.string.MPA:
				temp = sharedPrefs.getBoolean(
						context.getString(R.string.MPA), false);
				break;
			case R.string.MPS:
				temp = sharedPrefs.getBoolean(
						context.getString(R.string.MPS), false);
				break;
			case R.string.MPP:
				temp = sharedPrefs.getBoolean(
						context.getString(R.string.MPP), false);
				break;
			case R.string.MNS:
				temp = sharedPrefs.getBoolean(
						context.getString(R.string.MNS), false);
				break;
			case R.string.MNA:
				temp = sharedPrefs.getBoolean(
						context.getString(R.string.MNA), false);
				break;

			default:
				temp = false;
				Log.d("Pref build end:", Integer.toString(opt));
		}

		return temp;

	}

}
