// Stand-in for the RTMP camera library's BlackFilterRender (not served on Maven Central): plain marker filter.
package com.pedro.encoder.input.gl.render.filters;

public class BlackFilterRender extends BaseFilterRender {
}
