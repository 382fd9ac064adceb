package com.bramerel.collage.musically.grid.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.bramerel.collage.musically.grid.MainActivity;
import com.bramerel.collage.musically.grid.Photos;
import com.bramerel.collage.musically.grid.a.PathUtils;

import heart.tiplaydev.photoeditor.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    // Robolectric's screen is 320 by 470: a 200 by 100 photo is drawn at scale 1.5 from (10, 10).
    Bitmap photo = Photos.gradient(200, 100);

    static void touch(CropView view, int action, float x, float y) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void drag(CropView view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void cropsThePhotoOfTheStart() throws Exception {
        MainActivity activity = Photos.start(photo);
        Photos.click(activity, R.id.button_crop);
        Photos.click(activity, R.id.button2);
        Photos.click(activity, R.id.button_ok);
        Bitmap square = Photos.shown(activity);
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());
        assertEquals(photo.getPixel(50, 0), square.getPixel(0, 0));

        Photos.click(activity, R.id.button_crop);
        CropFragment crop = (CropFragment) activity.getFragmentManager().findFragmentById(R.id.screen_container);
        // free mode, the 100 by 100 photo at scale 3: the bottom right corner from (310, 310)
        drag(crop.cropView, 310, 310, 190, 250);
        Photos.click(activity, R.id.button_apply_action);
        assertEquals(60, Photos.shown(activity).getWidth());
        assertEquals(80, Photos.shown(activity).getHeight());

        Photos.click(activity, R.id.button_crop);
        Photos.click(activity, R.id.button_cancel_action);
        assertEquals(60, Photos.shown(activity).getWidth());
        assertNull(activity.getFragmentManager().findFragmentById(R.id.screen_container));
    }

    CropView view() {
        return new CropView(RuntimeEnvironment.getApplication(), null, 320, 470, photo, 2);
    }

    @Test
    public void fixedRatiosFitTheCentreAndKeepTheirRatio() {
        CropView view = view();
        view.setMode(3); // 1:2 on a 2:1 photo: full height, centred
        assertEquals(2 * 75, view.getLeftPos());
        assertEquals(2 * 125, view.getRightPos());
        assertEquals(2 * 100, view.getBottomPos());
        view.setMode(10); // 16:9: full height, centred
        assertEquals(0, view.getTopPos());
        assertEquals(2 * 100, view.getBottomPos());
        assertEquals(400, view.getLeftPos() + view.getRightPos(), 2);
        assertEquals(16f / 9f, (view.getRightPos() - view.getLeftPos()) / 200f, 0.02f);
        view.setMode(11); // out of range: keeps 16:9
        assertEquals(16f / 9f, view.aspectRatio, 0.001f);

        // dragging the top left corner inwards keeps 2:1
        view.setMode(2);
        drag(view, 10, 10, 70, 70);
        assertEquals(2f, (view.getRightPos() - view.getLeftPos()) / (float) (view.getBottomPos() - view.getTopPos()), 0.05f);
    }

    @Test
    public void dragsStayInsideThePhotoAndAboveTheMinimumSize() {
        CropView view = view();
        // a corner pulled past the photo stops at its edge
        drag(view, 310, 160, 400, 500);
        assertEquals(400, view.getRightPos());
        assertEquals(200, view.getBottomPos());
        // the left edge bar moves the left side only
        drag(view, 10, 85, 40, 30);
        assertEquals(40, view.getLeftPos());
        assertEquals(0, view.getTopPos());
        // a move that leaves less than the minimum size (320 / 6) is dropped
        drag(view, 310, 160, 60, 40);
        assertEquals(400, view.getRightPos());
        assertEquals(200, view.getBottomPos());
        // moving the whole crop stops at the photo's edge and keeps its size
        drag(view, 200, 100, 0, 100);
        assertEquals(0, view.getLeftPos());
        assertEquals(360, view.getRightPos());
    }

    @Test
    public void decodesWithinTheBoundOrNotAtAll() throws Exception {
        int[] sampleSize = new int[1];
        int[] orientation = new int[1];
        String directory = PathUtils.getAppDirectory(RuntimeEnvironment.getApplication());
        Photos.write(Bitmap.createBitmap(4100, 8, Bitmap.Config.ARGB_8888), new File(directory, "wide.png"));
        Bitmap wide = PathUtils.decodeBitmap("wide.png", directory, sampleSize, orientation);
        assertEquals(4, sampleSize[0]);
        assertEquals(1025, wide.getWidth());
        assertEquals(0, orientation[0]);

        assertNull(PathUtils.decodeBitmap("missing.png", directory, sampleSize, orientation));
        assertNull(PathUtils.decodeBitmap(null, directory, sampleSize, orientation));

        // a view on a file that does not decode draws nothing and takes no touch
        CropView blank = new CropView(RuntimeEnvironment.getApplication(), "missing.png", 320, 470, null, 1);
        blank.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        touch(blank, MotionEvent.ACTION_DOWN, 100, 100);
    }
}
