/*
 * Lets the user pick an app that can open an audio item, returns the pick as this activity's
 * result and, when the caller is the home screen, saves it into a widget's preferences and
 * launches it. onCreate shows a progress dialog and starts a worker thread; run calls prepApps to
 * query the package manager and fill appRowList, then posts a message so the handler calls
 * loadApps on the main thread. loadApps binds EfficientAdapter and wires the confirm button. Row
 * taps in the adapter write the shared selected* fields, which the confirm button's listener then
 * reads.
 */
package org.example.musiccontrol;

import android.app.Activity;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ShowAppsList extends  Activity implements OnClickListener,Runnable
{
	public Button button = null;
	public PackageManager mPm;
	/**
	 * The three selected* fields are set together by a row tap and cleared together when the
	 * tapped app has no launch intent; the confirm button treats a null package name as no
	 * selection.
	 */
	public String selectedAppNameGlobal = null;
	public String selectedPckNameGlobal = null;
	public String selectedClassNameGlobal = null;
	private List<ResolveInfo> installedAppList = null;
	/**
	 * Filled only by prepApps on the worker thread; the adapter gets it only after run has
	 * finished prepApps and sent the handler message.
	 */
	private  List<AppRow>  appRowList = new ArrayList<AppRow>();
	private ProgressDialog pd;
	/**
	 * Built while the activity is constructed, so messages run on the main thread. The list is
	 * bound and the dialog dismissed only after the worker thread has filled appRowList (or at
	 * onDestroy).
	 */
	private Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			pd.dismiss();
			loadApps(ShowAppsList.this);
		}
	};

	/**
	 * The dialog goes with this screen's window; dismissed here, the handler's later dismiss does
	 * nothing.
	 */
	@Override
	protected void onDestroy()
	{
		pd.dismiss();
		super.onDestroy();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.showappslist);

		button = (Button)findViewById(R.id.selectme);
		Log.d("ShowApps:","Step before loadApps()");
		// The dialog is indeterminate and cannot be cancelled, so it stays until the handler
		// or onDestroy dismisses it.
		pd = ProgressDialog.show(this, "Working", "Loading audio players...", true, false);
		Thread thread = new Thread(this);
		thread.start();
		Log.d("ShowApps:","Step after loadApps()");
	}

	/**
	 * Runs on the worker thread; the message is sent after prepApps returns, so the list is bound
	 * only once every row has been added.
	 */
	public void run() 
	{
		prepApps(this);
		handler.sendEmptyMessage(0);
	}

	/**
	 * Builds an ACTION_VIEW intent whose data is the internal audio content URI with path segment
	 * "1", so the query returns activities that declare they can view such an item; the results
	 * are sorted by label and each becomes an AppRow.
	 */
	void prepApps(Context context)
	{
		Log.d("ShowApps:","Step 1");
		// mPm is assigned here on the worker thread, and the adapter's getView and row taps rely
		// on it being set before loadApps runs.
		mPm = getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_VIEW);
		Uri newuri = Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "1");
		mainIntent.setData(newuri);
		Log.d("In StatusBar:onCreate second void:","Step ####");
		Log.d("In ShowApps new list:","Preparing new list"); 
		installedAppList = mPm.queryIntentActivities(mainIntent, 0);
		Log.d("Time bef sort 1;", new SimpleDateFormat("HH:mm:ss").format(new Date()));
		// DisplayNameComparator orders entries by their loaded labels, so rows appear in label
		// order.
		Collections.sort(installedAppList,new ResolveInfo.DisplayNameComparator(mPm)); 
		Log.d("Time aft sort 1;", new SimpleDateFormat("HH:mm:ss").format(new Date()));
		Log.d("Time is 1;", new SimpleDateFormat("HH:mm:ss").format(new Date()));
		for (ResolveInfo appInfo : installedAppList)
		{
			// A failure on one entry is printed and skipped so the remaining entries still get
			// rows.
			try
			{
				Log.d("Package packageName in ShowApps is:",appInfo.activityInfo.packageName);
				Log.d("Package name in ShowApps is:",appInfo.activityInfo.name);
				// The row keeps the activity's class name, label and package name, which the
				// adapter reads back through getClassName, getAppName and getPckName.
				appRowList.add(new AppRow("1", appInfo.activityInfo.name, appInfo.activityInfo.loadLabel(mPm).toString(),appInfo.activityInfo.packageName,"0","0"));

			}
			catch (Exception e) {e.printStackTrace();}
		}
		Log.d("Time is 2;", new SimpleDateFormat("HH:mm:ss").format(new Date()));
		Log.d("Time is 3;", new SimpleDateFormat("HH:mm:ss").format(new Date()));
		Log.d("ShowApps:","Step 2");
		Log.d("ShowApps:","Step 3");

	}

	/**
	 * Called from the handler on the main thread; until it runs the confirm button has no
	 * listener, so taps on it do nothing.
	 */
	void loadApps(Context context)
	{

		Log.d("ShowApps:","Step 4");
		ListView listView=(ListView)findViewById(R.id.ListView01);
		Log.d("ShowApps:","Step 5");
		listView.setAdapter(new EfficientAdapter(this, appRowList));
		Log.d("ShowApps:","Step 6");
		Log.d("Time is 4;", new SimpleDateFormat("HH:mm:ss").format(new Date()));
		button.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
    			/*
    			 * Send the selection back as the activity result
    			 */
				Intent resultIntent = new Intent();
				Bundle bundleObj = new Bundle();

				// With nothing selected the result is RESULT_CANCELED with an empty intent, and
				// the activity still finishes below.
				if (selectedPckNameGlobal == null)
				{
					setResult(RESULT_CANCELED,resultIntent);
				}
				else
				{
					Log.d("Inside select me:",selectedAppNameGlobal);
					// The caller reads the selection back under the keys SEL_APP, SEL_PCK and
					// SEL_CLASS.
					bundleObj.putCharSequence("SEL_APP",selectedAppNameGlobal);
					bundleObj.putCharSequence("SEL_PCK",selectedPckNameGlobal);
					bundleObj.putCharSequence("SEL_CLASS",selectedClassNameGlobal);
					Log.d("ShowApps confirm click","package is "+selectedPckNameGlobal +" "+ selectedClassNameGlobal);
					resultIntent.putExtras(bundleObj);
					setResult(RESULT_OK,resultIntent);
					
        			/*
        			 * Extract the widget id from the calling intent
        			 */
                    Intent configIntent = getIntent();
                    Bundle extras = configIntent.getExtras();
                    if (extras != null) 
                    {
                        // Falls back to INVALID_APPWIDGET_ID when the calling intent carries no
                        // widget id.
                        int mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,  AppWidgetManager.INVALID_APPWIDGET_ID);
                        
                        Log.d("ShowApps confirm click :","Widget Id obtained : "+Integer.toString(mAppWidgetId));
                        
                        // A missing CALLER counts as "SCREEN"; any other value gets only the
                        // result extras, with no preference change, launch or widget update.
                        String caller = (String) extras.getCharSequence("CALLER");
                        if (caller == null)
                        {
                        	caller = "SCREEN";
                        	Log.d("ShowApps confirm click caller:", " was NULL");
                        }
                        if (caller.equals("SCREEN"))
						{
							WidgetPrefs prefs = new WidgetPrefs();
							// Loading first keeps the widget's other stored settings, because
							// store writes every field back and also marks the widget present.
							prefs.load(getBaseContext(),mAppWidgetId);
							prefs.mShowPlayernm = selectedClassNameGlobal;
							prefs.mShowPlayernmpkg = selectedPckNameGlobal;
							prefs.store(getBaseContext(),mAppWidgetId);
							Log.d("ShowApps confirm click","package saved is "+prefs.mShowPlayernmpkg +" "+prefs.mShowPlayernm);
		        			Intent perform = new Intent(Intent.ACTION_MAIN,null);
		        			perform.addCategory(Intent.CATEGORY_LAUNCHER);
		        			// The chosen player is started directly by package and class name in a
		        			// new task.
		        			perform.setClassName(selectedPckNameGlobal, selectedClassNameGlobal);
		        			perform.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        			startActivity(perform); 
		        			// Redraws the widget with the updated preferences.
		        			MusicControlWidgetProvider.myModify(getBaseContext(), AppWidgetManager.getInstance(getBaseContext()), mAppWidgetId,prefs);
						}
                    }                		
				}
				// Reached on every branch, so one tap on the button always closes the screen.
				finish();
			}
		});    		
		Log.d("Time is 5;", new SimpleDateFormat("HH:mm:ss").format(new Date()));
	}



	public static void finishme()
	{
	}

	public void onClick(View arg0) 
	{
	}

	/**
	 * Class is to compare the names of two applications
	 */
	class ApplicationInfoComparator implements Comparator<AppRow>
	{
		/**
		 * Compares app names with String.compareTo and then remaps the result: -1 becomes 1, 1
		 * becomes 0, and any other value is returned unchanged. For "a" against "b" compareTo
		 * gives -1, so 1 is returned; for "a" against "c" it gives -2, which is returned as is.
		 */
		public int compare(AppRow obj1, AppRow obj2)
		{
			String str1 = obj1.getAppName();
			String str2 = obj2.getAppName();

			int compareResult = 0;
			try
			{
				compareResult = str1.compareTo(str2);
			}
			catch(Exception e)
			{
				Log.d("str1:",str1);
				Log.d("str2:",str2);
				e.printStackTrace();
			}
			if (compareResult ==-1)
				return 1;
			else if (compareResult ==1)
				return 0;
			else
				return compareResult;
		}
	}

	/**
	 * Adapter that supplies the rows of the application list
	 */

	public class EfficientAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		private List<AppRow> elementsList;
		/**
		 * Keeps the given list itself, so the adapter shows appRowList as it stands when loadApps
		 * binds it.
		 */
		public EfficientAdapter(Context context, List<AppRow> elementsList) 
		{
			Log.d("ShowApps:EfficientAdapter:","Step 1");
			Log.d("ShowApps:EfficientAdapter:","Step 2");
			this.elementsList=elementsList;
			Log.d("ShowApps:EfficientAdapter:","Step 3");
			this.mInflater = LayoutInflater.from(context);
			Log.d("ShowApps:EfficientAdapter:","Step 4");
		}
		public int getCount() 
		{
			return elementsList.size();
		}
		/**
		 * Returns the position rather than the AppRow; getView reads rows from elementsList
		 * directly.
		 */
		public Object getItem(int position) 
		{
			return position;
		}
		public long getItemId(int position) 
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{			
			ViewHolder holder;

			// A recycled row reuses the holder stored in its tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) 
			{
				convertView = mInflater.inflate(R.layout.oneapp, null);
				holder = new ViewHolder();
				holder.appIcon = (ImageView)  convertView.findViewById(R.id.appicon);
				holder.appName = (TextView) convertView.findViewById(R.id.TextView01);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final  AppRow singleAppRow= elementsList.get(position);

			Drawable iconDrawable = null;
			// If the icon lookup throws, the row is shown with no image instead of failing.
			try
			{
			    iconDrawable = mPm.getActivityIcon(new ComponentName(singleAppRow.getPckName(),singleAppRow.getClassName())); 
			}
			catch(Exception e)
			{
				iconDrawable = null;
			}
			
			holder.appIcon.setImageDrawable(iconDrawable);
			String appNameStr = singleAppRow.getAppName();

			holder.appName.setText(appNameStr);

			final String selectedAppName = appNameStr;
			final String selectedPckName = singleAppRow.getPckName();
			final String selectedClassName = singleAppRow.getClassName();
			// A new listener is attached on every bind and replaces the old one, so a recycled
			// view always selects the app of its current row. Only the name text responds to taps,
			// not the icon.
			holder.appName.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View v) 
				{
					button.setText(selectedAppName);
					Intent selIntent;
					try
					{
						// When the package has no launch intent, getLaunchIntentForPackage returns
						// null and the copy constructor throws. The catch then clears the
						// selection and the button shows that the app can't be launched, so
						// selIntent is null here only through the catch.
						selIntent = new Intent(mPm.getLaunchIntentForPackage(selectedPckName));
						selectedAppNameGlobal = selectedAppName;
						selectedPckNameGlobal = selectedPckName;
						selectedClassNameGlobal = selectedClassName;
						
					}
					catch(Exception e)
					{
						selectedAppNameGlobal = null;
						selectedPckNameGlobal = null;
						selectedClassNameGlobal = null;
						selIntent = null;
					}
					
					if (selIntent == null)
					{
						button.setText(selectedAppName+" can't be launched.");
					}
					else
					{
					    button.setText(selectedAppName);
					}
				}
				});

			return convertView;
		}
		/**
		 * Caches a row's two child views in its tag.
		 */
		class ViewHolder 
		{
			ImageView appIcon;
			TextView appName;
		}
	}

}
