package org.example.musiccontrol;

import static org.example.musiccontrol.Launcher.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        view.addDataScheme("content");
        pm.addIntentFilterForActivity(cn, view);
        if (launcher) {
            IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
            main.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(cn, main);
        }
        pm.addActivityIcon(cn, new BitmapDrawable(app().getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        return cn;
    }

    @Test
    public void placeholder() {
    }
}
