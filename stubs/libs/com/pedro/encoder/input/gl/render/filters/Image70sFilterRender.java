// Stand-in for the RTMP camera library's Image70sFilterRender (not served on Maven Central): plain marker filter.
package com.pedro.encoder.input.gl.render.filters;

public class Image70sFilterRender extends BaseFilterRender {
}
