// Stand-in for the RTMP camera library's ExposureFilterRender (not served on Maven Central): plain marker filter.
package com.pedro.encoder.input.gl.render.filters;

public class ExposureFilterRender extends BaseFilterRender {
}
