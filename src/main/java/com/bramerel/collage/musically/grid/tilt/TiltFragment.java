/*
 * Hosts a tilt editor screen. Method a inflates the layout, builds a TiltView from the image,
 * mask, display size and settings, and wires three mode buttons plus OK and cancel to one shared
 * click listener. The mode buttons change the view controller's mode and highlight the chosen
 * button. OK hands the controller's settings to the listener, and cancel notifies it. setBitmaps,
 * setSettings and setListener need to be called before a runs, because a reads image, mask and
 * settings while building the view.
 */
package com.bramerel.collage.musically.grid.tilt;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.a.k;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import heart.tiplaydev.photoeditor.R;

public class TiltFragment extends k {
   public Bitmap image;
   /**
    * May be null; in that case the initial highlight is taken from the controller's settings
    * instead.
    */
   TiltSettings settings;
   TiltListener listener;
   /**
    * Slots 0, 1 and 2 hold the none, radial and linear buttons. highlightMode indexes this array
    * by mode.getIndex(), so the mode indices must follow the same order.
    */
   Button[] buttons = new Button[3];
   /**
    * A single listener serves all five buttons and dispatches on the view id.
    */
   View.OnClickListener clickListener = new TiltClickListener();
   TiltView tiltView;
   public Bitmap mask;

   /**
    * Can only run after a has filled the buttons array. It resets every button to the selector
    * background and then marks the chosen one with the pressed colour.
    */
   private void highlightMode(TiltSettings.TiltMode mode) {
      for (Button button : this.buttons) {
         button.setBackgroundResource(R.drawable.selector_btn_tilt_mode);
      }

      this.buttons[mode.getIndex()].setBackgroundResource(R.color.lib_footer_button_color_pressed);
   }

   @Override
   public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Passing false leaves attaching the inflated view to the caller.
      View root = inflater.inflate(R.layout.fragment_tilt_art, container, false);
      Display display = this.i().getWindowManager().getDefaultDisplay();
      // The view receives the full display width and height along with the bitmaps set earlier.
      this.tiltView = new TiltView(this.i(), this.image, this.mask, display.getWidth(), display.getHeight(), this.settings);
      // The view keeps its own size and sits centred.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.gravity = Gravity.CENTER;
      FrameLayout viewContainer = (FrameLayout)root.findViewById(R.id.tilt_view_container);
      viewContainer.addView(this.tiltView, params);
      Button noneButton = (Button)root.findViewById(R.id.tilt_button_none);
      noneButton.setOnClickListener(this.clickListener);
      Button radialButton = (Button)root.findViewById(R.id.tilt_button_radial);
      radialButton.setOnClickListener(this.clickListener);
      Button linearButton = (Button)root.findViewById(R.id.tilt_button_linear);
      linearButton.setOnClickListener(this.clickListener);
      // This order is what highlightMode relies on when it indexes by mode.
      this.buttons[0] = noneButton;
      this.buttons[1] = radialButton;
      this.buttons[2] = linearButton;
      // The fragment's own settings take precedence, and the controller's settings are used only
      // as a fallback.
      if (this.settings != null) {
         this.highlightMode(this.settings.mode);
      } else if (this.tiltView != null && this.tiltView.controller != null && this.tiltView.controller.settings != null) {
         this.highlightMode(this.tiltView.controller.settings.mode);
      }

      root.findViewById(R.id.tilt_ok).setOnClickListener(this.clickListener);
      root.findViewById(R.id.tilt_cancel).setOnClickListener(this.clickListener);
      return root;
   }

   /**
    * This has the same effect as pressing the cancel button, and does nothing when no listener is
    * set.
    */
   public void cancel() {
      if (this.listener != null) {
         this.listener.onCancel();
      }

   }

   /**
    * Stores the references used when the view is created, so this must be called before a.
    */
   public void setBitmaps(Bitmap image, Bitmap mask) {
      this.image = image;
      this.mask = mask;
   }

   public void setSettings(TiltSettings settings) {
      this.settings = settings;
   }

   public void setListener(TiltListener listener) {
      this.listener = listener;
   }

   /**
    * Receives the outcome of the screen: the applied settings or a cancellation.
    */
   public interface TiltListener {
      void onApply(TiltSettings settings);

      void onCancel();
   }

   class TiltClickListener implements View.OnClickListener {
      @Override
      public void onClick(View view) {
         int id = view.getId();
         // Mode changes update the controller and the highlight even when no listener is set.
         if (id == R.id.tilt_button_none) {
            TiltFragment.this.tiltView.controller.setMode(TiltSettings.TiltMode.NONE);
            TiltFragment.this.highlightMode(TiltSettings.TiltMode.NONE);
         } else if (id == R.id.tilt_button_radial) {
            TiltFragment.this.tiltView.controller.setMode(TiltSettings.TiltMode.RADIAL);
            TiltFragment.this.highlightMode(TiltSettings.TiltMode.RADIAL);
         } else if (id == R.id.tilt_button_linear) {
            TiltFragment.this.tiltView.controller.setMode(TiltSettings.TiltMode.LINEAR);
            TiltFragment.this.highlightMode(TiltSettings.TiltMode.LINEAR);
         } else if (id == R.id.tilt_ok && TiltFragment.this.listener != null) {
            TiltFragment.this.listener.onApply(TiltFragment.this.tiltView.controller.settings);
         } else if (id == R.id.tilt_cancel && TiltFragment.this.listener != null) {
            TiltFragment.this.listener.onCancel();
         }

      }
   }
}
