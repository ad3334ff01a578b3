/*
 * Keeps each home-screen widget's settings in one private SharedPreferences file. Every key is a
 * base name with the widget id appended, so widget 42's mode is stored under "ShowMode42". load
 * reads every field, using the defaults for missing keys, and reports whether the widget was ever
 * stored. store writes every field back and marks the widget present, and delete removes all eight
 * keys. Callers load before changing fields and then store, because store overwrites every stored
 * value.
 */
package org.example.musiccontrol;

import android.content.Context;
import android.content.SharedPreferences;

public class WidgetPrefs 
{
	// Preferences key name
	public static final String PREFS_KEY = "MCWidget";
	
	// Choice of theme
	public static final String SHOW_THEME_KEY = "ShowTheme";
	public static final String SHOW_THEME_DEFAULT = "1";
	
	// Display mode
	public static final String SHOW_MODE_KEY = "ShowMode";
	public static final String SHOW_MODE_DEFAULT = "MM";
	
	// Show current player
	public static final String SHOW_PLAYER_KEY = "ShowPlayer";
	public static final boolean SHOW_PLAYER_DEFAULT = true;
	
	// Name of current player
	public static final String SHOW_PLAYERNM_KEY = "ShowPlayernm";
	public static final String SHOW_PLAYERNM_DEFAULT = "Not Selected";
	
	// Package of current player
	public static final String SHOW_PLAYERNMPKG_KEY = "ShowPlayernmpkg";
	public static final String SHOW_PLAYERNMPKG_DEFAULT = "not.selected";
	
	// Background color
	public static final String SHOW_BKGCOLOR_KEY = "ShowBkgcolor";
	public static final int SHOW_BKGCOLOR_DEFAULT = 0;
	
	// Widget present
	public static final String WIDGET_PRESENT_KEY = "WidgetPresent";
	public static final boolean WIDGET_PRESENT_DEFAULT = false;
	
	// Whether to show configuration or not
	public static final String SHOW_CONFIG_KEY = "ShowConfig";
	public static final boolean SHOW_CONFIG_DEFAULT = true;

	public String mShowTheme = SHOW_THEME_DEFAULT;
	/**
	 * Starts as "MS", but load replaces it with SHOW_MODE_DEFAULT "MM" when nothing is stored, so
	 * a fresh object and a loaded one can differ.
	 */
	public String mShowMode = "MS";
	public boolean mShowPlayer = SHOW_PLAYER_DEFAULT;
	/**
	 * Null until load runs; after load it holds the stored name or "Not Selected".
	 */
	public String mShowPlayernm = null;
	public String mShowPlayernmpkg = SHOW_PLAYERNMPKG_DEFAULT;
	public int mShowBkgcolor = SHOW_BKGCOLOR_DEFAULT;
	public boolean mShowConfig = SHOW_CONFIG_DEFAULT;
	/**
	 * Every field is overwritten even when its key is missing. The return value is true only if
	 * store has run for this id and delete has not removed it since.
	 */
	public boolean load(Context context, int appWidgetId)
	{
		boolean widgetPresent = false;
		SharedPreferences widgetPrefs = context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
		if (widgetPrefs != null) 
		{
			String prefkey = SHOW_THEME_KEY+String.valueOf(appWidgetId);
			mShowTheme = widgetPrefs.getString(prefkey, SHOW_THEME_DEFAULT);
			prefkey = SHOW_MODE_KEY+String.valueOf(appWidgetId);
			mShowMode = widgetPrefs.getString(prefkey, SHOW_MODE_DEFAULT);
			prefkey = SHOW_PLAYER_KEY+String.valueOf(appWidgetId);
			mShowPlayer = widgetPrefs.getBoolean(prefkey, SHOW_PLAYER_DEFAULT);
			prefkey = SHOW_PLAYERNM_KEY+String.valueOf(appWidgetId);
			mShowPlayernm = widgetPrefs.getString(prefkey, SHOW_PLAYERNM_DEFAULT);
			prefkey = SHOW_PLAYERNMPKG_KEY+String.valueOf(appWidgetId);
			mShowPlayernmpkg = widgetPrefs.getString(prefkey, SHOW_PLAYERNMPKG_DEFAULT);
			prefkey = SHOW_BKGCOLOR_KEY+String.valueOf(appWidgetId);
			mShowBkgcolor = widgetPrefs.getInt(prefkey, SHOW_BKGCOLOR_DEFAULT);
			prefkey = SHOW_CONFIG_KEY+String.valueOf(appWidgetId);
			mShowConfig = widgetPrefs.getBoolean(prefkey, SHOW_CONFIG_DEFAULT);
			prefkey = WIDGET_PRESENT_KEY+String.valueOf(appWidgetId);
			widgetPresent = widgetPrefs.getBoolean(prefkey, WIDGET_PRESENT_DEFAULT);
		}
			return(widgetPresent);
	}
	public void store(Context context, int appWidgetId)
	{
		SharedPreferences widgetPrefs = context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
		if (widgetPrefs != null) 
		{
			SharedPreferences.Editor editor = widgetPrefs.edit();
			if (editor != null)
			{
				String prefkey = SHOW_THEME_KEY+String.valueOf(appWidgetId);
				editor.putString(prefkey, mShowTheme);
				prefkey = SHOW_MODE_KEY+String.valueOf(appWidgetId);
				editor.putString(prefkey, mShowMode);
				prefkey = SHOW_PLAYER_KEY+String.valueOf(appWidgetId);
				editor.putBoolean(prefkey, mShowPlayer);
				prefkey = SHOW_PLAYERNM_KEY+String.valueOf(appWidgetId);
				editor.putString(prefkey, mShowPlayernm);
				prefkey = SHOW_PLAYERNMPKG_KEY+String.valueOf(appWidgetId);
				editor.putString(prefkey, mShowPlayernmpkg);
				prefkey = SHOW_BKGCOLOR_KEY+String.valueOf(appWidgetId);
				editor.putInt(prefkey, mShowBkgcolor);
				prefkey = SHOW_CONFIG_KEY+String.valueOf(appWidgetId);
				editor.putBoolean(prefkey, mShowConfig);
				prefkey = WIDGET_PRESENT_KEY+String.valueOf(appWidgetId);
				// Always written as true, so a later load for this id returns true.
				editor.putBoolean(prefkey, true);
				// All the puts are applied together, and commit writes them before returning.
				editor.commit();
			}
		}
	}
	/**
	 * Static, so a widget's settings can be removed without an instance. Because the present flag
	 * is removed too, a later load for this id returns false and its fields fall back to the
	 * defaults.
	 */
	public static void delete(Context context, int appWidgetId)
	{
		SharedPreferences widgetPrefs = context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
		if (widgetPrefs != null) 
		{
			SharedPreferences.Editor editor = widgetPrefs.edit();
			if (editor != null)
			{
				// Get rid of the shared preferences for this widget
				String prefkey = SHOW_THEME_KEY+String.valueOf(appWidgetId);
				editor.remove(prefkey);
				prefkey = SHOW_MODE_KEY+String.valueOf(appWidgetId);
				editor.remove(prefkey);
				prefkey = SHOW_PLAYER_KEY+String.valueOf(appWidgetId);
				editor.remove(prefkey);
				prefkey = SHOW_PLAYERNM_KEY+String.valueOf(appWidgetId);
				editor.remove(prefkey);
				prefkey = SHOW_PLAYERNMPKG_KEY+String.valueOf(appWidgetId);
				editor.remove(prefkey);
				prefkey = SHOW_BKGCOLOR_KEY+String.valueOf(appWidgetId);
				editor.remove(prefkey);
				prefkey = WIDGET_PRESENT_KEY+String.valueOf(appWidgetId);
				editor.remove(prefkey);
				prefkey = SHOW_CONFIG_KEY+String.valueOf(appWidgetId);
				editor.remove(prefkey);
				editor.commit();
			}
		}
	}
}
