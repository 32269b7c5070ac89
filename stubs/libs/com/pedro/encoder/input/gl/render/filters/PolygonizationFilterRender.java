// Stand-in for the RTMP camera library's PolygonizationFilterRender (not served on Maven Central): plain marker filter.
package com.pedro.encoder.input.gl.render.filters;

public class PolygonizationFilterRender extends BaseFilterRender {
}
