/*
 * Every launcher step goes through Launcher, so widget ids come from its shared counter: 1 and 2
 * when this runs alone. Printing is its only output; it asserts nothing and fails only if a step
 * throws.
 */
package org.example.musiccontrol;

import static org.example.musiccontrol.Launcher.*;

import android.preference.PreferenceActivity;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example, not a test: places a 1x1 and a 2x1 widget through their settings screen,
 * prints what each shows, then opens the two launcher screens and prints their entries.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenExample {

    @Test
    public void run() throws Exception {
        for (Class<?> provider : new Class<?>[] { MusicControlWidgetProvider.class, MusicControlWidgetProvider21.class }) {
            int id = bind(provider);
            MusicControlWidgetConfigure screen = configure(id);
            screen.findViewById(R.id.QueGroup1).performClick();
            screen.findViewById(R.id.selected).performClick();
            // describe clicks every button, so printing the table also starts each button's
            // target.
            System.out.println("Widget " + id + " (" + provider.getSimpleName() + "), each row's buttons = what a click starts:\n" + describe(id));
        }
        for (Class<? extends PreferenceActivity> screen : new Class[] { Prefs.class, org.example.colorpicker.Main.class }) {
            // setupActivity runs the screen's lifecycle so its list adapter is filled before it is
            // read.
            ListAdapter entries = Robolectric.setupActivity(screen).getListView().getAdapter();
            System.out.println(screen.getName() + ":");
            for (int i = 0; i < entries.getCount(); i++) {
                System.out.println("  " + ((android.preference.Preference) entries.getItem(i)).getTitle());
            }
        }
    }
}
