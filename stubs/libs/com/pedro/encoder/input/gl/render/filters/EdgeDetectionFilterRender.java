// Stand-in for the RTMP camera library's EdgeDetectionFilterRender (not served on Maven Central): plain marker filter.
package com.pedro.encoder.input.gl.render.filters;

public class EdgeDetectionFilterRender extends BaseFilterRender {
}
