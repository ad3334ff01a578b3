/*
 * Runs one device or media command per start request, picked by the Intent action string, then
 * stops itself. onStart compares the action with fixed codes. These toggle Wi-Fi, Bluetooth,
 * ringer mode, auto-rotation and airplane mode, open the location settings for GPS, send media
 * keys or step the music volume, or launch a chosen music player or the configuration screen. The
 * player choice comes from WidgetPrefs loaded for the widget id in the Intent extras, and ShowApps
 * opens when no player is chosen or the chosen one can't be started. Binding is refused, so
 * callers must use startService.
 */
package org.example.musiccontrol;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

public class BarActions extends Service {

	 @Override
     public IBinder onBind(Intent intent) {
		 Log.d("Connecting to:","HTCMusic service binding"); 
		 return null;
	 }

	 @Override
	 public void onCreate() {
		 super.onCreate();
		 Log.d("Connecting to:","HTCMusic onCreate"); 
	 }

    @Override
    public void onDestroy() {
	    super.onDestroy();
    }
     
    @Override
    public void onStart(Intent intent, int startid) {
  	  
      int keyCode = 0;//not set yet;
	  String myAction = ""; 
   	  Log.d("Connecting to:","HTCMusic onStart"); 
      
      Vibrator myVibrator;
      myVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
      // (delay, vibration time)
      long[] pattern = {0, 50};
      
      // The action string selects the branch; callers set it to one of the short codes tested
      // below.
      myAction = intent.getAction();  //Get Action
      		   
	  //Nothing
	   if (myAction.equals("NONE")) 
	   {
		   Toast.makeText(BarActions.this, "My Camera Service Started", Toast.LENGTH_LONG).show();
	   }  				    
	   //WIFI - START/STOP
	   else if (myAction.equals("WIFI")) 
	   {
		   WifiManager mWifiManager; 
		   
		   // Get the WiFi Manager
		   mWifiManager =
		     (WifiManager) getSystemService(Context.WIFI_SERVICE);
		   
		   // getSystemService gives null when the platform offers no Wi-Fi service, so that case
		   // only shows a toast.
		   if(mWifiManager == null) {
		     
		     Toast.makeText(BarActions.this, "Wifi not supported on this device", Toast.LENGTH_LONG).show();
		   }
		   
		   // Toggle the WiFi
		    else if (mWifiManager.isWifiEnabled()) {
			     Toast.makeText(BarActions.this, "Stopping Wifi", Toast.LENGTH_LONG).show();
		          mWifiManager.setWifiEnabled(false);
		    }
		    else if (!mWifiManager.isWifiEnabled())
		    {
		    	 Toast.makeText(BarActions.this, "Starting Wifi", Toast.LENGTH_LONG).show();
		         mWifiManager.setWifiEnabled(true);
		    }     	 
		   
	   }  	
	   //BT - START/STOP
	   else if (myAction.equals("BT")) 
	   {
		   BluetoothAdapter mBluetoothAdapter=null;
		   
		   // Get the Bluetooth adapter
		   mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		   
		   // getDefaultAdapter returns null on devices without Bluetooth hardware.
		   if(mBluetoothAdapter == null) {
		     
		     Toast.makeText(BarActions.this, "Bluetooth not supported on this device", Toast.LENGTH_LONG).show();
		   }
		   
		   // Toggle the Bluetooth
		    else if (mBluetoothAdapter.isEnabled()) {
			     Toast.makeText(BarActions.this, "Stopping Bluetooth", Toast.LENGTH_LONG).show();
		         // disable and enable return before the adapter finishes switching, so the toast
		         // reports the requested state, not a confirmed one.
		         mBluetoothAdapter.disable();
		    }
		    else if (!mBluetoothAdapter.isEnabled())
		    {
		    	 Toast.makeText(BarActions.this, "Starting Bluetooth", Toast.LENGTH_LONG).show();
		    	 mBluetoothAdapter.enable();
		    }     	    
	   }
	   
	   //GPS - START/STOP
	   else if (myAction.equals("GPS")) 
	   {
		   LocationManager locManager=null;
		   
		   // Get the Location Manager
		   locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		   if(locManager == null) {
			     
		     Toast.makeText(BarActions.this, "GPS not supported on this device", Toast.LENGTH_LONG).show();
		   }
		   
		   // Open the location settings for the user to toggle the GPS
		    else if (locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			     Toast.makeText(BarActions.this, "Stopping GPS", Toast.LENGTH_LONG).show();
		      		       
			     Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			     // NEW_TASK is needed because a Service has no activity task of its own to start
			     // into.
			     myIntent.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);                			            
			     startActivity(myIntent);
		    	
		    }
		    else  if (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		    {
		    	 Toast.makeText(BarActions.this, "Starting GPS", Toast.LENGTH_LONG).show();
		    	 
			     Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			     myIntent.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);                			            
			     startActivity(myIntent);
		    	 
		    }     	    
	   }	   
	   //RINGER - Vibrate/Loud
	   else if (myAction.equals("RINGER")) 
	   {
 
		   AudioManager audioManager = null;
		   
		   audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		   
		   if(audioManager == null) {
		     
		     Toast.makeText(BarActions.this, "RINGER not supported on this device", Toast.LENGTH_LONG).show();
		   }
		   
		   // Toggle between normal and vibrate
		    else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) 
		    {
		         	    	
		    	audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		    	
		    	// Setting the ring volume to its current level changes nothing audible, but with
		    	// FLAG_SHOW_UI it shows the system volume panel with the new mode; FLAG_VIBRATE
		    	// adds a buzz.
		    	int volumeLevel=audioManager.getStreamVolume(AudioManager.STREAM_RING);
		    	
		    	audioManager.setStreamVolume(AudioManager.STREAM_RING,
		    	 			volumeLevel, AudioManager.FLAG_SHOW_UI|AudioManager.FLAG_VIBRATE);		    	
		    }
		    else if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
		    {
	  	    		    		    		    			    	
		    	audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		    	
		    	int volumeLevel=audioManager.getStreamVolume(AudioManager.STREAM_RING);
		    	
		    	// Here FLAG_PLAY_SOUND plays a sample tone at the restored volume instead of
		    	// vibrating.
		    	audioManager.setStreamVolume(AudioManager.STREAM_RING,
		    	 			volumeLevel, AudioManager.FLAG_SHOW_UI|AudioManager.FLAG_PLAY_SOUND);		    	
		    	
		    }     	 
	   }		   
	   
	   //Accelerometer On/OFF
	   else if (myAction.equals("ACCEL"))
	   {

		    Log.d("BarActions.onStart","Inside ACCEL");
		    
		    // 2 is a sentinel outside the setting's 0/1 range; it survives only when the setting
		    // is missing and getInt throws.
		    int rotationSettings = 2;
		    
		    try 
		    {
		    	rotationSettings = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
		    } 
		    catch (Settings.SettingNotFoundException e1) 
		    {
		    	e1.printStackTrace();
		    }
		    Log.d("BarActions.onStart","Step 05");
		    	
		    // The ON/OFF log below counts the sentinel as ON; the branch that acts is the one
		    // after it.
		    if (rotationSettings==0)
		    {
		    	Log.d("BarActions.onStart", "Rotation is OFF");
		    }
		    else 
		    {
		    	Log.d("BarActions.onStart", "Rotation is ON");		    	
		    }
		    
		    // Only 0 and 1 are toggled; any other value, the sentinel included, leaves the setting
		    // alone.
		    if(rotationSettings!=0 && rotationSettings!=1)
		    {
			     Toast.makeText(BarActions.this, "Accelerometer not supported on this device", Toast.LENGTH_LONG).show();

		    	//We come here when the setting is not found and rotationSettings stays at 2
		    	//Don't change the setting, just give a toast

		    }
		    else if (rotationSettings==1)
		    {
			     Toast.makeText(BarActions.this, "Turning accelerometer OFF", Toast.LENGTH_LONG).show();
			     
		    		try {
		    		 // Writing system settings needs the WRITE_SETTINGS permission; the broadcast
		    		 // after it tells listeners the rotation setting changed.
		    		 Settings.System.putInt(getContentResolver(),
		    		           Settings.System.ACCELEROMETER_ROTATION, 0);
		    		    Intent mintent = new Intent("android.intent.action.ACCELEROMETER_ROTATION");
		    		    sendBroadcast(mintent);
		    		} catch (NumberFormatException e) {
		    		    e.printStackTrace();
		    		}		    	
		    }
		    else if (rotationSettings==0)
		    {
			     Toast.makeText(BarActions.this, "Turning accelerometer ON", Toast.LENGTH_LONG).show();
	    		try {
		    		 Settings.System.putInt(getContentResolver(),
		    		           Settings.System.ACCELEROMETER_ROTATION, 1);
		    		    Intent mintent = new Intent("android.intent.action.ACCELEROMETER_ROTATION");
		    		    sendBroadcast(mintent);
		    		} catch (NumberFormatException e) {
		    		    e.printStackTrace();
		    		}			     

		    }     			              
	   }
	   
	   
	   //AIRPLANE On/OFF
	   else if (myAction.equals("AIRP"))
	   {
		   
		    Log.d("BarActions.onStart","Inside AIRP");

		    // Same sentinel scheme as ACCEL: 2 means the setting could not be read.
		    int airplanemode = 2;
		    
		    try 
		    {
		    	// AIRPLANE_MODE_ON is read from Settings.System here; a missing entry throws and
		    	// leaves the sentinel in place.
		    	airplanemode = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON);
		    } 
		    catch (Settings.SettingNotFoundException e1) 
		    {
		    	e1.printStackTrace();
		    }
		    
		    Log.d("BarActions airpFlag",Integer.toString(airplanemode));

		    	
		    if (airplanemode==0)
		    {
		    	Log.d("BarActions.onStart", "Airplane mode is OFF");
		    }
		    else 
		    {
		    	Log.d("BarActions.onStart", "Airplanemode is ON");		    	
		    }
		    
		    if(airplanemode!=0 && airplanemode!=1)
		    {
			     Toast.makeText(BarActions.this, "Airplane mode not supported on this device", Toast.LENGTH_LONG).show();

		    	//We come here when the setting is not found and airplanemode stays at 2
		    	//Don't change the setting, just give a toast

		    }
		    else if (airplanemode==1)
		    {
			     Toast.makeText(BarActions.this, "Turning airplane mode OFF", Toast.LENGTH_LONG).show();
			     
		    		try 
		    		{
		    			Settings.System.putInt(getContentResolver(),
		    					Settings.System.AIRPLANE_MODE_ON , 0);
		    			// The state extra carries the new mode, false here and true in the ON
		    			// branch, matching the value just written.
		    			Intent mintent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		    			mintent.putExtra("state", false);
		    			sendBroadcast(mintent);
		    		} 
		    		catch (NumberFormatException e) 
		    		{

		    			e.printStackTrace();
		    		}		    	
		    }
		    else if (airplanemode==0)
		    {
			     Toast.makeText(BarActions.this, "Turning airplane mode ON", Toast.LENGTH_LONG).show();
	    		try 
	    		{
	    			Settings.System.putInt(getContentResolver(),
	    					Settings.System.AIRPLANE_MODE_ON , 1);
	    			Intent mintent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
	    			mintent.putExtra("state", true);
	    			sendBroadcast(mintent);
		    		} 
		    		catch (NumberFormatException e) 
		    		{
		    			e.printStackTrace();
		    		}			     

		    }     			              
	   
	   }

	   /***********************************************
	    * MUSIC PLAYER CONTROL
	    * 
	    ***********************************************/
		   else if (myAction.equals("MPA") || myAction.equals("MPS") || myAction.equals("MPP")
				 	|| myAction.equals("MNA")|| myAction.equals("MNS")|| myAction.equals("MCF")
				 	|| myAction.equals("MSS") )
		 {
			    Log.d("BarActions.onStart:","Inside MPP with action - "+myAction);

			    
				// MPA and MNA map to volume key codes but are handled below by stepping
				// STREAM_MUSIC directly; MSS gets -102, a negative value no real key code uses, to
				// mark the player selector.
				if (myAction.equals("MPA")) 
					keyCode = KeyEvent.KEYCODE_VOLUME_DOWN;
				else if (myAction.equals("MPS")) 
					keyCode = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
				else if (myAction.equals("MPP")) 
					keyCode = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
				else if (myAction.equals("MNS")) 
					keyCode = KeyEvent.KEYCODE_MEDIA_NEXT;
				else if (myAction.equals("MNA")) 
					keyCode = KeyEvent.KEYCODE_VOLUME_UP;
				else if (myAction.equals("MSS")) 
					keyCode = -102;			
									
						 		
				// Only previous, play/pause and next are sent to players as media button events.
				if (keyCode==KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode==KeyEvent.KEYCODE_MEDIA_PREVIOUS 
					|| keyCode==KeyEvent.KEYCODE_MEDIA_NEXT)		
		  		{
					Log.d("Connecting to:","HTCMusic sending broadcast"); 
		      
				      // Down and up share one timestamp, so receivers see a complete press and
				      // release; both go out as ordered broadcasts, delivered to receivers one at
				      // a time by priority.
				      long eventtime = SystemClock.uptimeMillis();
				      Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
				      KeyEvent downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN,
				        keyCode, 0);
				      downIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
				      sendOrderedBroadcast(downIntent, null);
		      
				      Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
				      KeyEvent upEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, keyCode,
				        0);
				      upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
				      sendOrderedBroadcast(upIntent, null);
		      
		  	  		}
			 	  else if (keyCode==KeyEvent.KEYCODE_VOLUME_DOWN)
			  		{  
					 	AudioManager audioManager = null;

					 	audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

					 	int volumeLevel=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					 	
					 	// Steps the music volume down by 2 while it is above zero and shows the
					 	// system volume panel.
					 	if (volumeLevel>0)
					 		volumeLevel-=2;			
					 	
					 	audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
	    	 					volumeLevel, AudioManager.FLAG_SHOW_UI|AudioManager.FLAG_VIBRATE);
			  		}
			   	  else if (keyCode==KeyEvent.KEYCODE_VOLUME_UP)
			  		{
					   	 AudioManager audioManager = null;

					   	 audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

					   	 int volumeLevel=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					   	 
					   	 // Adds 2 unless the level already exceeds the stream maximum; the empty
					   	 // statement after the if is the no-change branch.
					   	 if (volumeLevel>audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
					   		 ;
					   	 else
					   		volumeLevel+=2;	

					   	 audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						 			volumeLevel, AudioManager.FLAG_SHOW_UI|AudioManager.FLAG_VIBRATE);
			   	 }
			   	 else if (keyCode==-102) //Media Player Selector
		   		{
			   		Log.d("BarActions.onStart","MSS clicked");
			   		// Stays 0 when the intent has no extras; with extras but no widget id key,
			   		// getInt returns INVALID_APPWIDGET_ID.
			   		int widgetId=0;
	     	 	    Bundle extras = intent.getExtras();

	     	 	    if (extras != null)
	     	 	    {
	     	 	    	widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
	     	 	    			AppWidgetManager.INVALID_APPWIDGET_ID);
	     	 	    	Log.d("BarActions.onStart:","Widget Id obtained : "+Integer.toString(widgetId));
	     	 	    }
	     	 	    else
	     	 	    {
	     	 	    	Log.d("BarActions.onStart:","Widget Id not obtained : "+Integer.toString(widgetId));
	     	 	    	// An empty bundle keeps the later putCharSequence calls from failing when
	     	 	    	// the intent had no extras.
	     	 	    	extras = new Bundle();
	     	 	    }

		     	 	   WidgetPrefs prefs = new WidgetPrefs();

		                // Make sure we pull any existing prefs
		                prefs.load(getBaseContext(), widgetId);

		                if(prefs.mShowPlayer){
				               Log.d("BarActions.onStart:","Settings on load are:"+prefs.mShowMode+" CF "+ prefs.mShowPlayernmpkg+" "+prefs.mShowPlayernm);	


		                }
		                else
		                {
				               Log.d("BarActions.onStart:","Settings on load are:"+prefs.mShowMode+" SS "+ prefs.mShowPlayernmpkg+" "+prefs.mShowPlayernm);	
		                }
		                		                
		                // The default package means no player has been chosen yet, so the app selector
		                // opens instead.
		                if(prefs.mShowPlayernmpkg.equals(WidgetPrefs.SHOW_PLAYERNMPKG_DEFAULT))
		                {
		                	//Open the application selector
		       			 Log.d("BarActions.onStart:","Starting player selector");
		       			    
						 // ShowApps receives the original extras, including any widget id, plus
						 // CALLER set to SCREEN.
						 Intent i = new Intent(getBaseContext(), ShowApps.class);
						 i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);						   
						 
						   //Send info about caller
						   extras.putCharSequence("CALLER", "SCREEN");						   
						   i.putExtras(extras);
						   startActivity(i);		                										 									                										 

						   
		                }
		                else
		                {
		                	//Start the selected player
		       			 Log.d("BarActions.onStart:","Starting player");
		       			 
		       			 try
		       			 {     	
		                     // Launches the stored package and class as a launcher entry; if that
		                     // component no longer exists, startActivity throws and the catch
		                     // falls back to the selector.
		                     Intent appIntent = new Intent(Intent.ACTION_MAIN, null);
		                     appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		                     appIntent.setClassName(prefs.mShowPlayernmpkg, prefs.mShowPlayernm);                     	
		                 
		        			 appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                     startActivity(appIntent);		       					 
		       			 }
		       			 catch(Exception e)
		       			 {
		       				Log.d("BarActions.onStart:","Starting player selector as current selected pck is gone");
		       				
							 // Same selector launch as the no-choice branch, so a replacement
							 // player can be picked.
							 Intent i = new Intent(getBaseContext(), ShowApps.class);
							 i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                    	
							 
							   //Send info about caller
							   extras.putCharSequence("CALLER", "SCREEN");						   
							   i.putExtras(extras);
							   startActivity(i);		                										 									                										 
							   
							   e.printStackTrace();
						   
		       			 }
							 
		                }				                								 

	   		}
		 }
	   else if (myAction.equals("CFG"))
	   {
		   Log.d("BarActions.onStart", "CFG clicked");
		   
		  { 
			 // Opens whichever activity handles this custom action, again needing NEW_TASK because
			 // the caller is a service.
			 Intent appIntent = new Intent("org.example.musiccontrol.action.MUSICCONTROL_OPEN");
			 
			 appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);						   
		     startActivity(appIntent); 		
		  }
	   }	   		   
	   else
	   {
		   // Any action not matched above, unknown codes included, only shows this toast before
		   // the service stops.
		   Toast.makeText(BarActions.this, "This requires pro version, coming soon", Toast.LENGTH_LONG).show();
	   }
  	 
  	   //Stop ALL
	   stopService(intent);
   }//End onStart

}
