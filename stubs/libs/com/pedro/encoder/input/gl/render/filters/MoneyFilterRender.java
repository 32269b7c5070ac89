// Stand-in for the RTMP camera library's MoneyFilterRender (not served on Maven Central): plain marker filter.
package com.pedro.encoder.input.gl.render.filters;

public class MoneyFilterRender extends BaseFilterRender {
}
