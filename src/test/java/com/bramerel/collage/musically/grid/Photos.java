/*
 * Helpers for the Robolectric tests: gradient builds a photo, write saves it as PNG, start
 * launches MainActivity on a file path the way a view Intent would, click presses a button and
 * runs what that posts, and shown reads back the bitmap in the photo view.
 */
package com.bramerel.collage.musically.grid;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import heart.tiplaydev.photoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;

/** Writes test photos and starts MainActivity on them, as a launcher would. */
public class Photos {

    /** A photo whose pixel at (x, y) encodes x in red and y in green, and blue 128. */
    public static Bitmap gradient(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // e.g. pixel (37, 21) becomes 0xFF251580; the modulo keeps each coordinate within
                // its byte, so x 300 gives red 44.
                bitmap.setPixel(x, y, 0xFF000000 | (x % 256) << 16 | (y % 256) << 8 | 128);
            }
        }
        return bitmap;
    }

    public static File write(Bitmap bitmap, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static MainActivity start(String path) {
        // The parsed Uri's getPath gives back the path, which is what MainActivity decodes.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    public static MainActivity start(Bitmap photo) throws IOException {
        return start(write(photo, File.createTempFile("photo", ".png")).getPath());
    }

    public static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs the work the click posts, such as fragment transactions,
        // before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Bitmap shown(MainActivity activity) {
        ImageView view = activity.findViewById(R.id.photo_view);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
