/*
 * Lets the user pick an audio player app and returns that choice to the caller, optionally saving
 * it for a home-screen widget. onCreate shows a progress dialog and starts a worker thread; run
 * fills appRowList through prepApps, then posts to handler, which dismisses the dialog and calls
 * loadApps on the main thread. loadApps binds the rows to a grid through EfficientAdapter, whose
 * icon clicks record the selection in the three selected fields, and wires the confirm button that
 * builds the result. The worker writes mPm and appRowList before it posts the message, and the
 * main thread reads them only after that message arrives.
 */
package org.example.musiccontrol;

import android.app.Activity;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ShowApps extends Activity implements android.view.View.OnClickListener, Runnable {

    @Override
    public void onClick(View v) {}
	
    /**
     * The three selected fields are set together by an icon click and cleared together when the
     * app has no launch intent. The confirm button checks only the package field to decide between
     * an OK and a cancelled result.
     */
    public String selectedAppNameGlobal = null;
    public String selectedPckNameGlobal = null;
    public String selectedClassNameGlobal = null;
    
    private List<ResolveInfo> installedAppList = null;
    private List<ResolveInfo> launcherAppList = null;

    // List of elements to show in the list
    private List<AppRow> appRowList =  new ArrayList<AppRow>();
    /**
     * Assigned on the worker thread in prepApps; the adapter uses it afterwards to load icons and
     * launch intents.
     */
    public PackageManager mPm;

	private ProgressDialog pd;
	
	/**
	 * The confirm button; the adapter's click handlers relabel it.
	 */
	public Button button = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //now we get ready to display the list of elements on the screen
        setContentView(R.layout.showapps);
        
        button = (Button) findViewById(R.id.selectme);
        
        Log.d(TAG, "Step before loadApps()");
        
        // The dialog cannot be cancelled; it stays up until the worker thread has posted its
        // message, or the screen is destroyed.
        pd = ProgressDialog.show(ShowApps.this, "Working",
				"Loading audio players...", true, false);
		// The activity itself is the Runnable, so the worker executes run below.
		Thread thread = new Thread(ShowApps.this);
		thread.start();

        Log.d(TAG, "Step after loadApps()");
        
        
    }

    public static void finishme() {
    }
    
    static final String TAG = "ShowApps:";
    
    @Override
	public void run() {
		prepApps(this);
		// The message is sent only after prepApps returns, so the grid is never built from a
		// partly filled list.
		handler.sendEmptyMessage(0);
	}

	/**
	 * Created in a field initializer while the activity is being constructed on the main thread,
	 * so handleMessage runs there and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pd.dismiss();
			loadApps(ShowApps.this);
		}
	};

	/**
	 * The dialog goes with this screen's window; dismissed here, the handler's later dismiss does
	 * nothing.
	 */
	@Override
	protected void onDestroy() {
		pd.dismiss();
		super.onDestroy();
	}
    
	
	/**
     * An adapter to show data in the list of all apps
     */
    public class EfficientAdapter extends BaseAdapter {

    	
        private LayoutInflater mInflater;

        private List<AppRow> elementsList;

        public EfficientAdapter(Context context, List<AppRow> elementsList) {

        	Log.d(TAG + "EfficientAdapter:", "Step 1");
            
            Log.d(TAG + "EfficientAdapter:", "Step 2");
            
            this.elementsList = elementsList;
        	Log.d(TAG + "EfficientAdapter:", "Step 3");

            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);

            Log.d(TAG + "EfficientAdapter:", "Step 4");
        }

        /**
         * The number of items in the list is determined by the number of elements
         * in our list.
         *
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount() {
            return elementsList.size();
        }

        /**
         * Just returning the index is sufficient to get at the data.
         *
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position) {
            // Returns the position boxed as an Integer rather than the AppRow; getView reads rows
            // from elementsList directly.
            return position;
        }

        /**
         * Use the list index as a unique id.
         *
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Make a view to hold each row.
         *
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         *      android.view.ViewGroup)
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // A fresh row view is inflated every time, convertView is not reused
            if (true) {
                convertView = mInflater.inflate(R.layout.oneapp, null);

                holder = new ViewHolder();
                holder.appIcon = (ImageView) convertView.findViewById(R.id.appicon);
                holder.appName = (TextView) convertView.findViewById(R.id.TextView01);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            // The icon is looked up from the row's package and launcher class; any lookup failure
            // leaves it null, so the row shows no image.
            AppRow appRow = elementsList.get(position);
            Drawable appIcon = null;
           
            try {
            	appIcon = ShowApps.this.mPm.getActivityIcon(new ComponentName
            			(appRow.getPckName(), appRow.getClassName()));
            } catch(Exception e) {}
            
            holder.appIcon.setImageDrawable(appIcon);
            
            String appLabel = appRow.getAppName();
            holder.appName.setText(appLabel);

            // Copied into final locals so that each row's click listener keeps the values of its
            // own row.
            final String selAp = appLabel;
            final String selPk = appRow.getPckName();
            final String selCl = appRow.getClassName();
          
            holder.appIcon.setOnClickListener(new OnClickListener() {
 			   public void onClick(View v) {
 				   button.setText(selAp);
 				  
 				   Intent launchIntentTest = null;
 				   
 				   try {
 				   
 				   // The copy constructor dereferences its argument. When the package has no
 				   // launch intent it throws, so the catch clears the selection and
 				   // launchIntentTest stays null. A selection therefore survives only for a
 				   // launchable package.
 				   launchIntentTest = new Intent(ShowApps.this.mPm.getLaunchIntentForPackage(selPk));
 				   
 				   ShowApps.this.selectedAppNameGlobal = selAp;
 				   ShowApps.this.selectedPckNameGlobal = selPk;
 				   ShowApps.this.selectedClassNameGlobal = selCl;
 				   
 				   } catch (Exception ex) {
 					   ShowApps.this.selectedAppNameGlobal = null;
 					   ShowApps.this.selectedPckNameGlobal = null;
 					   ShowApps.this.selectedClassNameGlobal = null;
 				   }
 				   
 				   // The label set at the start of the click is replaced here: it gets a "can't be
 				   // launched" suffix when no launch intent was found, otherwise it stays the
 				   // plain app name.
 				   if (launchIntentTest == null) {
 					   button.setText(new StringBuilder(selAp).append(" can't be launched.").toString());
 				   } else {
 					   button.setText(selAp);
 					  
 				   }
 				  
 		          }
 		        });
 
            return convertView;
        }

        /**
         * Holds the row's icon and label views; it is attached as the row's tag.
         */
        class ViewHolder {
            ImageView appIcon;
            TextView appName;
        }
    }
    
    /**
     * Collect the audio players that have a launcher activity
     * @param context
     */
    void prepApps(Context context) {

    	Log.d(TAG, "Step 1");
    	
    	// Fetched here on the worker thread because the adapter and click handlers rely on it
    	// later.
    	mPm = getPackageManager();

        // get list of the apps able to view an audio item
        Intent mainIntent = new Intent(Intent.ACTION_VIEW);
        // An item URI in the internal audio table is used only as a probe: any activity that
        // resolves a VIEW intent on it is counted as an audio player.
        Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "1");
        mainIntent.setData(uri);

        //for debugging
        Log.d("In StatusBar:onCreate second void:", "Step ####");
        
        Log.d("In ShowApps new list:","Preparing new list");
        installedAppList = mPm.queryIntentActivities(mainIntent, 0);
        
        Log.d("Time bef sort 1;",new SimpleDateFormat("HH:mm:ss").format(new Date()));
        // Sorting by display label makes the players' packages, and so the grid rows, appear in
        // label order.
        Collections.sort( installedAppList, new ResolveInfo.DisplayNameComparator(mPm) );
        Log.d("Time aft sort 1;",new SimpleDateFormat("HH:mm:ss").format(new Date()));
                    
        Log.d("Time is 1;",new SimpleDateFormat("HH:mm:ss").format(new Date()));
        // For each player, every launcher activity in its package becomes a row. When two player
        // activities share a package, that package's launcher rows are added once for each of
        // them.
        for (ResolveInfo ri : installedAppList) {
        	try {
        		Log.d("Package packageName in ShowApps is:", ri.activityInfo.packageName);
        		Log.d("Package name in ShowApps is:", ri.activityInfo.name);
			
        		// launcher activities of the player's package
        		Intent in = new Intent(Intent.ACTION_MAIN, null);
        		in.addCategory(Intent.CATEGORY_LAUNCHER);
                
        		// Limiting the query to the player's package means only its own launcher entries
        		// are returned.
        		in.setPackage(ri.activityInfo.packageName);
        		launcherAppList = mPm.queryIntentActivities(in, 0);
				
                for (ResolveInfo ri2 : launcherAppList) {
                	
                	//for debugging
                	Log.d("ShowApps onCreate ClassName: ", ri2.activityInfo.name);
                	Log.d("ShowApps onCreate LoadLabel: ", ri2.activityInfo.loadLabel(mPm).toString());
                	Log.d("ShowApps onCreate PackageName: ", ri2.activityInfo.packageName);
                	
                    // Each row keeps the launcher class name, its label and its package; the
                    // adapter and the click handlers read them back through the getters.
                    appRowList.add(new AppRow("1", ri2.activityInfo.name, ri2.activityInfo.loadLabel(mPm).toString(), ri2.activityInfo.packageName,"0","0"));
                    
                }
			} catch (Exception e) {
					// A failure for one package is only printed; the loop goes on with the next
					// player.
					e.printStackTrace();
			}
      }
        Log.d("Time is 2;",new SimpleDateFormat("HH:mm:ss").format(new Date()));
      
        Log.d("Time is 3;",new SimpleDateFormat("HH:mm:ss").format(new Date()));
       
        Log.d(TAG, "Step 2");
        Log.d(TAG, "Step 3");
    }
    
    /**
     * Display the collected apps and handle the selection
     * @param context
     */
    void loadApps(Context context) {

    	Log.d(TAG, "Step 4");
    	GridView gridview = (GridView) findViewById(R.id.gridview);
      	Log.d(TAG, "Step 5");
    	// The adapter keeps a reference to appRowList itself, so it shows whatever the worker
    	// collected.
    	gridview.setAdapter(new EfficientAdapter(this, appRowList));
    	Log.d(TAG, "Step 6");
    	
    	Log.d("Time is 4;",new SimpleDateFormat("HH:mm:ss").format(new Date()));
   	
    	button.setOnClickListener(new OnClickListener() {
		   public void onClick(View v) {
		          Intent i = new Intent();
		          Bundle mBundle = new Bundle();
		          
		          // With no package selected the result is CANCELED with no extras; otherwise it
		          // is OK with the app name, package and class as extras.
		          if (ShowApps.this.selectedPckNameGlobal == null) {
		        	  setResult(RESULT_CANCELED, i);
		          } else {
		        	  Log.d("Inside select me:",selectedAppNameGlobal);
		        	  mBundle.putCharSequence("SEL_APP", selectedAppNameGlobal);
		        	  mBundle.putCharSequence("SEL_PCK", selectedPckNameGlobal);
		        	  mBundle.putCharSequence("SEL_CLASS", selectedClassNameGlobal);
		        	  Log.d("ShowApps confirm click","package is " + ShowApps.this.selectedPckNameGlobal + " " + ShowApps.this.selectedClassNameGlobal);
		        	  i.putExtras(mBundle);
		        	  setResult(RESULT_OK, i);
		        	  
		        	  Intent intent = getIntent();
		        	  Bundle extras = intent.getExtras();
		        	  // Saving the widget settings and launching the player happen only when the
		        	  // launching intent carried extras. Without extras, only the result is set
		        	  // before the screen finishes.
		        	  if (extras !=null) {
		        		 
		        		  // A missing widget id falls back to INVALID_APPWIDGET_ID; the code still
		        		  // goes on to load and store settings under that id.
		        		  int mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
		        	            AppWidgetManager.INVALID_APPWIDGET_ID);

		        		  Log.d("ShowApps confirm click :","Widget Id obtained : " + Integer.toString(mAppWidgetId));

		        		  String mCaller = (String) extras.getCharSequence("CALLER");
		        		  
		        		    // A missing CALLER counts as "SCREEN". Any other value skips saving,
		        		    // launching and the widget update.
		        		    if (mCaller == null) {
		        		    	  mCaller = "SCREEN";
		        		    	  Log.d("ShowApps confirm click caller:", " was NULL");
		        		    }
		        		    if (mCaller.equals("SCREEN")) {
		        		    	
		        		    	WidgetPrefs mPrefs = new WidgetPrefs();
		        		    
			        		    // The widget's stored settings are loaded first, so only the two
			        		    // player fields change and the rest are written back as they were.
			        		    mPrefs.load(getBaseContext(),mAppWidgetId);
			        		    mPrefs.mShowPlayernm = ShowApps.this.selectedClassNameGlobal;
			        		    mPrefs.mShowPlayernmpkg = ShowApps.this.selectedPckNameGlobal;
	
			        		    mPrefs.store(getBaseContext(),mAppWidgetId);
	
			        		    Log.d("ShowApps confirm click","package saved is " + mPrefs.mShowPlayernmpkg  + " " + mPrefs.mShowPlayernm);
		        		    		        		   
			        		    // Launch the activity for the package.
		        		        Intent in = new Intent(Intent.ACTION_MAIN, null);
          		        		in.setClassName(ShowApps.this.selectedPckNameGlobal,ShowApps.this.selectedClassNameGlobal);
		          		        // NEW_TASK starts the player in its own task, separate from this
		          		        // screen, which finishes right after.
		          		        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        		        startActivity(in);
		        		        
          		        		// now widget update: do it through programmatic changes
		        				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
		        		    	AppWidgetProviderInfo wpi = appWidgetManager.getAppWidgetInfo(mAppWidgetId);
		        		    	// When no widget info exists for the id, an empty component name
		        		    	// stands in, so neither provider branch below matches.
		        		    	ComponentName cn  = wpi == null ? new ComponentName("", "") : wpi.provider;	        		   

		        		    	String className = cn.getClassName();
		        		    	
		        		    	Log.d("ShowApps","Class of provider in build is: " + cn.getClassName());
		        		    	// The provider class name decides which widget size redraws
		        		    	// itself; a provider matching neither string, or no widget, gets no update.
		        		    	if (getBaseContext().getString(R.string.widpro11).equals(className)) {	
		        		    		MusicControlWidgetProvider.myModify(getBaseContext(), appWidgetManager,
		          		        	        mAppWidgetId,mPrefs);
		        		    	} else if (getBaseContext().getString(R.string.widpro21).equals(className)) {	
		        		    		MusicControlWidgetProvider21.myModify(getBaseContext(), appWidgetManager,
		          		        	        mAppWidgetId,mPrefs);
		        		    	}
			        		    }   

		        	  }		          
		          }

		          // Finishes in every case, so the result set above, OK or CANCELED, is delivered
		          // to the caller.
		          finish();
		          }
    });
	    	
    	Log.d("Time is 5;",new SimpleDateFormat("HH:mm:ss").format(new Date()));
    }
    
    class ApplicationInfoComparator implements Comparator<AppRow>
    {
    
    public int compare(AppRow object1, AppRow object2)
        {
    	    int result = 0;
            
    	    String str1 =  object1.getAppName();
    	    String str2 =  object2.getAppName();
    	
    	    try {
    	    	result = str1.compareTo(str2);
    	    } catch (Exception e) {
    	    	Log.d("str1:",str1);
			    Log.d("str2:",str2);
			    e.printStackTrace();
    	    }	
    	    
             if ( result == -1 ) result = 1;
             else  if ( result == 1 ) result = 0;
             return result;
        }
    
    }

}
