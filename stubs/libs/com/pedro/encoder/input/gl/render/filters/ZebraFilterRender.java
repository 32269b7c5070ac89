// Stand-in for the RTMP camera library's ZebraFilterRender (not served on Maven Central): plain marker filter.
package com.pedro.encoder.input.gl.render.filters;

public class ZebraFilterRender extends BaseFilterRender {
}
