// Stand-in for the RTMP camera library's GreyScaleFilterRender (not served on Maven Central): plain marker filter.
package com.pedro.encoder.input.gl.render.filters;

public class GreyScaleFilterRender extends BaseFilterRender {
}
