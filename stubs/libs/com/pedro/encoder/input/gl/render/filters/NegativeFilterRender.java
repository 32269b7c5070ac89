// Stand-in for the RTMP camera library's NegativeFilterRender (not served on Maven Central): plain marker filter.
package com.pedro.encoder.input.gl.render.filters;

public class NegativeFilterRender extends BaseFilterRender {
}
