package com.bramerel.collage.musically.grid.lightfilter;

/**
 * One point of a tone curve: input level x (0..255) and output level y.
 */
public class ControlPoint {
   public int x;
   public float y;

   public ControlPoint(int x, float y) {
      this.x = x;
      this.y = y;
   }
}
