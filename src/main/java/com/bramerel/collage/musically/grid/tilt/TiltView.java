package com.bramerel.collage.musically.grid.tilt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

/**
 * Shows the sharp image with the blurred mask drawn over it outside a centred focus area: a
 * circle in RADIAL mode, a horizontal band in LINEAR mode, nothing in NONE mode. The focus area
 * fades into the mask at its border.
 */
public class TiltView extends View {
   public TiltController controller;
   Bitmap image;
   Bitmap mask;
   RectF bounds;
   Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
   Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

   public TiltView(Context context, Bitmap image, Bitmap mask, int w, int h, TiltSettings settings) {
      super(context);
      this.image = image;
      this.mask = mask;
      this.controller = new TiltController(this, settings);
      // Fits the image into w by h, keeping its ratio.
      float scale = Math.min((float) w / (float) image.getWidth(), (float) h / (float) image.getHeight());
      this.bounds = new RectF(0, 0, Math.round(image.getWidth() * scale), Math.round(image.getHeight() * scale));
      // Removing the mask where the focus paint is opaque lets the sharp image show there.
      this.focusPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      setMeasuredDimension((int) bounds.width(), (int) bounds.height());
   }

   @Override
   protected void onDraw(Canvas canvas) {
      canvas.drawBitmap(image, null, bounds, bitmapPaint);
      TiltSettings.TiltMode mode = controller.settings.mode;
      if (mode == TiltSettings.TiltMode.NONE || mask == null) {
         return;
      }
      int layer = canvas.saveLayer(bounds, null);
      canvas.drawBitmap(mask, null, bounds, bitmapPaint);
      float centerX = bounds.centerX();
      float centerY = bounds.centerY();
      // The focus reaches a third of the shorter side, sharp up to 60% of that.
      float reach = Math.min(bounds.width(), bounds.height()) / 3f;
      int[] colors = new int[]{0xFF000000, 0xFF000000, 0};
      float[] stops = new float[]{0f, 0.6f, 1f};
      if (mode == TiltSettings.TiltMode.RADIAL) {
         focusPaint.setShader(new RadialGradient(centerX, centerY, reach, colors, stops, Shader.TileMode.CLAMP));
         canvas.drawCircle(centerX, centerY, reach, focusPaint);
      } else {
         focusPaint.setShader(new LinearGradient(0, centerY - reach, 0, centerY + reach,
               new int[]{0, 0xFF000000, 0xFF000000, 0}, new float[]{0f, 0.2f, 0.8f, 1f}, Shader.TileMode.CLAMP));
         canvas.drawRect(0, centerY - reach, bounds.width(), centerY + reach, focusPaint);
      }
      canvas.restoreToCount(layer);
   }
}
