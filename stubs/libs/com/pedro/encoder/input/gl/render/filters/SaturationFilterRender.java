// Stand-in for the RTMP camera library's SaturationFilterRender (not served on Maven Central): plain marker filter.
package com.pedro.encoder.input.gl.render.filters;

public class SaturationFilterRender extends BaseFilterRender {
}
