// Stand-in for the RTMP camera library's RippleFilterRender (not served on Maven Central): plain marker filter.
package com.pedro.encoder.input.gl.render.filters;

public class RippleFilterRender extends BaseFilterRender {
}
