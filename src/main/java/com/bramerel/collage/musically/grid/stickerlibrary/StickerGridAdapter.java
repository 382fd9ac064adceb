/*
 * Backs the sticker grid: one cell per Sticker, with a badge shown while its selectedCount is
 * above zero. Each thumbnail is decoded from its resource on a ThumbnailLoadTask at half
 * resolution, and a placeholder shows in the meantime. AsyncDrawable ties the placeholder to its
 * task, so a recycled cell can cancel a load meant for another position, and a late result is
 * dropped when the cell has moved on to a newer task.
 */
package com.bramerel.collage.musically.grid.stickerlibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bramerel.collage.musically.grid.util.MediaAsyncTask;

import heart.tiplaydev.photoeditor.R;

import java.lang.ref.WeakReference;

public class StickerGridAdapter extends BaseAdapter {

    LayoutInflater inflater;
    GridViewHolder holder;
    Bitmap placeholder;
    Sticker[] stickers;
    /**
     * One options object is shared by every task, so changing it affects all later decodes.
     */
    BitmapFactory.Options decodeOptions;

    Context context;
    GridView gridView;

    public StickerGridAdapter(Context context, Sticker[] stickers, GridView gridView) {
        super();
        decodeOptions = new BitmapFactory.Options();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.gridView = gridView;
        placeholder = BitmapFactory.decodeResource(
                context.getResources(),
                R.drawable.empty_photo
        );
        this.context = context;
        // inSampleSize 2 halves each dimension; a 200x200 resource, for example, decodes to
        // 100x100.
        decodeOptions.inSampleSize = 2;

        this.stickers = stickers;
    }

    /**
     * Placeholder image that also carries a weak link to the task loading the real bitmap;
     * getLoadTask returns null once that task has been collected.
     */
    static class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<ThumbnailLoadTask> taskRef;

        public AsyncDrawable(Resources res, Bitmap bitmap, ThumbnailLoadTask bitmapWorkerTask) {
            super(res, bitmap);
            taskRef = new WeakReference<>(bitmapWorkerTask);
        }

        public ThumbnailLoadTask getLoadTask() {
            return taskRef.get();
        }
    }

    /**
     * Returns true when a new load should start: either no task is attached, or the attached task
     * is cancelled because its loadedId is 0 or belongs to another position. For example, a cell
     * reused from position 3 for position 7 cancels the load for 3. It returns false only when the
     * same position is already being decoded.
     */
    public static boolean cancelOldWork(long newId, ImageView imageView) {
        boolean cancelled = true;
        ThumbnailLoadTask loadTask = getLoadTask(imageView);
        if (loadTask != null) {
            long id = loadTask.loadedId;
            if (id == 0 || id != newId) {
                loadTask.cancel(true);
            } else {
                // Do not cancel
                cancelled = false;
            }
        }
        return cancelled;
    }

    /**
     * Returns null for a null view or for any drawable that is not an AsyncDrawable, including the
     * plain bitmap set after a finished load.
     */
    private static ThumbnailLoadTask getLoadTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getLoadTask();
            }
        }
        return null;
    }

    /**
     * Does not notify the grid; the caller must call notifyDataSetChanged afterwards.
     */
    public void setStickers(Sticker[] stickers) {
        this.stickers = stickers;
    }

    public Sticker getSticker(int index) {
        return stickers[index];
    }

    @Override
    public int getCount() {
        return stickers.length;
    }

    @Override
    public Object getItem(int position) {
        return getSticker(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id that the grid passes to the fragment's onItemClick.
        return position;
    }

    class ThumbnailLoadTask extends MediaAsyncTask<Long, Void, Bitmap> {

        private final WeakReference<ImageView> imageRef;
        private int resId;
        private Resources resources;
        /**
         * Stays 0 until doInBackground starts, so a task that has not yet started never counts as
         * matching in cancelOldWork.
         */
        private long loadedId = 0;

        public ThumbnailLoadTask(ImageView iv, Resources res, Integer resId) {
            this.imageRef = new WeakReference<>(iv);
            this.resId = resId;
            resources = res;
        }

        @Override
        protected Bitmap doInBackground(Long... params) {
            loadedId = params[0];
            return BitmapFactory.decodeResource(resources, resId, decodeOptions);
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
            // A cancelled task never sets its bitmap.
            if (isCancelled()) {
                bmp = null;
            }

            if (imageRef != null && bmp != null) {
                ImageView image = imageRef.get();
                ThumbnailLoadTask bitmapWorkerTask = getLoadTask(image);

                // The result is applied only if the view still exists and still holds this task's
                // placeholder; otherwise the cell has been rebound and the bitmap is dropped.
                if (this != bitmapWorkerTask) {

                } else if (image != null) {
                    image.setImageBitmap(bmp);
                }
            }
        }
    }

    /**
     * Shows the placeholder at once and starts a decode keyed by position, unless the same
     * position is already loading into this view.
     */
    public void loadThumbnail(long index, ImageView imageView, int resId) {
        if (cancelOldWork(index, imageView)) {
            ThumbnailLoadTask task = new ThumbnailLoadTask(imageView, context.getResources(), resId);
            Drawable d = new AsyncDrawable(context.getResources(), placeholder, task);
            imageView.setImageDrawable(d);
            task.execute(index);
        }
    }

    static class GridViewHolder {
        ImageView image;
        ImageView badge;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses recycled cells through the tag; holder is a field but only matters within one
        // call, since each call reassigns it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sticker_grid, null);
            holder = new GridViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.imageView);
            holder.badge = (ImageView) convertView.findViewById(R.id.image_view_item_selected);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        // Unless loaded is true, every bind starts a decode, because a finished cell holds a plain
        // bitmap and so has no task to match against.
        if (stickers[position].loaded == false) {
            loadThumbnail(position, holder.image, stickers[position].resId);
        }

        // The badge follows selectedCount on each bind, which keeps recycled cells from showing
        // another sticker's selection.
        if (stickers[position].selectedCount > 0) {
            if (holder.badge.getVisibility() == View.INVISIBLE) {
                holder.badge.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.badge.getVisibility() == View.VISIBLE) {
                holder.badge.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }
}
