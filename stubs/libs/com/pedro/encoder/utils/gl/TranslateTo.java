// Stand-in for the RTMP camera library's TranslateTo (not served on Maven Central): sprite anchor.
package com.pedro.encoder.utils.gl;

public enum TranslateTo {
  CENTER
}
