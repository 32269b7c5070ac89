/*
 * Names the selectable filter effects and turns an integer index back into one of them.
 */
package com.pedro.encoder.input.gl.render;

public enum MagicFilterType {
  NONE, analog_tv, basic_deformation, beauty, black, blur, brightness, cartoon, circle, color,
  contrast, duotone, early_bird, edge_detection, exposure, fire, gamma, glitch, gif, grey_scale,
  halftone_lines, image, image_70s, lamoish, money, negative, pixelated, polygonization, rainbow,
  rgb_saturate, ripple, saturation, sepia, sharpness, snow, swirl, temperature, zebra, text;

  // Out-of-range indexes fall back to the first constant (NONE).
  public static MagicFilterType valueOf(int i) {
    // Indexes follow declaration order, so valueOf(3) gives beauty, valueOf(38) gives text and
    // valueOf(39) gives NONE.
    if (i >= 0 && i < values().length) {
      return values()[i];
    } else {
      return values()[0];
    }
  }
}
