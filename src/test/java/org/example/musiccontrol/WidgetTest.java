/*
 * Drives the widget's settings screen, its two providers, the boot receiver and BuildRemoteViews
 * under Robolectric, checking both the stored WidgetPrefs and the drawn views. A widget is bound,
 * configured through the screen or by storing prefs directly, then redrawn by an update or boot
 * broadcast or by myModify. The expected describe strings list four rows of picture=action pairs,
 * with #id where an action carries the widget id. The theme digit picks each picture's suffix, the
 * three check boxes choose which rows appear, and the provider class decides the layout size.
 */
package org.example.musiccontrol;

import static org.example.musiccontrol.Launcher.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;

import org.example.colorpicker.ColorPickerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * performClick toggles a check box, so the click happens only when its state differs from the
     * wanted one.
     */
    static void check(Activity a, int id, boolean on) {
        if (((android.widget.CompoundButton) a.findViewById(id)).isChecked() != on) {
            a.findViewById(id).performClick();
        }
    }

    @Test
    public void placingA1x1WidgetStoresTheChoicesAndDrawsIt() throws Exception {
        int id = bind(MusicControlWidgetProvider.class);
        MusicControlWidgetConfigure screen = configure(id);
        Button add = screen.findViewById(R.id.selected);
        // A new widget's button reads "Add Widget"; reopening the screen for a stored widget reads
        // "Update Widget".
        assertEquals("Add Widget", add.getText().toString());
        screen.findViewById(R.id.theme2).performClick();
        check(screen, R.id.QueGroup1, true);
        check(screen, R.id.QueGroup2, true);
        check(screen, R.id.QueGroup3, true);
        screen.findViewById(R.id.imagebkgcolor).performClick();
        // Idling lets the color dialog show before it is fetched as the latest dialog.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ColorPickerView picker = dialog.findViewById(R.id.color_picker_view);
        // A touch at (0,0) picks a color. After the positive button confirms it, the stored
        // background reads 0xFFFFFFFF.
        picker.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 0, 0, 0));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        add.performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        WidgetPrefs prefs = new WidgetPrefs();
        assertTrue(prefs.load(app(), id));
        // The theme2 radio stores "2", and with all three groups checked the mode is "MV".
        assertEquals("2", prefs.mShowTheme);
        assertEquals("MV", prefs.mShowMode);
        assertEquals(0xFFFFFFFF, background(id));
        // With every group on, row 1 holds play/pause and the player button, row 2 the settings
        // button, and rows 3 and 4 the song and album skips.
        assertEquals("1: ppause_2=MPP player_2=MSS#" + id + "\n"
                + "2: settings_2=.MusicControlWidgetConfigure#" + id + "\n"
                + "3: psong_2=MPS nsong_2=MNS\n"
                + "4: palbum_2=MPA nalbum_2=MNA\n", describe(id));

        // The settings button opens the settings screen again, for this widget.
        view(id).findViewById(R.id.notify_row2).findViewById(R.id.imageOne).performClick();
        Intent open = shadowOf(app()).getNextStartedActivity();
        // The started intent carries the widget id, so the new screen loads the stored choices.
        MusicControlWidgetConfigure again = Robolectric.buildActivity(MusicControlWidgetConfigure.class, open).setup().get();
        assertEquals("Update Widget", ((Button) again.findViewById(R.id.selected)).getText().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.theme2)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.QueGroup1)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.QueGroup2)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.QueGroup3)).isChecked());
    }

    @Test
    public void placingA2x1WidgetDrawsItsOwnRows() throws Exception {
        int id = bind(MusicControlWidgetProvider21.class);
        MusicControlWidgetConfigure screen = configure(id);
        screen.findViewById(R.id.theme3).performClick();
        check(screen, R.id.QueGroup1, true);
        check(screen, R.id.QueGroup2, false);
        check(screen, R.id.QueGroup3, false);
        screen.findViewById(R.id.selected).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // With only group 1 on, the 2x1 layout has no player or settings buttons. It puts both
        // previous buttons in row 3 and both next buttons in row 4, where the 1x1 groups songs in
        // row 3 and albums in row 4.
        assertEquals("1: ppause_3=MPP\n2:\n"
                + "3: psong_3=MPS palbum_3=MPA\n"
                + "4: nsong_3=MNS nalbum_3=MNA\n", describe(id));
    }

    @Test
    public void cancelStoresNothingAndNoIdClosesAtOnce() throws Exception {
        int id = bind(MusicControlWidgetProvider.class);
        MusicControlWidgetConfigure screen = configure(id);
        screen.findViewById(R.id.theme4).performClick();
        screen.findViewById(R.id.cancel).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // load returns false because cancel stored nothing for this id.
        assertFalse(new WidgetPrefs().load(app(), id));

        // Started with no widget id extra, the screen finishes during setup with RESULT_CANCELED.
        MusicControlWidgetConfigure noId = Robolectric.buildActivity(MusicControlWidgetConfigure.class).setup().get();
        assertTrue(noId.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noId).getResultCode());
    }

    /**
     * Binds a widget and stores prefs for it directly, with the player and settings buttons off,
     * so no settings screen is needed.
     */
    static int placeStored(Class<?> provider, String theme, String mode) throws Exception {
        int id = bind(provider);
        WidgetPrefs prefs = new WidgetPrefs();
        prefs.mShowTheme = theme;
        prefs.mShowMode = mode;
        prefs.mShowPlayer = false;
        prefs.mShowConfig = false;
        prefs.store(app(), id);
        return id;
    }

    @Test
    public void updateRedrawsEachWidgetFromItsOwnPrefsAndDeleteRemovesThem() throws Exception {
        int a = placeStored(MusicControlWidgetProvider.class, "1", "MS");
        int b = placeStored(MusicControlWidgetProvider.class, "4", "MV");
        broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setClass(app(), MusicControlWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { a, b }));
        // Mode MS gives only song buttons in row 3, while MV adds album buttons in row 4. Each
        // widget uses its own theme digit.
        assertEquals("1: ppause_1=MPP\n2:\n3: psong_1=MPS nsong_1=MNS\n4:\n", describe(a));
        assertEquals("1: ppause_4=MPP\n2:\n3: psong_4=MPS nsong_4=MNS\n4: palbum_4=MPA nalbum_4=MNA\n", describe(b));

        // Deleting widget a removes only its prefs; b's prefs still load.
        delete(MusicControlWidgetProvider.class, a);
        assertFalse(new WidgetPrefs().load(app(), a));
        assertTrue(new WidgetPrefs().load(app(), b));
    }

    @Test
    public void bootRedrawsEveryPlaced1x1Widget() throws Exception {
        int a = placeStored(MusicControlWidgetProvider.class, "3", "MS");
        int b = placeStored(MusicControlWidgetProvider.class, "2", "MS");
        // Boot completed goes to MusicControlReceiver, and each 1x1 widget is redrawn with its own
        // stored theme.
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app(), MusicControlReceiver.class));
        assertEquals("1: ppause_3=MPP\n2:\n3: psong_3=MPS nsong_3=MNS\n4:\n", describe(a));
        assertEquals("1: ppause_2=MPP\n2:\n3: psong_2=MPS nsong_2=MNS\n4:\n", describe(b));
    }

    @Test
    public void layoutFollowsTheProviderModeAndSettingsButton() throws Exception {
        int one = bind(MusicControlWidgetProvider.class);
        int two = bind(MusicControlWidgetProvider21.class);
        // MV with the settings button gives c_v and MV without it gives n_v, while MS gives c_vn
        // either way. The 11 or 21 prefix follows the id's provider.
        Object[][] cases = {
            { one, "MV", true, R.layout.widget11c_v }, { one, "MS", true, R.layout.widget11c_vn },
            { one, "MV", false, R.layout.widget11n_v }, { one, "MS", false, R.layout.widget11c_vn },
            { two, "MV", true, R.layout.widget21c_v }, { two, "MS", true, R.layout.widget21c_vn },
            { two, "MV", false, R.layout.widget21n_v }, { two, "MS", false, R.layout.widget21c_vn } };
        for (Object[] c : cases) {
            WidgetPrefs prefs = new WidgetPrefs();
            prefs.mShowMode = (String) c[1];
            prefs.mShowConfig = (Boolean) c[2];
            // The widget's provider decides the size, whatever mode the caller passes.
            assertEquals(c[3], new BuildRemoteViews().buildRemoteViews(app(), "11", (Integer) c[0], prefs).getLayoutId());
        }
    }

    @Test
    public void eachThemeHasItsOwnPicturesAndTheInstalledPlayerShowsItsIcon() throws Exception {
        int id = bind(MusicControlWidgetProvider.class);
        WidgetPrefs prefs = new WidgetPrefs();
        prefs.mShowMode = "MV";
        // The player points at a package that is not installed yet, so each theme shows its own
        // player picture.
        prefs.mShowPlayernmpkg = "com.example.gone";
        prefs.mShowPlayernm = "com.example.gone.Player";
        // For themes 1 to 4, every picture's suffix follows the theme digit.
        for (int t = 1; t <= 4; t++) {
            prefs.mShowTheme = Integer.toString(t);
            MusicControlWidgetProvider.myModify(app(), widgets(), id, prefs);
            assertEquals(String.format("1: ppause_%1$d=MPP player_%1$d=MSS#%2$d\n"
                    + "2: settings_%1$d=.MusicControlWidgetConfigure#%2$d\n"
                    + "3: psong_%1$d=MPS nsong_%1$d=MNS\n4: palbum_%1$d=MPA nalbum_%1$d=MNA\n", t, id), describe(id));
        }
        // Once that package is installed, the first row shows its icon in place of player_4.
        PlayerPickerTest.installPlayer("com.example.gone", "Gone", true);
        MusicControlWidgetProvider.myModify(app(), widgets(), id, prefs);
        assertTrue(describe(id).startsWith("1: ppause_4=MPP icon=MSS#" + id + "\n"));
    }
}
