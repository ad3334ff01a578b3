/*
 * Tests of the BarActions service. Each test starts the service with one action string through run
 * and checks the effects through Robolectric's shadows of the audio, wifi, Bluetooth, location and
 * settings services, and through the broadcasts sent, the toasts shown and the activities started.
 * Broadcast and started-activity lists build up over a test, so later checks read them by index or
 * take the next entry in order. The last test covers Prefs, whose checkbox entries decide what
 * BuildRemoteViews.getOpt reads.
 */
package org.example.musiccontrol;

import static org.example.musiccontrol.Launcher.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.preference.CheckBoxPreference;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ListView;

import java.util.List;

import org.example.colorpicker.ColorPickerTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BarActionsTest {

    /** Starts BarActions with the action, as a widget button does, and checks that it stops itself. */
    static void run(String action) {
        PlayerPickerTest.start(new Intent(app(), BarActions.class).setAction(action));
        // Runs what the start posted before checking. The next stopped service must carry the same
        // action, so every action has to end by stopping the service.
        idle();
        assertEquals(action, shadowOf(app()).getNextStoppedService().getAction());
    }

    @Test
    public void mediaKeysAreDownUpPairs() {
        run("MPP");
        run("MPS");
        run("MNS");
        StringBuilder got = new StringBuilder();
        // Every broadcast sent so far, in order, must be a media button intent; the string records
        // each key and its direction.
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            KeyEvent e = sent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            assertEquals(Intent.ACTION_MEDIA_BUTTON, sent.getAction());
            got.append(e.getKeyCode()).append(e.getAction() == KeyEvent.ACTION_DOWN ? " down " : " up ");
        }
        // MPP, MPS and MNS each send a down then an up, for play-pause, previous and next in turn.
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE + " down " + KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE + " up "
                + KeyEvent.KEYCODE_MEDIA_PREVIOUS + " down " + KeyEvent.KEYCODE_MEDIA_PREVIOUS + " up "
                + KeyEvent.KEYCODE_MEDIA_NEXT + " down " + KeyEvent.KEYCODE_MEDIA_NEXT + " up ", got.toString());
    }

    @Test
    public void volumeButtonsStepMusicVolumeByTwo() {
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // From volume 7, MPA goes down two to 5, and two MNA runs go up two each to 9.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        run("MPA");
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        run("MNA");
        run("MNA");
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void wifiAndBluetoothToggle() {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        // Starting from off, the first WIFI turns wifi on and the second turns it off again, each
        // with its own toast.
        wifi.setWifiEnabled(false);
        run("WIFI");
        assertTrue(wifi.isWifiEnabled());
        assertEquals("Starting Wifi", ShadowToast.getTextOfLatestToast());
        run("WIFI");
        assertFalse(wifi.isWifiEnabled());
        assertEquals("Stopping Wifi", ShadowToast.getTextOfLatestToast());

        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is checked the same way, through the default adapter's shadow.
        shadowOf(bt).setEnabled(false);
        run("BT");
        assertTrue(bt.isEnabled());
        assertEquals("Starting Bluetooth", ShadowToast.getTextOfLatestToast());
        run("BT");
        assertFalse(bt.isEnabled());
        assertEquals("Stopping Bluetooth", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bluetoothNotSupportedWithoutAnAdapter() {
        // With Bluetooth reported as unsupported, BT only shows a toast.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        run("BT");
        assertEquals("Bluetooth not supported on this device", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gpsOpensTheLocationSettings() {
        // With the GPS provider off, the action shows a toast and opens the location source
        // settings.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        run("GPS");
        assertEquals("Starting GPS", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
    }

    @Test
    public void ringerSwitchesBetweenNormalAndVibrate() {
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        run("RINGER");
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        run("RINGER");
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void rotationAndAirplaneModeFlip() throws Exception {
        // Rotation starts off and airplane mode starts on, so each flip can be seen.
        Settings.System.putInt(app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        Settings.System.putInt(app().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
        run("ACCEL");
        run("AIRP");
        assertEquals(1, Settings.System.getInt(app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(0, Settings.System.getInt(app().getContentResolver(), Settings.System.AIRPLANE_MODE_ON));
        // Each flip sends a broadcast: rotation first, then airplane mode with state false because
        // it was turned off.
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        assertEquals("android.intent.action.ACCELEROMETER_ROTATION", sent.get(0).getAction());
        assertEquals(Intent.ACTION_AIRPLANE_MODE_CHANGED, sent.get(1).getAction());
        assertFalse(sent.get(1).getBooleanExtra("state", true));
        run("ACCEL");
        assertEquals(0, Settings.System.getInt(app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        run("AIRP");
        // Index 3 is the airplane broadcast of the second round, following the second rotation
        // broadcast at index 2; its state is now true.
        assertTrue(shadowOf(app()).getBroadcastIntents().get(3).getBooleanExtra("state", false));
    }

    @Test
    public void settingNeverSetIsNotSupported() {
        // Neither setting has been written in this test, so both read as missing: each shows a
        // toast and nothing is broadcast.
        run("ACCEL");
        assertEquals("Accelerometer not supported on this device", ShadowToast.getTextOfLatestToast());
        run("AIRP");
        assertEquals("Airplane mode not supported on this device", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void settingsButtonOpensPrefs() {
        run("CFG");
        Intent open = shadowOf(app()).getNextStartedActivity();
        // CFG starts an activity whose intent resolves to Prefs.
        assertEquals(Prefs.class.getName(), app().getPackageManager().resolveActivity(open, 0).activityInfo.name);
    }

    @Test
    public void noneUnknownAndMcf() {
        // NONE shows its own toast, and XYZ, which is not a known action, gets the pro-version
        // toast.
        run("NONE");
        assertEquals("My Camera Service Started", ShadowToast.getTextOfLatestToast());
        run("XYZ");
        assertEquals("This requires pro version, coming soon", ShadowToast.getTextOfLatestToast());
        // Clears the earlier toasts so the count checks MCF alone.
        ShadowToast.reset();
        run("MCF");
        // MCF must show nothing, start nothing and send nothing.
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(shadowOf(app()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void prefsStoresEachSettingForGetOpt() {
        Prefs prefs = Robolectric.setupActivity(Prefs.class);
        ListView list = prefs.getListView();
        // Prefs has fourteen entries, the first of them a checkbox.
        assertEquals(14, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0) instanceof CheckBoxPreference);
        // getOpt for R.string.WF reads false until the "WF" entry is clicked; R.string.app_name,
        // which no entry uses, also reads false.
        assertFalse(BuildRemoteViews.getOpt(R.string.WF, prefs));
        ColorPickerTest.clickPreference(prefs, "WF");
        ColorPickerTest.clickPreference(prefs, "MNA");
        assertTrue(BuildRemoteViews.getOpt(R.string.WF, prefs));
        assertTrue(BuildRemoteViews.getOpt(R.string.MNA, prefs));
        assertFalse(BuildRemoteViews.getOpt(R.string.BT, prefs));
        assertFalse(BuildRemoteViews.getOpt(R.string.app_name, prefs));

        // Back must finish Prefs with RESULT_OK and a SEL_APP string extra in its result.
        prefs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(prefs.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(prefs).getResultCode());
        assertEquals("MyName", shadowOf(prefs).getResultIntent().getStringExtra("SEL_APP"));
    }
}
