/*
 * Drives the sticker gallery through MainActivity: opening it from the stickers button, choosing a
 * category, picking stickers, hitting the limit, clearing the selection and handing the picks
 * back. Thumbnail loads run on a paused executor, so the test decides when they finish, and
 * stickersPlaced in MainActivity comes back as the baseCount of the next gallery opened.
 */
package com.bramerel.collage.musically.grid.stickerlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.collage.musically.grid.MainActivity;
import com.bramerel.collage.musically.grid.Photos;

import heart.tiplaydev.photoeditor.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StickerGalleryTest {

    /**
     * AsyncTasks queue here until runAll, so the test can tell the placeholder from a loaded
     * thumbnail.
     */
    PausedExecutorService loader = new PausedExecutorService();
    MainActivity activity;

    @Before
    public void start() throws Exception {
        // Set before the activity starts so every task of the run goes to the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(loader);
        activity = Photos.start(Photos.gradient(20, 20));
    }

    StickerGalleryFragment open() {
        Photos.click(activity, R.id.button_stickers);
        // the drawer opens 600 ms after the gallery is shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return (StickerGalleryFragment) activity.getFragmentManager().findFragmentById(R.id.screen_container);
    }

    /** Opens the gallery again after a gallery has handed the start this many stickers. */
    StickerGalleryFragment openWithPlaced(int placed) {
        open();
        // The first open makes screen a gallery, which onStickersChosen needs; only the array's
        // length adds to stickersPlaced, so its entries can stay null.
        activity.onStickersChosen(new Sticker[placed]);
        // The second open hands the new count to the gallery through setBaseCount.
        return open();
    }

    void tap(StickerGalleryFragment gallery, int position) {
        gallery.gridView.performItemClick(gallery.gridView.getChildAt(position), position, position);
    }

    @Test
    public void handsTheChosenStickersToTheStart() {
        StickerGalleryFragment gallery = open();
        assertTrue(gallery.drawerLayout.e(3));
        // Position 4 less the header row is group 3, the emoji group, whose drawables the later
        // check compares.
        gallery.navDrawer.performItemClick(null, 4, 4); // emoji, after the header
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gallery.drawerLayout.e(3));
        // Running the queued loads and then the main looper swaps the placeholders for decoded
        // thumbnails.
        loader.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView thumbnail = gallery.gridView.getChildAt(1).findViewById(R.id.imageView);
        // 96 pixels decoded at half size, not the 64-pixel placeholder
        assertEquals(48, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());

        tap(gallery, 0);
        tap(gallery, 1);
        // Taps on position 1 toggle it, so the third leaves it selected and the picks stay in tap
        // order, 0 then 1.
        tap(gallery, 1);
        tap(gallery, 1);
        assertEquals(View.VISIBLE, gallery.gridView.getChildAt(1).findViewById(R.id.image_view_item_selected).getVisibility());
        assertEquals("2/12 selected", ((TextView) activity.findViewById(R.id.textView_header)).getText().toString());
        assertArrayEquals(DefaultStickers.groups[3], new int[]{gallery.selectedStickers.get(0).resId, gallery.selectedStickers.get(1).resId});

        Photos.click(activity, R.id.imb_fragment_sticker_menu);
        assertTrue(gallery.drawerLayout.e(3));
        Photos.click(activity, R.id.sticker_gallery_ok);
        assertNull(activity.getFragmentManager().findFragmentById(R.id.screen_container));
        // Handing the picks back resets each sticker's count, and stickersPlaced in MainActivity
        // is now 2.
        assertEquals(0, gallery.stickerGroups[3][1].selectedCount);
        assertEquals(2, open().baseCount);
    }

    @Test
    public void theLimitCountsTheStickersPlacedBefore() {
        // With 11 placed, one more pick reaches the limit of 12, and a second one shows the dialog
        // instead of being added.
        StickerGalleryFragment gallery = openWithPlaced(11);
        tap(gallery, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        tap(gallery, 1);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(1, gallery.selectedStickers.size());
        assertEquals(0, gallery.stickerGroups[0][1].selectedCount);
    }

    @Test
    public void menuWithTheDrawerOpenClearsTheSelection() {
        StickerGalleryFragment gallery = openWithPlaced(3);
        assertTrue("open", gallery.drawerLayout.e(3));
        tap(gallery, 0);
        assertTrue("open2 " + gallery.selectedStickers.size(), gallery.drawerLayout.e(3));
        Photos.click(activity, R.id.imb_fragment_sticker_menu);
        assertEquals(0, gallery.selectedStickers.size());
        assertEquals(0, gallery.stickerGroups[0][0].selectedCount);
        Photos.click(activity, R.id.sticker_gallery_ok);
        // The count drops from 3 to 0, which in MainActivity only onReset does, so clearing reset
        // the start's count as well.
        assertEquals(0, open().baseCount);
    }

    @Test
    public void withoutCallbackMenuClearsAndOkRemovesTheGallery() {
        // Added straight to the container with no callback set, so menu and OK must work without
        // MainActivity as listener.
        StickerGalleryFragment gallery = new StickerGalleryFragment();
        activity.getFragmentManager().beginTransaction().add(R.id.screen_container, gallery).commit();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tap(gallery, 0);
        Photos.click(activity, R.id.imb_fragment_sticker_menu);
        assertEquals(0, gallery.selectedStickers.size());
        Photos.click(activity, R.id.sticker_gallery_ok);
        assertFalse(gallery.isAdded());
    }
}
