// Stand-in for the RTMP camera library's CameraHelper (not served on Maven Central): only the Facing enum.
package com.pedro.encoder.input.video;

public class CameraHelper {
  public enum Facing { BACK, FRONT }
}
