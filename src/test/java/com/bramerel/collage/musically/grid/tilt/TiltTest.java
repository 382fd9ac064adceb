/*
 * Robolectric tests of the tilt screen. The first drives MainActivity through the Photos helpers,
 * opening the tilt fragment with its button each time; a mode applied with OK must be kept for the
 * next opening, while a mode dismissed with Cancel must not. The second builds a TiltView directly
 * from solid red and blue bitmaps and checks, mode by mode, where the mask is drawn.
 */
package com.bramerel.collage.musically.grid.tilt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.bramerel.collage.musically.grid.MainActivity;
import com.bramerel.collage.musically.grid.Photos;

import heart.tiplaydev.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TiltTest {

    /**
     * Clicks the tilt button and returns whatever fragment then occupies the screen container.
     */
    static TiltFragment open(MainActivity activity) {
        Photos.click(activity, R.id.button_tilt);
        return (TiltFragment) activity.getFragmentManager().findFragmentById(R.id.screen_container);
    }

    @Test
    public void keepsTheAppliedModeForTheNextTime() throws Exception {
        MainActivity activity = Photos.start(Photos.gradient(80, 60));
        TiltFragment tilt = open(activity);
        // A fresh tilt screen has no saved settings yet.
        assertNull(tilt.settings);
        Photos.click(activity, R.id.tilt_button_radial);
        Photos.click(activity, R.id.tilt_ok);
        // OK removes the fragment, leaving the container empty.
        assertNull(activity.getFragmentManager().findFragmentById(R.id.screen_container));

        tilt = open(activity);
        assertEquals(TiltSettings.TiltMode.RADIAL, tilt.settings.mode);
        ColorDrawable highlight = (ColorDrawable) activity.findViewById(R.id.tilt_button_radial).getBackground();
        // On reopening, the saved radial mode's button shows the pressed colour.
        assertEquals(activity.getColor(R.color.lib_footer_button_color_pressed), highlight.getColor());

        Photos.click(activity, R.id.tilt_button_linear);
        Photos.click(activity, R.id.tilt_cancel);
        // Linear was picked but then cancelled, so the next opening still holds radial.
        assertEquals(TiltSettings.TiltMode.RADIAL, open(activity).settings.mode);
    }

    @Test
    public void drawsTheMaskOutsideTheFocusOnly() {
        Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        Bitmap mask = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        mask.eraseColor(Color.BLUE);
        TiltView view = new TiltView(RuntimeEnvironment.getApplication(), image, mask, 200, 300, null);
        // Zero measure specs are unspecified, yet the view reports 200 square.
        view.measure(0, 0);
        assertEquals(200, view.getMeasuredWidth());
        assertEquals(200, view.getMeasuredHeight());
        view.layout(0, 0, 200, 200);
        // Indexed by getIndex: the mode at index 0 leaves the corner red (image only), the modes
        // at 1 and 2 paint it blue (mask). The centre pixel at (100,100) lies in focus and stays
        // red in every mode.
        int[] cornerColors = {Color.RED, Color.BLUE, Color.BLUE};
        for (TiltSettings.TiltMode mode : TiltSettings.TiltMode.values()) {
            view.controller.setMode(mode);
            Bitmap drawn = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(drawn));
            assertEquals(mode.name(), cornerColors[mode.getIndex()], drawn.getPixel(5, 5));
            assertEquals(mode.name(), Color.RED, drawn.getPixel(100, 100));
        }
    }
}
