// Stand-in for the RTMP camera library's BaseObjectFilterRender (not served on Maven Central):
// an overlay sprite kept as position and size in percent of the stream; nothing is drawn.
package com.pedro.encoder.input.gl.render.filters.object;

import com.pedro.encoder.input.gl.render.filters.BaseFilterRender;
import com.pedro.encoder.utils.gl.TranslateTo;

public class BaseObjectFilterRender extends BaseFilterRender {
  /** Sprite size in pixels, set by the subclass. */
  protected float objectWidth, objectHeight;
  /** Left/top position and width/height scale, all in percent of the stream. */
  public float x, y, scaleX, scaleY;
  public TranslateTo position;

  public void setDefaultScale(int streamWidth, int streamHeight) {
    scaleX = 100f * objectWidth / streamWidth;
    scaleY = 100f * objectHeight / streamHeight;
  }

  public void setPosition(TranslateTo to) {
    position = to;
    if (to == TranslateTo.CENTER) {
      x = (100f - scaleX) / 2f;
      y = (100f - scaleY) / 2f;
    }
  }
}
