/*
 * Starts MainActivity in Robolectric on photos written to temporary PNG files and checks what its
 * photo view shows: the decoded photo, a finish with a toast when the file does not decode, and
 * the filter button stepping through all 49 presets.
 */
package com.bramerel.collage.musically.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import heart.tiplaydev.photoeditor.R;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsThePhotoOfItsIntent() throws Exception {
        Bitmap photo = Photos.gradient(60, 40);
        MainActivity activity = Photos.start(photo);
        Bitmap shown = Photos.shown(activity);
        assertFalse(activity.isFinishing());
        assertEquals(60, shown.getWidth());
        // The gradient gives each pixel its own colour, here red 37, green 21, blue 128, so equal
        // pixels after the PNG round trip show the same spot was decoded.
        assertEquals(photo.getPixel(37, 21), shown.getPixel(37, 21));
    }

    @Test
    public void finishesWithAMessageWhenNothingDecodes() throws Exception {
        // A .png name with text inside, so the failed decode and not the name leads to finish.
        File notAPhoto = File.createTempFile("notes", ".png");
        try (FileWriter writer = new FileWriter(notAPhoto)) {
            writer.write("not an image");
        }
        MainActivity activity = Photos.start(notAPhoto.getPath());
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.photo_not_opened), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filterButtonShowsTheNextFilterEachPress() throws Exception {
        Bitmap photo = Photos.gradient(40, 30);
        MainActivity activity = Photos.start(photo);
        // Starting from photo, the first press is compared with the unfiltered photo twice.
        Bitmap before = photo;
        for (int press = 0; press < 49; press++) {
            Photos.click(activity, R.id.button_filter);
            Bitmap shown = Photos.shown(activity);
            assertFalse("filter " + press, shown.sameAs(photo));
            assertFalse("filter " + press, shown.sameAs(before));
            before = shown;
            // Press 34 applies preset 34, since the index starts at 0 and each press adds 1.
            if (press == 34) {
                // the first black-and-white filter
                int pixel = shown.getPixel(30, 10);
                assertEquals(Color.red(pixel), Color.green(pixel));
                assertEquals(Color.green(pixel), Color.blue(pixel));
            }
        }
        // back to the first filter after the last
        Photos.click(activity, R.id.button_filter);
        // The 49 presses bring the index back to 0, so these two presses apply presets 0 and 1.
        Photos.click(activity, R.id.button_filter);
        assertNotEquals(photo.getPixel(5, 5), Photos.shown(activity).getPixel(5, 5));
    }
}
