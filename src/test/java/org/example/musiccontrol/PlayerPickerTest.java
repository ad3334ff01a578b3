/*
 * Exercises the player pickers end to end under Robolectric. Fake players are registered in the
 * shadow package manager. A picker is then opened from the settings screen, from the widget's
 * player button through the BarActions service, or directly as a list, and the tests check what
 * the pick returns, starts and stores. installPlayers must run before a picker opens, since the
 * picker lists players on a worker thread; open waits for that thread by polling the picker's
 * progress dialog. tap reads every row's label and clicks one view in the matching row, so a pick
 * depends on the row order the picker builds.
 */
package org.example.musiccontrol;

import static org.example.musiccontrol.Launcher.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class PlayerPickerTest {

    /** Installs an app whose activity can view an audio item; with launcher true it is also its launcher activity. */
    static ComponentName installPlayer(String pkg, String label, boolean launcher) {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        ComponentName cn = new ComponentName(pkg, pkg + ".Player");
        ActivityInfo info = pm.addActivityIfNotPresent(cn);
        info.nonLocalizedLabel = label;
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        // Radio gets only this VIEW filter with the content scheme, yet pickingFromTheList still
        // lists it, so this filter alone puts an app in ShowAppsList.
        view.addDataScheme("content");
        pm.addIntentFilterForActivity(cn, view);
        // Without the launcher filter an app is missing from the ShowApps grid, which shows "Amp
        // Zed Player" with no Radio. In the list it can be tapped but not chosen.
        if (launcher) {
            IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
            main.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(cn, main);
        }
        // Each player gets an 8x8 bitmap icon. The widget tests expect "icon=" in the first row
        // once the chosen player is installed, which needs an icon to load.
        pm.addActivityIcon(cn, new BitmapDrawable(app().getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        return cn;
    }

    /** Opens the picker and waits for its worker thread to list the players. */
    static <T extends Activity> T open(Class<T> picker, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(picker, intent).setup().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Polls at most 500 times with a 10 ms sleep, about five seconds, and idles the main
        // looper each round so the worker's posted result can run and dismiss the dialog. If the
        // dialog never closes, the activity is returned anyway and the row assertions fail.
        for (int i = 0; i < 500 && progress.isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        return activity;
    }

    /** Taps the view with this id in each row until the row named name, and returns the rows' names. */
    static String tap(Activity picker, int listId, int viewId, String name) {
        AdapterView<?> list = picker.findViewById(listId);
        StringBuilder names = new StringBuilder();
        // Every row is built and read, even after the match, so the returned string names all rows
        // in adapter order. The expected strings, such as "Amp Radio Zed Player", show the names
        // sorted.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Both the grid and the list row layouts hold the name in R.id.TextView01.
            String rowName = ((TextView) row.findViewById(R.id.TextView01)).getText().toString();
            names.append(rowName).append(' ');
            // The match is exact and case-sensitive. A name that is not present clicks nothing,
            // and the picker keeps whatever it had selected.
            if (rowName.equals(name)) {
                row.findViewById(viewId).performClick();
            }
        }
        return names.toString().trim();
    }

    /**
     * Installs two launchable players and one, Radio, that can only view content, so each picker's
     * filtering shows in the row names.
     */
    static void installPlayers() {
        installPlayer("com.example.zed", "Zed Player", true);
        installPlayer("com.example.amp", "Amp", true);
        installPlayer("com.example.radio", "Radio", false);
        // With checkActivities(true), Robolectric refuses to start an activity that no installed
        // component resolves, so a start aimed at an unknown player fails loudly.
        shadowOf(app()).checkActivities(true);
    }

    /**
     * On the settings path the player image starts ShowApps for a result with CALLER SETTING. Each
     * result is handed back to the screen by hand through receiveResult.
     */
    @Test
    public void pickingFromTheSettingsScreen() throws Exception {
        installPlayers();
        int id = bind(MusicControlWidgetProvider.class);
        MusicControlWidgetConfigure screen = configure(id);
        screen.findViewById(R.id.imageplayer).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("SETTING", request.intent.getStringExtra("CALLER"));
        // Clears the started-activity queue so the later assertNull proves that a pick made for
        // the settings screen starts no player.
        shadowOf(app()).clearNextStartedActivities();

        // Nothing picked: canceled, and the screen keeps its player.
        ShowApps picker = open(ShowApps.class, request.intent);
        picker.findViewById(R.id.selectme).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        // The label staying "Not Selected" shows that a canceled result leaves the screen's player
        // unchanged.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_CANCELED, shadowOf(picker).getResultIntent());
        assertEquals("Not Selected", ((TextView) screen.findViewById(R.id.textplayer)).getText().toString());

        picker = open(ShowApps.class, request.intent);
        assertEquals("Amp Zed Player", tap(picker, R.id.gridview, R.id.appicon, "Zed Player"));
        // The button shows the tapped player's label before the pick is confirmed with selectme.
        assertEquals("Zed Player", picker.button.getText().toString());
        picker.findViewById(R.id.selectme).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // SEL_PCK and SEL_CLASS carry the chosen package and activity back to the settings screen.
        assertEquals("com.example.zed", result.getStringExtra("SEL_PCK"));
        assertEquals("com.example.zed.Player", result.getStringExtra("SEL_CLASS"));
        assertNull(shadowOf(app()).getNextStartedActivity());

        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("Zed Player", ((TextView) screen.findViewById(R.id.textplayer)).getText().toString());
        // The choice is stored only when the add/update button is pressed. A fresh configure(id)
        // then reads the stored package back into the label.
        screen.findViewById(R.id.selected).performClick();
        WidgetPrefs prefs = new WidgetPrefs();
        prefs.load(app(), id);
        assertEquals("com.example.zed", prefs.mShowPlayernmpkg);
        assertEquals("Zed Player", ((TextView) configure(id).findViewById(R.id.textplayer)).getText().toString());
    }

    /** Starts BarActions as the widget's button does. */
    static void start(Intent intent) {
        // Runs onCreate, then onStartCommand once with start id 1 and the given intent, since
        // service intents sent by the app are only queued.
        Robolectric.buildService(BarActions.class, intent).create().startCommand(0, 1);
    }

    /**
     * The 2x1 widget's player button sends the MSS service intent. With no launchable stored
     * player, BarActions starts ShowApps with CALLER SCREEN; once a player is stored and
     * installed, it starts that player directly.
     */
    @Test
    public void pickingFromTheWidgetsPlayerButton() throws Exception {
        installPlayers();
        int id = bind(MusicControlWidgetProvider21.class);
        // Default prefs are stored first so the widget has a record before myModify draws it.
        new WidgetPrefs().store(app(), id);
        MusicControlWidgetProvider21.myModify(app(), widgets(), id, new WidgetPrefs());
        ((ViewGroup) view(id).findViewById(R.id.notify_row1)).getChildAt(1).performClick();
        // The click on notify_row1's second child, the player button, only queues a service
        // intent. It is taken here and replayed through start.
        Intent mss = shadowOf(app()).getNextStartedService();
        start(mss);
        Intent request = shadowOf(app()).getNextStartedActivity();
        assertEquals(ShowApps.class.getName(), request.getComponent().getClassName());
        assertEquals("SCREEN", request.getStringExtra("CALLER"));

        ShowApps picker = open(ShowApps.class, request);
        tap(picker, R.id.gridview, R.id.appicon, "Amp");
        picker.findViewById(R.id.selectme).performClick();
        // From the widget, a pick is launched at once as well as stored.
        assertEquals("com.example.amp.Player", shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // The first row now shows the chosen player's icon for the MSS action in place of the
        // theme's player picture.
        assertTrue(describe(id).startsWith("1: ppause_1=MPP icon=MSS#" + id + "\n"));

        // Replaying the same intent now starts Amp with no picker in between.
        start(mss);
        assertEquals("com.example.amp.Player", shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // Started with no extras: the picker still opens, and its pick is kept with no widget to redraw.
        Intent bare = new Intent(app(), BarActions.class).setAction("MSS");
        start(bare);
        request = shadowOf(app()).getNextStartedActivity();
        assertEquals("SCREEN", request.getStringExtra("CALLER"));
        picker = open(ShowApps.class, request);
        tap(picker, R.id.gridview, R.id.appicon, "Zed Player");
        picker.findViewById(R.id.selectme).performClick();
        assertEquals("com.example.zed.Player", shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // With both picked players uninstalled, the widget's intent and the bare one both fall
        // back to the picker.
        shadowOf(app().getPackageManager()).removePackage("com.example.amp");
        shadowOf(app().getPackageManager()).removePackage("com.example.zed");
        start(mss);
        assertEquals(ShowApps.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        start(bare);
        assertEquals(ShowApps.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * ShowAppsList lists every player that can view content, launchable or not. On select it
     * returns SEL_APP, starts the player and stores it for the widget named in the intent.
     */
    @Test
    public void pickingFromTheList() throws Exception {
        installPlayers();
        int id = bind(MusicControlWidgetProvider.class);
        new WidgetPrefs().store(app(), id);
        Intent intent = new Intent(app(), ShowAppsList.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        ShowAppsList picker = open(ShowAppsList.class, intent);
        // A player that can't be launched is not selected.
        assertEquals("Amp Radio Zed Player", tap(picker, R.id.ListView01, R.id.TextView01, "Radio"));
        assertEquals("Radio can't be launched.", picker.button.getText().toString());
        assertNull(picker.selectedPckNameGlobal);

        tap(picker, R.id.ListView01, R.id.TextView01, "Zed Player");
        picker.findViewById(R.id.selectme).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("Zed Player", shadowOf(picker).getResultIntent().getStringExtra("SEL_APP"));
        assertEquals("com.example.zed.Player", shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        WidgetPrefs prefs = new WidgetPrefs();
        prefs.load(app(), id);
        // The list path stores the activity class in mShowPlayernm, while the settings path is
        // checked through mShowPlayernmpkg.
        assertEquals("com.example.zed.Player", prefs.mShowPlayernm);
        assertTrue(describe(id).startsWith("1: ppause_1=MPP icon=MSS#" + id + "\n"));
    }
}
