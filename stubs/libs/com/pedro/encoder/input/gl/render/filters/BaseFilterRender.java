// Stand-in for the RTMP camera library's BaseFilterRender (not served on Maven Central):
// plain base type of the preview filters; it renders nothing.
package com.pedro.encoder.input.gl.render.filters;

public class BaseFilterRender {
}
