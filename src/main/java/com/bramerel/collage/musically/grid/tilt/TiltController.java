package com.bramerel.collage.musically.grid.tilt;

import android.view.View;

/**
 * Holds the settings that a TiltView draws and redraws the view when they change. It works on its
 * own copy, so the settings handed in stay as they were until the copy is applied.
 */
public class TiltController {
   public TiltSettings settings = new TiltSettings();
   View view;

   public TiltController(View view, TiltSettings settings) {
      this.view = view;
      if (settings != null) {
         this.settings.mode = settings.mode;
      }
   }

   public void setMode(TiltSettings.TiltMode mode) {
      this.settings.mode = mode;
      this.view.invalidate();
   }
}
