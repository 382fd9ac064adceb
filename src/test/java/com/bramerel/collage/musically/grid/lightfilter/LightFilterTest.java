/*
 * Tests the tone curves, spline solving and filter application of LightFilterHelper together with
 * LightFilter's loading, on grey or gradient bitmaps whose expected pixels can be worked out by
 * hand.
 */
package com.bramerel.collage.musically.grid.lightfilter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bramerel.collage.musically.grid.Photos;

import heart.tiplaydev.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LightFilterTest {

    static int[] lut(ControlPoint... points) {
        // Starts from zeros, so every entry the assertions read was written by buildCurveLut.
        int[] lut = new int[256];
        LightFilterHelper.buildCurveLut(points, lut);
        return lut;
    }

    @Test
    public void curveTablesCoverBothEndsAndPassThroughThePoints() {
        int[] straight = lut(new ControlPoint(0, 0), new ControlPoint(255, 255));
        assertArrayEquals(LightFilter.identityCurve(), straight);

        int[] lifted = lut(new ControlPoint(64, 30), new ControlPoint(128, 200), new ControlPoint(200, 220));
        assertEquals(30, lifted[0]);
        // Below the first point, x 64, the table holds that point's level 30; above the last, x
        // 200, it holds 220.
        assertEquals(30, lifted[63]);
        assertEquals(200, lifted[128]);
        assertTrue(lifted[100] > 30 && lifted[100] < 200);
        assertEquals(220, lifted[255]);
    }

    @Test
    public void splineSecondDerivativesOfKnownPoints() {
        double[] peak = LightFilterHelper.computeSplines(new ControlPoint(0, 0), new ControlPoint(1, 1), new ControlPoint(2, 0));
        // With both ends 0 and unit spacing, the middle row gives (2/3)·M = (0 − 1) − (1 − 0) =
        // −2, so M is −3.
        assertArrayEquals(new double[]{0, -3, 0}, peak, 1e-9);
        // Equal slopes on both sides of x 50 make the right-hand side 0, so every second
        // derivative is 0.
        double[] line = LightFilterHelper.computeSplines(new ControlPoint(0, 0), new ControlPoint(50, 50), new ControlPoint(255, 255));
        assertArrayEquals(new double[]{0, 0, 0}, line, 1e-9);
    }

    @Test
    public void loadKeepsIdentityForNamesLeftOut() {
        LightFilter bw = LightFilter.load(RuntimeEnvironment.getApplication(), R.raw.bw);
        assertEquals(0f, bw.saturation, 0f);
        assertArrayEquals(LightFilter.identityCurve(), bw.blueCurve);
        assertEquals(1f, bw.getOpacity(), 0f);
        assertEquals(0, bw.plasmaType);

        Bitmap photo = Photos.gradient(30, 20);
        Bitmap copy = photo.copy(Bitmap.Config.ARGB_8888, true);
        // A fresh LightFilter holds only identity values, so applying it must leave the gradient
        // unchanged.
        LightFilterHelper.applyFilter(copy, new LightFilter());
        assertTrue(copy.sameAs(photo));
    }

    static Bitmap grey(int size, int level) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(level, level, level));
        return bitmap;
    }

    @Test
    public void opacityMixesTheResultWithTheOriginal() {
        LightFilter brighter = new LightFilter();
        brighter.brightness = 100;
        brighter.opacity = 0.5f;
        Bitmap half = grey(4, 100);
        LightFilterHelper.applyFilter(half, brighter);
        // Brightness 100 lifts 100 to 200 and opacity 0.5 mixes halfway back: 100 + 0.5 × 100 =
        // 150.
        assertEquals(Color.rgb(150, 150, 150), half.getPixel(1, 1));
        brighter.opacity = 0f;
        Bitmap none = grey(4, 100);
        LightFilterHelper.applyFilter(none, brighter);
        assertEquals(Color.rgb(100, 100, 100), none.getPixel(1, 1));
    }

    @Test
    public void vignetteDarkensTheCornersNotTheCentre() {
        LightFilter vignette = new LightFilter();
        vignette.vignetteStrength = 1f;
        Bitmap bitmap = grey(41, 200);
        LightFilterHelper.applyFilter(bitmap, vignette);
        // The centre is at distance 0, inside the default vignetteInner of 0.5, so it keeps its
        // grey; the corners lie near the half diagonal, where the default vignetteOuter of 1 makes
        // the black vignette full.
        assertEquals(Color.rgb(200, 200, 200), bitmap.getPixel(20, 20));
        assertTrue(Color.red(bitmap.getPixel(0, 0)) < 20);
        assertTrue(Color.red(bitmap.getPixel(40, 40)) < 20);
    }
}
