package com.bramerel.collage.musically.grid.a;

import android.content.Context;
import android.os.Environment;

import heart.tiplaydev.photoeditor.R;

public class PathUtils {

	public static String getAppDirectory(Context context)
	{
    // The resource string is appended directly, so it must begin with a path separator.
    String path = Environment.getExternalStorageDirectory().toString() + context.getString(R.string.directory);
	return path;
	}
}
