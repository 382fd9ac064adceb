package com.bramerel.collage.musically.grid.util;

import android.os.AsyncTask;

/**
 * Base of the background media loads: doInBackground runs off the main thread and
 * onPostExecute back on it.
 */
public abstract class MediaAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
