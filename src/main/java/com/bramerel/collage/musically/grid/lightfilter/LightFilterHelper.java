/*
 * Keeps a fixed list of filter presets loaded from raw resources and applies a chosen preset to a
 * bitmap in place through two native passes. The first pass renders a plasma effect and the second
 * runs a combined adjustment over a rectangle: curves, tone, tint, warmth, vignette and opacity.
 * The static block loads the native library before any native method can run. The constructor
 * fills the instance list once, and applyFilterByIndex selects from it by position. buildCurveLut
 * and computeSplines together turn curve control points into a 256-entry lookup table:
 * computeSplines supplies the second derivatives that buildCurveLut interpolates with.
 */
package com.bramerel.collage.musically.grid.lightfilter;

import android.content.Context;
import android.graphics.Bitmap;

import heart.tiplaydev.photoeditor.R;

import java.util.ArrayList;

public class LightFilterHelper {
   static {
      // The two native methods below live in liblightfilter, built from src/main/c.
      System.loadLibrary("lightfilter");
   }

   /**
    * Holds the presets in the order loadFilters adds them, so a position here is the index that
    * applyFilterByIndex expects.
    */
   ArrayList<LightFilter> filters;

   public LightFilterHelper(Context context) {
      // All presets are loaded here, so applyFilterByIndex never loads anything later.
      this.filters = loadFilters(context);
   }

   /**
    * Builds a new list of 49 presets on each call, at indices 0 to 48. Inserting, removing or
    * reordering an entry shifts the index of every later preset for callers of applyFilterByIndex.
    */
   public static ArrayList<LightFilter> loadFilters(Context context) {
      ArrayList<LightFilter> list = new ArrayList<>();
      list.add(LightFilter.load(context, R.raw.autumn));
      list.add(LightFilter.load(context, R.raw.basic));
      list.add(LightFilter.load(context, R.raw.cp0));
      list.add(LightFilter.load(context, R.raw.basicgreen));
      list.add(LightFilter.load(context, R.raw.basicwarm));
      list.add(LightFilter.load(context, R.raw.bluehdr));
      list.add(LightFilter.load(context, R.raw.cporiginal));
      list.add(LightFilter.load(context, R.raw.pink));
      list.add(LightFilter.load(context, R.raw.retrox));
      list.add(LightFilter.load(context, R.raw.cfr));
      list.add(LightFilter.load(context, R.raw.darkhdr));
      list.add(LightFilter.load(context, R.raw.deneysel));
      list.add(LightFilter.load(context, R.raw.depblue));
      list.add(LightFilter.load(context, R.raw.dx));
      list.add(LightFilter.load(context, R.raw.bluehdr2));
      list.add(LightFilter.load(context, R.raw.cmylmz));
      list.add(LightFilter.load(context, R.raw.pink2));
      list.add(LightFilter.load(context, R.raw.elegant));
      list.add(LightFilter.load(context, R.raw.hdrsimple));
      list.add(LightFilter.load(context, R.raw.retro1));
      list.add(LightFilter.load(context, R.raw.greenx));
      list.add(LightFilter.load(context, R.raw.weirdo));
      list.add(LightFilter.load(context, R.raw.retrosepia));
      list.add(LightFilter.load(context, R.raw.gangam));
      list.add(LightFilter.load(context, R.raw.hhdrx));
      list.add(LightFilter.load(context, R.raw.interest));
      list.add(LightFilter.load(context, R.raw.nostalgic));
      list.add(LightFilter.load(context, R.raw.retro4));
      list.add(LightFilter.load(context, R.raw.vignette));
      list.add(LightFilter.load(context, R.raw.old1));
      list.add(LightFilter.load(context, R.raw.old2));
      list.add(LightFilter.load(context, R.raw.old3));
      list.add(LightFilter.load(context, R.raw.old4));
      list.add(LightFilter.load(context, R.raw.old5));
      list.add(LightFilter.load(context, R.raw.bw));
      list.add(LightFilter.load(context, R.raw.bw2));
      list.add(LightFilter.load(context, R.raw.bw3));
      list.add(LightFilter.load(context, R.raw.bw4));
      list.add(LightFilter.load(context, R.raw.bw5));
      list.add(LightFilter.load(context, R.raw.bw6));
      list.add(LightFilter.load(context, R.raw.bw8));
      list.add(LightFilter.load(context, R.raw.bw9));
      list.add(LightFilter.load(context, R.raw.bw10));
      list.add(LightFilter.load(context, R.raw.us1));
      list.add(LightFilter.load(context, R.raw.us2));
      list.add(LightFilter.load(context, R.raw.painty));
      list.add(LightFilter.load(context, R.raw.paint));
      list.add(LightFilter.load(context, R.raw.cartt));
      list.add(LightFilter.load(context, R.raw.acaip));
      return list;
   }

   public static void applyFilter(Bitmap bitmap, LightFilter filter) {
      // The plasma is drawn first, so the adjustment pass that follows also acts on the
      // plasma-blended pixels.
      renderPlasma2(bitmap, filter.plasmaType, filter.plasmaColor, filter.plasmaScale, filter.plasmaIntensity, filter.plasmaBlendMode, filter.plasmaAngle, filter.plasmaPhase, filter.plasmaSeed);
      // The rectangle runs from the filter offset over the full bitmap size. For example, offset
      // (10, 20) on a 100x50 bitmap gives left 10, top 20, right 110 and bottom 70.
      applyAdjustment(bitmap, filter.rgbCurve, filter.redCurve, filter.greenCurve, filter.blueCurve, filter.brightness, filter.contrast, filter.tintColor, filter.saturation, filter.exposure, filter.highlights, filter.shadows, filter.warmth, filter.vignetteColor, filter.vignetteStrength, filter.vignetteInner, filter.vignetteOuter, filter.offsetX, filter.offsetY, filter.offsetX + bitmap.getWidth(), filter.offsetY + bitmap.getHeight(), filter.getOpacity());
   }

   // Fills a 256-entry lookup table from the control points by cubic spline interpolation, clamped to 0..255.
   public static void buildCurveLut(ControlPoint[] points, int[] lut) {
      // One second derivative per control point. The points must have strictly increasing x, and
      // lut must hold at least 256 entries. With fewer than two points the loop does not run and
      // lut is left unchanged.
      double[] secondDerivatives = computeSplines(points);

      for(int i = 0; i < points.length - 1; ++i) {
         ControlPoint start = points[i];
         ControlPoint end = points[i + 1];
         // Before the first control point the curve is held flat at that point's y value.
         if (i == 0 && start.x > 0) {
            for(int x = 0; x < start.x; ++x) {
               if (x < 256) {
                  lut[x] = Math.round(start.y);
                  if (lut[x] < 0) {
                     lut[x] = 0;
                  }

                  if (lut[x] > 255) {
                     lut[x] = 255;
                  }
               }
            }
         }

         // Each segment fills x from start.x up to but not including end.x. The end point itself
         // is written by the next segment or by the tail fill below.
         for(int x = start.x; x < end.x; ++x) {
            // t runs from 0 at start.x toward 1 at end.x.
            double t = (double)(x - start.x) / (end.x - start.x);
            double oneMinusT = 1.0D - t;
            double span = end.x - start.x;
            double linear = start.y * oneMinusT + end.y * t;
            double startTerm = (oneMinusT * oneMinusT * oneMinusT - oneMinusT) * secondDerivatives[i];
            double endTerm = (t * t * t - t) * secondDerivatives[i + 1];
            double scale = span * span / 6.0D;
            // The result is the linear blend plus the spline correction. For the points (0,0) and
            // (255,255), both second derivatives are 0, so value equals the linear blend and
            // lut[x] becomes x.
            double value = linear + (startTerm + endTerm) * scale;
            // Points beyond 255 are evaluated but not stored, which keeps writes inside the
            // 256-entry table.
            if (x < 256) {
               lut[x] = (int)Math.round(value);
               if (lut[x] < 0) {
                  lut[x] = 0;
               }

               if (lut[x] > 255) {
                  lut[x] = 255;
               }
            }
         }

         // After the last segment, x from end.x through 255 is held flat at the last y, including
         // end.x itself.
         if (i == points.length - 2 && end.x < 256) {
            for(int x = end.x; x < 256; ++x) {
               lut[x] = Math.round(end.y);
               if (lut[x] < 0) {
                  lut[x] = 0;
               }

               if (lut[x] > 255) {
                  lut[x] = 255;
               }
            }
         }
      }

   }

   // Solves the tridiagonal system for the second derivatives of a natural cubic spline through the points.
   public static double[] computeSplines(ControlPoint... points) {
      // At least one point is needed, because row 0 is written unconditionally.
      int count = points.length;
      double[][] matrix = new double[count][3];
      double[] rhs = new double[count];
      double[] result = new double[count];
      // The first and last rows are identity rows with a right-hand side of 0, which pins the
      // second derivative at both ends to 0 (a natural spline).
      matrix[0][1] = 1.0D;

      for(int i = 1; i < count - 1; ++i) {
         // The interior rows hold the tridiagonal coefficients built from the neighbouring x
         // spacings.
         matrix[i][0] = (points[i].x - points[i - 1].x) / 6.0D;
         matrix[i][1] = (points[i + 1].x - points[i - 1].x) / 3.0D;
         matrix[i][2] = (points[i + 1].x - points[i].x) / 6.0D;
         // The right-hand side is the change in slope across point i.
         rhs[i] = (points[i + 1].y - points[i].y) / (double)(points[i + 1].x - points[i].x) - (points[i].y - points[i - 1].y) / (double)(points[i].x - points[i - 1].x);
      }

      matrix[count - 1][1] = 1.0D;

      double factor;
      // Forward elimination clears the sub-diagonal and carries each factor into the diagonal and
      // the right-hand side.
      for(int i = 1; i < count; ++i) {
         factor = matrix[i][0] / matrix[i - 1][1];
         matrix[i][1] -= factor * matrix[i - 1][2];
         matrix[i][0] = 0.0D;
         rhs[i] -= factor * rhs[i - 1];
      }

      // Backward elimination clears the super-diagonal, leaving only the diagonal. The column 0
      // entries are already zero by now, so the diagonal is unchanged here.
      for(int i = count - 2; i >= 0; --i) {
         factor = matrix[i][2] / matrix[i + 1][1];
         matrix[i][1] -= factor * matrix[i + 1][0];
         matrix[i][2] = 0.0D;
         rhs[i] -= factor * rhs[i + 1];
      }

      // For example, the points (0,0), (6,6) and (12,0) give a middle row of 1, 2, 1 with rhs -2,
      // which yields the result [0, -1, 0].
      for(int index = 0; index < count; ++index) {
         result[index] = rhs[index] / matrix[index][1];
      }
      return result;
   }

   /**
    * The parameter order and types must match the native implementation. If they do not, the JNI
    * link fails with UnsatisfiedLinkError on the first call.
    */
   static native void applyAdjustment(Bitmap bitmap, int[] rgbCurve, int[] redCurve, int[] greenCurve, int[] blueCurve, int brightness, int contrast, int tintColor, float saturation, float exposure, float highlights, float shadows, float warmth, int vignetteColor, float vignetteStrength, float vignetteInner, float vignetteOuter, int left, int top, int right, int bottom, float opacity);

   /**
    * The same signature matching applies here as for applyAdjustment.
    */
   static native void renderPlasma2(Bitmap bitmap, int plasmaType, int plasmaColor, float plasmaScale, float plasmaIntensity, int plasmaBlendMode, float plasmaAngle, float plasmaPhase, int plasmaSeed);

   /**
    * The index refers to the list built in the constructor. An index outside 0 to 48 throws
    * IndexOutOfBoundsException.
    */
   public void applyFilterByIndex(Bitmap bitmap, int index) {
      applyFilter(bitmap, this.filters.get(index));
   }
}
