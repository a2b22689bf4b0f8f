/*
 * Picasso transformation that paints the source bitmap through a shader into a rounded rectangle,
 * strokes a colored border on the same outline, recycles the source and returns the new bitmap.
 */
package com.valreren.app;

import android.graphics.*;

import com.squareup.picasso.Transformation;

public class BitmapBorderTransformation implements Transformation {
  private final int borderWidth, radius, color;

  public BitmapBorderTransformation(int borderWidth, int radius, int color) {
    this.borderWidth = borderWidth;
    this.radius = radius;
    this.color = color;
  }

  @Override
  public Bitmap transform(Bitmap source) {
    Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(result);
    // A stroke is centered on its path, so the rect is inset by half the border: width 4 on a
    // 100×80 image gives 2,2 to 98,78, which keeps the whole border inside the bitmap.
    RectF rect = new RectF(borderWidth / 2f, borderWidth / 2f, source.getWidth() - borderWidth / 2f, source.getHeight() - borderWidth / 2f);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    canvas.drawRoundRect(rect, radius, radius, paint);
    paint.setShader(null);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(borderWidth);
    paint.setColor(color);
    canvas.drawRoundRect(rect, radius, radius, paint);
    source.recycle();
    return result;
  }

  @Override
  public String key() {
    // Picasso caches by this key, so any change to width, radius or color gives a different entry,
    // for example "border4,10,-1".
    return "border" + borderWidth + "," + radius + "," + color;
  }
}
