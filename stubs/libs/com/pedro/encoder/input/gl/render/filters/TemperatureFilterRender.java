// Stand-in for the RTMP camera library's TemperatureFilterRender (not served on Maven Central): plain marker filter.
package com.pedro.encoder.input.gl.render.filters;

public class TemperatureFilterRender extends BaseFilterRender {
}
