package com.bramerel.collage.musically.grid.tilt;

/**
 * The tilt-shift choices that TiltFragment hands back through TiltListener.onApply.
 */
public class TiltSettings {
   public TiltMode mode = TiltMode.NONE;

   public enum TiltMode {
      NONE, RADIAL, LINEAR;

      /**
       * The position of the mode's button: none 0, radial 1, linear 2.
       */
      public int getIndex() {
         return this.ordinal();
      }
   }
}
