package com.bramerel.collage.musically.grid.lightfilter;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

/**
 * One filter, read from a raw text resource of "name=value" lines whose names are the fields
 * below. Curves are "x:y x:y ..." control points; colours are #AARRGGBB. A name left out keeps
 * the identity value set here.
 */
public class LightFilter {
   public int[] rgbCurve = identityCurve();
   public int[] redCurve = identityCurve();
   public int[] greenCurve = identityCurve();
   public int[] blueCurve = identityCurve();
   // -255..255 added to each channel
   public int brightness = 0;
   // -100..100 percent
   public int contrast = 0;
   // its alpha is the tint's strength
   public int tintColor = 0;
   // 1 keeps the colours, 0 is grey
   public float saturation = 1f;
   // in stops
   public float exposure = 0f;
   // -1..1
   public float highlights = 0f;
   public float shadows = 0f;
   public float warmth = 0f;
   public int vignetteColor = 0xFF000000;
   public float vignetteStrength = 0f;
   // fractions of the half diagonal where the vignette starts and where it is full
   public float vignetteInner = 0.5f;
   public float vignetteOuter = 1f;
   public int offsetX = 0;
   public int offsetY = 0;
   // 0 is no plasma
   public int plasmaType = 0;
   public int plasmaColor = 0;
   public float plasmaScale = 1f;
   public float plasmaIntensity = 0f;
   // 0 normal, 1 screen, 2 multiply
   public int plasmaBlendMode = 0;
   public float plasmaAngle = 0f;
   public float plasmaPhase = 0f;
   public int plasmaSeed = 0;
   float opacity = 1f;

   public float getOpacity() {
      return opacity;
   }

   static int[] identityCurve() {
      int[] lut = new int[256];
      for (int i = 0; i < 256; ++i) {
         lut[i] = i;
      }
      return lut;
   }

   public static LightFilter load(Context context, int rawId) {
      LightFilter filter = new LightFilter();
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(rawId)))) {
         String line;
         while ((line = reader.readLine()) != null) {
            int split = line.indexOf('=');
            if (split < 0) {
               continue;
            }
            Field field = LightFilter.class.getDeclaredField(line.substring(0, split).trim());
            String value = line.substring(split + 1).trim();
            if (field.getType() == int[].class) {
               field.set(filter, parseCurve(value));
            } else if (field.getType() == float.class) {
               field.setFloat(filter, Float.parseFloat(value));
            } else if (value.startsWith("#")) {
               field.setInt(filter, (int) Long.parseLong(value.substring(1), 16));
            } else {
               field.setInt(filter, Integer.parseInt(value));
            }
         }
      } catch (IOException | ReflectiveOperationException e) {
         throw new IllegalStateException("Unreadable filter resource " + rawId, e);
      }
      return filter;
   }

   static int[] parseCurve(String value) {
      String[] pairs = value.split("\\s+");
      ControlPoint[] points = new ControlPoint[pairs.length];
      for (int i = 0; i < pairs.length; ++i) {
         String[] xy = pairs[i].split(":");
         points[i] = new ControlPoint(Integer.parseInt(xy[0]), Float.parseFloat(xy[1]));
      }
      int[] lut = identityCurve();
      LightFilterHelper.buildCurveLut(points, lut);
      return lut;
   }
}
