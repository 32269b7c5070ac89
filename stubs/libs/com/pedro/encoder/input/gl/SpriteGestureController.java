// Stand-in for the RTMP camera library's SpriteGestureController (not served on Maven Central):
// hit-tests, drags and pinch-scales the sprite, working in percent of the touched view.
package com.pedro.encoder.input.gl;

import android.view.MotionEvent;
import android.view.View;
import com.pedro.encoder.input.gl.render.filters.object.BaseObjectFilterRender;

public class SpriteGestureController {
  private BaseObjectFilterRender baseObjectFilterRender;
  private float lastDistance;

  public BaseObjectFilterRender getBaseObjectFilterRender() { return baseObjectFilterRender; }

  public void setBaseObjectFilterRender(BaseObjectFilterRender render) { baseObjectFilterRender = render; }

  public boolean spriteTouched(View view, MotionEvent event) {
    BaseObjectFilterRender r = baseObjectFilterRender;
    if (r == null) return false;
    float px = event.getX() * 100f / view.getWidth(), py = event.getY() * 100f / view.getHeight();
    return px >= r.x && px <= r.x + r.scaleX && py >= r.y && py <= r.y + r.scaleY;
  }

  /** One finger: centers the sprite on the touch point. */
  public void moveSprite(View view, MotionEvent event) {
    BaseObjectFilterRender r = baseObjectFilterRender;
    if (r == null || event.getPointerCount() != 1) return;
    r.x = event.getX() * 100f / view.getWidth() - r.scaleX / 2f;
    r.y = event.getY() * 100f / view.getHeight() - r.scaleY / 2f;
  }

  /** Two fingers: scales the sprite by the change in finger distance. */
  public void scaleSprite(MotionEvent event) {
    BaseObjectFilterRender r = baseObjectFilterRender;
    if (r == null || event.getPointerCount() < 2) { lastDistance = 0; return; }
    float d = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    if (lastDistance > 0) {
      r.scaleX *= d / lastDistance;
      r.scaleY *= d / lastDistance;
    }
    lastDistance = d;
  }
}
