/*
 * Calls the app's public helpers directly, with no widget or activity: image resizing, a colored
 * rectangle view drawn into a bitmap, and AppRow.insertAppInList. NATIVE graphics mode gives
 * bitmaps real pixels, which the drawing test reads back.
 */
package org.example.musiccontrol;

import static org.example.musiccontrol.Launcher.app;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublicCallsTest {

    @Test
    public void resizeImageScalesEachAxisOnItsOwn() {
        // Asking for 100 by 30 gives exactly that size, so each axis is scaled on its own and the
        // aspect ratio is not kept.
        Bitmap resized = ((BitmapDrawable) BuildRemoteViews.resizeImage(app(), R.drawable.ppause_1, 100, 30)).getBitmap();
        assertEquals(100, resized.getWidth());
        assertEquals(30, resized.getHeight());
    }

    @Test
    public void customDrawableViewFillsItsRectangle() {
        Bitmap bitmap = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        // CustomDrawableView is an inner class, so it needs an outer BuildRemoteViews instance.
        new BuildRemoteViews().new CustomDrawableView(app(), 0xFF3366CC).draw(new Canvas(bitmap));
        // On a 400x100 bitmap the fill covers (10,10) through (309,59) inclusive. The pixels just
        // outside, at x 9 and 310 and at y 9 and 60, stay transparent.
        assertEquals(0xFF3366CC, bitmap.getPixel(10, 10));
        assertEquals(0xFF3366CC, bitmap.getPixel(309, 59));
        assertEquals(0, bitmap.getPixel(9, 30));
        assertEquals(0, bitmap.getPixel(310, 30));
        assertEquals(0, bitmap.getPixel(100, 60));
        assertEquals(0, bitmap.getPixel(100, 9));
    }

    static List<AppRow> rows(String... indexes) {
        List<AppRow> rows = new ArrayList<AppRow>();
        for (String i : indexes) {
            // Index "2", for example, gives a row named app2 with package pck2.
            rows.add(new AppRow(i, "icon" + i, "app" + i, "pck" + i, "0", "0"));
        }
        return rows;
    }

    static String show(List<AppRow> rows) {
        StringBuilder sb = new StringBuilder();
        for (AppRow r : rows) {
            sb.append(r.getAppIndex()).append('=').append(r.getAppName()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void insertAppInListPlacesTheRowAndRenumbers() {
        List<AppRow> rows = rows("1", "2", "3");
        for (int addshift = 1; addshift <= 2; addshift++) {
            // Position 1 adds "Select app" after the first row, while position 2 adds "New" after
            // the second. Indexes are renumbered from 1, and addshift 1 or 2 gives the same
            // output.
            assertEquals("1=app1 2=Select app 3=app2 4=app3", show(AppRow.insertAppInList(rows, 1, addshift, 2)));
            assertEquals("1=app1 2=app2 3=New 4=app3", show(AppRow.insertAppInList(rows, 2, addshift, 2)));
        }
        // Rows indexed 5 and 7 get no new row; they are only renumbered 1 and 2.
        assertEquals("1=app5 2=app7", show(AppRow.insertAppInList(rows("5", "7"), 1, 1, 2)));
        // The input list is still unchanged after all the calls, so each call returns a new list.
        assertEquals("1=app1 2=app2 3=app3", show(rows));
    }

    @Test(expected = NumberFormatException.class)
    public void insertAppInListRejectsANonNumericIndex() {
        // The index "x" is parsed as a number and throws NumberFormatException.
        AppRow.insertAppInList(rows("1", "x"), 1, 1, 2);
    }
}
