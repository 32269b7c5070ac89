// Stand-in for the RTMP camera library's OpenGlView (not served on Maven Central): a plain
// SurfaceView that also serves as the camera's glInterface, keeping the filter set in each slot.
package com.pedro.rtplibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import com.pedro.encoder.input.gl.render.filters.BaseFilterRender;
import java.util.Map;
import java.util.TreeMap;

public class OpenGlView extends SurfaceView {
  private final Map<Integer, BaseFilterRender> filters = new TreeMap<>();

  public OpenGlView(Context context) { super(context); }

  public OpenGlView(Context context, AttributeSet attrs) { super(context, attrs); }

  public void setFilter(BaseFilterRender filter) { setFilter(0, filter); }

  public void setFilter(int position, BaseFilterRender filter) { filters.put(position, filter); }

  public BaseFilterRender getFilter(int position) { return filters.get(position); }
}
