// Stand-in for the RTMP camera library's FireFilterRender (not served on Maven Central): plain marker filter.
package com.pedro.encoder.input.gl.render.filters;

public class FireFilterRender extends BaseFilterRender {
}
