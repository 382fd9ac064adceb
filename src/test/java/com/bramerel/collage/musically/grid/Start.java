package com.bramerel.collage.musically.grid;

import android.graphics.Bitmap;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the program: MainActivity in Robolectric on the photo named by -Dphoto, saving what it
 * shows to target/shown.png. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Photos.start(new File(System.getProperty("photo", "")).getAbsolutePath());
        if (activity.isFinishing()) {
            System.out.println(ShadowToast.getTextOfLatestToast());
            return;
        }
        Bitmap shown = Photos.shown(activity);
        Photos.write(shown, new File("target/shown.png"));
        System.out.println("Shown: " + shown.getWidth() + "x" + shown.getHeight() + " photo, saved to target/shown.png");
    }
}
