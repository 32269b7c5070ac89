// Stand-in for GSYVideoPlayer's OrientationUtils (not served on Maven Central): keeps the screen
// type (portrait by default) and whether its listener was released; it never rotates anything.
package com.shuyu.gsyvideoplayer.utils;

import android.content.pm.ActivityInfo;

public class OrientationUtils {
  private int screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
  private boolean released;

  public int getScreenType() { return screenType; }
  public void releaseListener() { released = true; }
  public boolean isReleased() { return released; }
}
