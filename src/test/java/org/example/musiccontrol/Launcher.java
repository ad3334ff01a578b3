/*
 * Static helpers over Robolectric's shadow AppWidgetManager and ShadowApplication, used by the
 * widget tests in place of a launcher. bind must run before configure, view, background or
 * describe for an id, because they all look the id up in the shadow manager. broadcast and
 * describe idle the main looper so receivers and click handlers finish before results are read.
 */
package org.example.musiccontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * Does a launcher's part under Robolectric, and no more: binds widget ids to their providers as
 * the manifest declares them, opens a widget's settings screen, delivers broadcasts, and reads
 * back what a widget shows and what each of its buttons starts.
 */
class Launcher {
    /**
     * Shared by every test in the run, so ids keep rising across tests and never repeat.
     */
    private static int nextId = 1;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static AppWidgetManager widgets() {
        return AppWidgetManager.getInstance(app());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds a new widget id to the provider, with the info its manifest entry points at. */
    static int bind(Class<?> provider) throws Exception {
        ComponentName cn = new ComponentName(app(), provider);
        // The provider's receiver meta-data names the XML resource holding the widget info.
        int xmlId = app().getPackageManager().getReceiverInfo(cn, android.content.pm.PackageManager.GET_META_DATA)
                .metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        XmlResourceParser xml = app().getResources().getXml(xmlId);
        // Skips to the first start tag, the root element, which holds the info attributes.
        while (xml.next() != XmlResourceParser.START_TAG) { }
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = cn;
        // The configure attribute is taken as a full class name within this package.
        info.configure = new ComponentName(app().getPackageName(),
                xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure"));
        int id = nextId++;
        shadowOf(widgets()).addBoundWidget(id, info);
        return id;
    }

    /** Opens the widget's settings screen, as a launcher does when the widget is placed. */
    static MusicControlWidgetConfigure configure(int id) {
        // Targets the configure activity that bind recorded and carries the widget id, as a
        // launcher's intent does.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setComponent(widgets().getAppWidgetInfo(id).configure)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        return Robolectric.buildActivity(MusicControlWidgetConfigure.class, intent).setup().get();
    }

    static void broadcast(Intent intent) {
        app().sendBroadcast(intent);
        // Idles so the receiver has run before the caller checks its effects.
        idle();
    }

    /** Removes the widget from the home screen, then tells its provider. */
    static void delete(Class<?> provider, int id) {
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getField(shadowOf(widgets()), "widgetInfos")).remove(id);
        // The entry is removed first, so the id is already gone from the manager when the provider
        // gets the delete broadcast.
        broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app(), provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
    }

    static View view(int id) {
        return shadowOf(widgets()).getViewFor(id);
    }

    static int background(int id) {
        // The widget's background color, read from notify_main's ColorDrawable.
        return ((ColorDrawable) view(id).findViewById(R.id.notify_main).getBackground()).getColor();
    }

    /**
     * One line a row: each button's picture and what its click starts, e.g.
     * "1: ppause_1=MPP player_1=MSS#3".
     */
    static String describe(int id) {
        StringBuilder sb = new StringBuilder();
        // The four rows are read in order, and every ImageView in a row is treated as a button.
        int[] rows = { R.id.notify_row1, R.id.notify_row2, R.id.notify_row3, R.id.notify_row4 };
        ShadowApplication shadowApp = shadowOf(app());
        for (int r = 0; r < rows.length; r++) {
            ViewGroup row = view(id).findViewById(rows[r]);
            sb.append(r + 1).append(":");
            for (int i = 0; i < row.getChildCount(); i++) {
                ImageView button = (ImageView) row.getChildAt(i);
                // The resource id the drawable was made from; a value of 0 or less means no
                // resource and is written as "icon".
                int res = shadowOf(button.getDrawable()).getCreatedFromResId();
                sb.append(' ').append(res > 0 ? app().getResources().getResourceEntryName(res) : "icon");
                // Clicking fires the button's intent, and the click's target is then read from the
                // started queues.
                button.performClick();
                idle();
                // A started service is looked for first, and an activity only when no service was
                // started; each entry taken leaves its queue, so the next click reads its own.
                Intent started = shadowApp.getNextStartedService();
                if (started == null) {
                    started = shadowApp.getNextStartedActivity();
                }
                // Writes the intent's action when it has one, otherwise the short class name of
                // its target.
                sb.append('=').append(started.getAction() != null ? started.getAction()
                        : started.getComponent().getShortClassName());
                // The widget id, when the intent carries one, follows a '#'.
                if (started.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                    sb.append('#').append(started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
                }
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}
