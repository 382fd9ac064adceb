package com.bramerel.collage.musically.grid.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;

import heart.tiplaydev.photoeditor.R;

import java.io.File;
import java.io.IOException;

public class PathUtils {

	// Longest side, in pixels, that a decoded photo may keep.
	public static final int MAX_BITMAP_SIZE = 2048;

	public static String getAppDirectory(Context context)
	{
    // The resource string is appended directly, so it must begin with a path separator.
    return Environment.getExternalStorageDirectory().toString() + context.getString(R.string.directory);
	}

	/**
	 * Decodes the photo at filePath, a relative path being taken inside directory, with the
	 * smallest power-of-two sample size that keeps both sides within MAX_BITMAP_SIZE. The sample
	 * size and the EXIF orientation in degrees are written to the one-element arrays. Returns
	 * null when nothing decodes.
	 */
	public static Bitmap decodeBitmap(String filePath, String directory, int[] sampleSize, int[] orientation)
	{
	if (filePath == null)
		return null;
	File file = new File(filePath);
	if (!file.isAbsolute())
		file = new File(directory, filePath);
	BitmapFactory.Options options = new BitmapFactory.Options();
	options.inJustDecodeBounds = true;
	BitmapFactory.decodeFile(file.getPath(), options);
	if (options.outWidth <= 0 || options.outHeight <= 0)
		return null;
	int sample = 1;
	while (options.outWidth / sample > MAX_BITMAP_SIZE || options.outHeight / sample > MAX_BITMAP_SIZE)
		sample *= 2;
	options.inJustDecodeBounds = false;
	options.inSampleSize = sample;
	Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
	if (bitmap == null)
		return null;
	sampleSize[0] = sample;
	orientation[0] = 0;
	try {
		int exif = new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL);
		orientation[0] = exif == ExifInterface.ORIENTATION_ROTATE_90 ? 90
				: exif == ExifInterface.ORIENTATION_ROTATE_180 ? 180
				: exif == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
	} catch (IOException e) {
		// No readable EXIF data: the photo keeps orientation 0.
	}
	return bitmap;
	}
}
