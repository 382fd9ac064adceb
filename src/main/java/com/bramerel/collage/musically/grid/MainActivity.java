/*
 * Decodes the photo named by the launch Intent's data, shows it, and lets four buttons act on it.
 * Crop, tilt and stickers open an editing screen in the screen container, while filter draws the
 * next preset onto a copy. show closes any earlier screen before adding the new one, and the
 * listener callbacks close it after taking its result. A crop replaces photo, so later screens and
 * filters start from the cropped image.
 */
package com.bramerel.collage.musically.grid;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.a.k;
import android.support.v4.a.l;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bramerel.collage.musically.grid.a.PathUtils;
import com.bramerel.collage.musically.grid.c.CropFragment;
import com.bramerel.collage.musically.grid.lightfilter.LightFilterHelper;
import com.bramerel.collage.musically.grid.stickerlibrary.Sticker;
import com.bramerel.collage.musically.grid.stickerlibrary.StickerGalleryFragment;
import com.bramerel.collage.musically.grid.tilt.TiltFragment;
import com.bramerel.collage.musically.grid.tilt.TiltSettings;

import heart.tiplaydev.photoeditor.R;

/**
 * The start: shows the photo named by the launch Intent's data and opens each editing screen over
 * it, taking the screen's result.
 */
public class MainActivity extends l implements CropFragment.CropListener, TiltFragment.TiltListener,
		StickerGalleryFragment.StickerSelectionListener {

	Bitmap photo;
	ImageView photoView;
	// the screen shown over the photo, if any
	k screen;
	TiltSettings tiltSettings;
	/**
	 * Stickers handed back by galleries so far, given to each new gallery as its base count and
	 * set back to 0 by onReset.
	 */
	int stickersPlaced = 0;
	LightFilterHelper filterHelper;
	int filterIndex = 0;

	View.OnClickListener clickListener = new ClickHandler();

	class ClickHandler implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			myClickHandler(view);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// No data gives a null path, which decodeBitmap answers with null, so the start ends below
		// with a message.
		String path = getIntent().getData() == null ? null : getIntent().getData().getPath();
		// The two one-element arrays take the sample size and orientation of the decode, which
		// this screen does not use.
		photo = PathUtils.decodeBitmap(path, PathUtils.getAppDirectory(this), new int[1], new int[1]);
		if (photo == null) {
			Toast.makeText(this, R.string.photo_not_opened, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		photoView = (ImageView) findViewById(R.id.photo_view);
		photoView.setImageBitmap(photo);
		findViewById(R.id.button_crop).setOnClickListener(clickListener);
		findViewById(R.id.button_tilt).setOnClickListener(clickListener);
		findViewById(R.id.button_stickers).setOnClickListener(clickListener);
		findViewById(R.id.button_filter).setOnClickListener(clickListener);
	}

	public void myClickHandler(View v) {
		int id = v.getId();
		if (id == R.id.button_crop) {
			CropFragment crop = new CropFragment();
			crop.setBitmap(photo);
			crop.setListener(this);
			show(crop);
		} else if (id == R.id.button_tilt) {
			TiltFragment tilt = new TiltFragment();
			// A copy scaled down and back up serves as the blurred mask.
			Bitmap small = Bitmap.createScaledBitmap(photo, Math.max(1, photo.getWidth() / 8),
					Math.max(1, photo.getHeight() / 8), true);
			// e.g. an 800 by 600 photo shrinks to 100 by 75 and grows back to 800 by 600; the
			// max(1, ...) keeps a photo narrower or shorter than 8 pixels from giving a zero size.
			tilt.setBitmaps(photo, Bitmap.createScaledBitmap(small, photo.getWidth(), photo.getHeight(), true));
			tilt.setSettings(tiltSettings);
			tilt.setListener(this);
			show(tilt);
		} else if (id == R.id.button_stickers) {
			StickerGalleryFragment gallery = new StickerGalleryFragment();
			gallery.setCallback(this);
			gallery.setBaseCount(stickersPlaced);
			show(gallery);
		} else if (id == R.id.button_filter) {
			if (filterHelper == null) {
				filterHelper = new LightFilterHelper(this);
			}
			// Each press filters a fresh copy of photo, so presets never stack and photo itself
			// stays unfiltered.
			Bitmap filtered = photo.copy(Bitmap.Config.ARGB_8888, true);
			filterHelper.applyFilterByIndex(filtered, filterIndex);
			// After preset 48 the index wraps to 0.
			filterIndex = (filterIndex + 1) % 49;
			photoView.setImageBitmap(filtered);
		}
	}

	void show(k fragment) {
		// Closing first keeps at most one screen in the container, the one held in screen.
		close();
		screen = fragment;
		getFragmentManager().beginTransaction().add(R.id.screen_container, fragment).commit();
	}

	void close() {
		if (screen != null) {
			e().a().b(screen).c();
			screen = null;
		}
	}

	@Override
	public void onCrop(int left, int top, int right, int bottom) {
		// Rounding in the crop view may reach one pixel past the photo.
		right = Math.min(right, photo.getWidth());
		// e.g. a photo 200 pixels wide and a right edge of 201 give a width of 200 minus left.
		bottom = Math.min(bottom, photo.getHeight());
		photo = Bitmap.createBitmap(photo, left, top, right - left, bottom - top);
		photoView.setImageBitmap(photo);
		close();
	}

	@Override
	public void onApply(TiltSettings settings) {
		tiltSettings = settings;
		close();
	}

	@Override
	public void onCancel() {
		close();
	}

	@Override
	public void onStickersChosen(Sticker[] stickers) {
		stickersPlaced += stickers.length;
		// Hiding the gallery rebinds its grid.
		screen.setUserVisibleHint(false);
		close();
	}

	@Override
	public void onReset() {
		stickersPlaced = 0;
	}
}
