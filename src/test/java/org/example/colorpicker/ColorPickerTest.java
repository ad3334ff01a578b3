/*
 * Robolectric tests of the picker. Some drive it through the sample screens as a user would;
 * others use a bare ColorPickerView laid out by hand. touch sends a down and an up at one point,
 * which both picks a part and sets its value. Picked results are read back from the default
 * SharedPreferences under each entry's key, so each flow checks both what the picker shows and
 * what is saved. clickPreference is also used by BarActionsTest.
 */
package org.example.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.example.musiccontrol.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerTest {

    /** Taps the preference with this key in the list, as a user would. */
    public static void clickPreference(android.preference.PreferenceActivity activity, String key) {
        // Searches the adapter's items rather than the visible rows, so an entry is found whatever
        // rows are on screen.
        ListView list = activity.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((android.preference.Preference) list.getAdapter().getItem(i)).getKey())) {
                // The click passes a null view; the idle below runs what the click posted, such as
                // showing a dialog or starting an activity.
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    static void touch(View view, float x, float y) {
        // Both events use the same point, so the down picks the part and the up leaves the value
        // there.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    static int panelColor(View root, int id) {
        // The cast holds because the panels are colored with setBackgroundColor.
        return ((ColorDrawable) root.findViewById(id).getBackground()).getColor();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void mainListsItsThreeEntries() {
        Main main = Robolectric.setupActivity(Main.class);
        ListView list = main.getListView();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Dialog", main.findPreference("dialog").getTitle());
        assertEquals("Activity", main.findPreference("activity").getTitle());
        assertEquals("Source code", main.findPreference("source_code").getTitle());
    }

    @Test
    public void dialogPicksAndStoresOnOkOnly() {
        Main main = Robolectric.setupActivity(Main.class);
        clickPreference(main, "dialog");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ColorPickerView picker = dialog.findViewById(R.id.color_picker_view);
        View root = picker.getRootView();
        // Nothing is stored yet, so the dialog opens on opaque white, shown in both the picker and
        // the old-color panel.
        assertEquals(0xFFFFFFFF, picker.getColor());
        assertEquals(0xFFFFFFFF, panelColor(root, R.id.old_color_panel));
        // The touch positions below depend on the dialog having been laid out.
        assertTrue(picker.getWidth() > 0);

        // x = width - 1 lands in the hue bar and y = height / 3 lies above the alpha bar. The hue
        // set here then colors the square touch that follows.
        touch(picker, picker.getWidth() - 1, picker.getHeight() / 3f);   // hue bar
        touch(picker, picker.getWidth() / 3f, picker.getHeight() / 3f);  // square
        // This is near the left end of the alpha bar, so alpha comes to about 5 / width * 255,
        // which is under 0x20 for any width over about 40 px.
        touch(picker, 5, picker.getHeight() - 1);                        // alpha bar, near transparent
        int picked = picker.getColor();
        assertNotEquals(0xFFFFFFFF, picked);
        assertTrue((picked >>> 24) < 0x20);
        assertEquals(picked, panelColor(root, R.id.new_color_panel));
        // The old panel keeps the starting color while the new one follows each touch.
        assertEquals(0xFFFFFFFF, panelColor(root, R.id.old_color_panel));

        // Cancel must store nothing under the "dialog" key.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs().contains("dialog"));

        clickPreference(main, "dialog");
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        picker = dialog.findViewById(R.id.color_picker_view);
        // Sets alpha to 0 at the left end of the alpha bar before picking in the square; Ok must
        // then store exactly that color, alpha included.
        touch(picker, 0, picker.getHeight() - 1);
        touch(picker, picker.getWidth() / 3f, picker.getHeight() / 3f);
        picked = picker.getColor();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(picked, prefs().getInt("dialog", 0));
    }

    @Test
    public void activityReturnsThePickedColorOnOk() {
        Main main = Robolectric.setupActivity(Main.class);
        clickPreference(main, "activity");
        Intent request = shadowOf(main).getNextStartedActivity();
        // Tapping "activity" starts ColorPickerActivity rather than showing it, so the test builds
        // the activity from that same intent.
        assertEquals(ColorPickerActivity.class.getName(), request.getComponent().getClassName());

        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, request).setup().get();
        ColorPickerView view = picker.findViewById(R.id.color_picker_view);
        // With nothing stored, the picker opens on opaque black.
        assertEquals(0xFF000000, view.getColor());
        // The top of the hue bar sets hue 0, then the top of the square sets value 1 and
        // saturation about 1/3, so the color is no longer black.
        touch(view, view.getWidth() - 1, 0);
        touch(view, view.getWidth() / 3f, 0);
        int picked = view.getColor();
        assertNotEquals(0xFF000000, picked);
        assertEquals(picked, panelColor(view.getRootView(), R.id.new_color_panel));
        picker.findViewById(R.id.ok_button).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Hands the result to Main, which must store the returned color under "activity".
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(picked, prefs().getInt("activity", 0));

        clickPreference(main, "activity");
        request = shadowOf(main).getNextStartedActivity();
        // The stored color comes back as the next request's "color" extra.
        assertEquals(picked, request.getIntExtra("color", 0));
        picker = Robolectric.buildActivity(ColorPickerActivity.class, request).setup().get();
        view = picker.findViewById(R.id.color_picker_view);
        // Changes the color and then cancels, so the stored color must stay as it was.
        touch(view, 0, 0);
        picker.findViewById(R.id.cancel_button).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(picked, prefs().getInt("activity", 0));
    }

    @Test
    public void sourceCodeOpensTheProjectPage() {
        Main main = Robolectric.setupActivity(Main.class);
        clickPreference(main, "source_code");
        // The entry opens the project page through an ACTION_VIEW intent.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://code.google.com/p/color-picker-view/"), view.getData());
    }

    @Test
    public void dialogAndReportsThePickedColor() {
        // An array, so the anonymous listener can write the reported color into it.
        final int[] reported = { 0 };
        ColorPickerDialogAnd dialog = new ColorPickerDialogAnd(RuntimeEnvironment.getApplication(),
                new ColorPickerDialogAnd.OnColorChangedListener() {
                    public void colorChanged(int color) {
                        reported[0] = color;
                    }
                }, 0xFF00FF00);
        // show() and the idle build the dialog's views and buttons before they are looked up.
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        ColorPickerView picker = dialog.findViewById(R.id.color_picker_view);
        assertEquals(0xFF00FF00, picker.getColor());
        // The center of the view falls in the square and moves saturation and value away from pure
        // green.
        touch(picker, picker.getWidth() / 2f, picker.getHeight() / 2f);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Ok must report exactly what the picker holds at the moment of the tap.
        assertEquals(picker.getColor(), reported[0]);
        assertNotEquals(0xFF00FF00, reported[0]);
    }

    /** A view laid out at 340 x 340 px (density 1): square 300 x 300, hue bar x 310-340, alpha bar y 310-340. */
    private ColorPickerView laidOutPicker() {
        ColorPickerView picker = new ColorPickerView(RuntimeEnvironment.getApplication());
        // The alpha bar is made visible before layout so onSizeChanged leaves room for it.
        picker.setAlphaSliderVisible(true);
        // layout() sizes the view directly, with no measure pass, so the rectangles come from
        // these 340 x 340 px.
        picker.layout(0, 0, 340, 340);
        return picker;
    }

    @Test
    public void touchesMapToHueSaturationValueAndAlpha() {
        ColorPickerView picker = laidOutPicker();
        // White has hue 0, so the top right of the square then gives pure red.
        picker.setColor(0xFFFFFFFF);
        touch(picker, 300, 0);              // top right of the square at hue 0
        assertEquals(0xFFFF0000, picker.getColor());
        // Value 0 along the bottom edge gives black whatever the saturation.
        touch(picker, 150, 300);            // bottom of the square
        assertEquals(0xFF000000, picker.getColor());
        // Returns to full saturation and value so the hue changes below show as pure colors.
        touch(picker, 300, 0);
        // y 100 on a hue bar 300 high is 1/3 of 360, which is hue 120.
        touch(picker, 320, 100);            // hue 120: green
        assertEquals(0xFF00FF00, picker.getColor());
        // x 339 is inside the bar's 310-340 range, and y 200 gives 2/3, which is hue 240.
        touch(picker, 339, 200);            // hue 240: blue
        assertEquals(0xFF0000FF, picker.getColor());
        // Alpha 0 keeps the RGB values, giving transparent blue.
        touch(picker, 0, 320);              // left of the alpha bar: transparent
        assertEquals(0x000000FF, picker.getColor());
        // x 340 is the right edge, which inside() includes, so alpha becomes 255.
        touch(picker, 340, 320);
        assertEquals(0xFF0000FF, picker.getColor());
    }

    @Test
    public void alphaBarIgnoredWhenHiddenAndDragStaysOnItsPart() {
        ColorPickerView picker = laidOutPicker();
        // With the bar hidden and a 300-high layout, the square and hue bar fill the full height.
        picker.setAlphaSliderVisible(false);
        picker.layout(0, 0, 340, 300);
        picker.setColor(0xFF0000FF);
        // y 320 lies below every shown part, so the down is refused and the color stays.
        touch(picker, 0, 320);
        assertEquals(0xFF0000FF, picker.getColor());
        // A drag that starts on the hue bar and moves over the square keeps changing the hue.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 320, 0, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 100, 0));
        // The move to (10, 100) stays on the hue bar: 100 / 300 gives hue 120, which is green at
        // full saturation and value.
        assertEquals(0xFF00FF00, picker.getColor());
    }

    @Test
    public void setColorThenGetColorGivesItBack() {
        ColorPickerView picker = laidOutPicker();
        // The set includes fully transparent black and a grey; the alpha bar is shown, so alpha
        // survives the round trip.
        for (int color : new int[] { 0x80123456, 0xFFABCDEF, 0x00000000, 0xFF7F7F7F }) {
            picker.setColor(color);
            assertEquals(color, picker.getColor());
        }
    }
}
