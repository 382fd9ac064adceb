/*
 * Shows the crop editor: inflates the crop layout, centers a CropView built from the bitmap given
 * to setBitmap, and wires eleven ratio buttons plus OK, apply and cancel to one shared click
 * handler. Ratio buttons switch the view's mode and highlight themselves, while OK and apply hand
 * the crop edges to the CropListener. setBitmap and setListener must be called before c() builds
 * the view and before any button is pressed, since both fields are read without checks.
 */
package com.bramerel.collage.musically.grid.c;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.a.k;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import heart.tiplaydev.photoeditor.R;

public class CropFragment extends k {

	Activity activity;
	
	Bitmap bitmap;

	Context context;

	String filePath;

	String fileName;
	
	CropListener listener;

	CropView cropView;

	/**
	 * One instance serves every button; it forwards to myClickHandler, which tells buttons apart
	 * by view id.
	 */
	View.OnClickListener clickListener = new ClickHandler();

	
	Button[] buttons;
	
	class ClickHandler implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			myClickHandler(view);
		}
	}

	/**
	 * Set in c() once the view exists; until then notifyCancel and notifyCrop do nothing, so an
	 * earlier click is dropped.
	 */
	boolean ready = false;

	
	private void notifyCancel() {
		
		if (ready) {
			this.listener.onCancel();
		}
	}

	private void notifyCrop() {
		
		if (ready) {
			// Each edge is already converted from screen position back to bitmap pixels, passed in
			// left, top, right, bottom order.
			this.listener.onCrop(cropView.getLeftPos(), cropView.getTopPos(),
					cropView.getRightPos(), cropView.getBottomPos());
		}
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		d(true);

		return inflater.inflate(R.layout.fragment_crop_editor, container, false);
	}
	
	/**
	 * Unlike notifyCancel, this calls the listener without checking ready.
	 */
	public void cancel() {
		this.listener.onCancel();
	}

	@Override
	public void a(Activity activity) {
		super.a(activity);
		this.context = i();
		this.activity = i();
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setListener(CropListener listener) {
		this.listener = listener;
	}
	@Override
	public void c() {
		super.c();
		this.filePath = null;
		this.fileName = null;

		ready = true;


		// filePath was just set to null, so CropView uses the bitmap from setBitmap instead of
		// decoding a file; the display's pixel size sets its padding and handles, and sample size
		// 1 keeps reported edges in that bitmap's own pixels.
		cropView = new CropView(context, this.filePath, j()
				.getDisplayMetrics().widthPixels, j().getDisplayMetrics().heightPixels, bitmap, 1);
		
		RelativeLayout container = (RelativeLayout) r().findViewById(R.id.crop_view_container);

		RelativeLayout.LayoutParams containerRules = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		containerRules
				.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		containerRules
				.addRule(
						RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		container.addView(cropView, containerRules);

		// Index i matches CropView mode i, so button1 is free crop (mode 0) and button11 is mode
		// 10; selectButton and myClickHandler rely on this order.
		buttons = new Button[11];
		buttons[0] = (Button) r().findViewById(R.id.button1);
		buttons[1] = (Button) r().findViewById(R.id.button2);
		buttons[2] = (Button) r().findViewById(R.id.button3);
		buttons[3] = (Button) r().findViewById(R.id.button4);
		buttons[4] = (Button) r().findViewById(R.id.button5);
		buttons[5] = (Button) r().findViewById(R.id.button6);
		buttons[6] = (Button) r().findViewById(R.id.button7);
		buttons[7] = (Button) r().findViewById(R.id.button8);
		buttons[8] = (Button) r().findViewById(R.id.button9);
		buttons[9] = (Button) r().findViewById(R.id.button10);
		buttons[10] = (Button) r().findViewById(R.id.button11);

		for (Button button : buttons) {
			button.setOnClickListener(clickListener);
		}		
		r().findViewById(
				R.id.button_ok).setOnClickListener(clickListener);
		
		r().findViewById(
				R.id.button_apply_action).setOnClickListener(clickListener);
		r().findViewById(
				R.id.button_cancel_action).setOnClickListener(clickListener);


		// Starts in free crop with the first button highlighted, keeping button state and view
		// mode in step.
		selectButton(0);
		cropView.setMode(0);
	}

	/**
	 * Resets all eleven buttons to the unselected look, then marks buttons[id]; id must be 0 to 10
	 * or the array access throws.
	 */
	void selectButton(int id) {
		for (int i = 0; i < buttons.length; i++) {
				buttons[i].setBackgroundResource(R.drawable.crop_border);
				buttons[i].setTextColor(android.support.v4.b.a_2.c(
						i(), R.color.black_50));
		}
		buttons[id].setBackgroundResource(
				R.drawable.crop_border_selected);
		buttons[id].setTextColor(android.support.v4.b.a_2.c(
				i(), R.color.white));
	}


	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
	}

	public void myClickHandler(View v) {
		int id = v.getId();
		if (id == R.id.button1) {
			cropView.setMode(0);
			this.selectButton(0);
		} else if (id == R.id.button2) {
			cropView.setMode(1);
			this.selectButton(1);
		} else if (id == R.id.button3) {
			cropView.setMode(2);
			this.selectButton(2);
		} else if (id == R.id.button4) {
			cropView.setMode(3);
			this.selectButton(3);
		} else if (id == R.id.button5) {
			cropView.setMode(4);
			this.selectButton(4);
		} else if (id == R.id.button6) {
			cropView.setMode(5);
			this.selectButton(5);
		} else if (id == R.id.button7) {
			cropView.setMode(6);
			this.selectButton(6);
		} else if (id == R.id.button8) {
			cropView.setMode(7);
			this.selectButton(7);
		} else if (id == R.id.button9) {
			cropView.setMode(8);
			this.selectButton(8);
		} else if (id == R.id.button10) {
			cropView.setMode(9);
			this.selectButton(9);
		} else if (id == R.id.button11) {
			cropView.setMode(10);
			this.selectButton(10);
		} else if (id == R.id.button_ok || id == R.id.button_apply_action) {
			notifyCrop();
		} else if (id == R.id.button_cancel_action ) {
			notifyCancel(); 
		}
	}
	
	/**
	 * onCrop receives the crop rectangle in bitmap pixels with each edge clamped to at least 0;
	 * onCancel carries no data.
	 */
	public interface CropListener {
		public void onCrop(int left, int top, int right, int bottom);
		public void onCancel();
	}
	

}
