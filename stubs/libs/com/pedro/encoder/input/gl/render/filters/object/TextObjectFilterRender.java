// Stand-in for the RTMP camera library's TextObjectFilterRender (not served on Maven Central):
// keeps the overlay text, size and color; its pixel size comes from Paint.measureText.
package com.pedro.encoder.input.gl.render.filters.object;

import android.graphics.Paint;

public class TextObjectFilterRender extends BaseObjectFilterRender {
  public String text;
  public float textSize;
  public int color;

  public void setText(String text, float textSize, int color) {
    this.text = text;
    this.textSize = textSize;
    this.color = color;
    Paint paint = new Paint();
    paint.setTextSize(textSize);
    objectWidth = paint.measureText(text);
    objectHeight = textSize;
  }
}
