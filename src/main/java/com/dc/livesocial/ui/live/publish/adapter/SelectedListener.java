/*
 * Callback through which a chosen FilterInfo is handed back to a listener.
 */
package com.dc.livesocial.ui.live.publish.adapter;

import com.dc.livesocial.ui.live.publish.pojo.FilterInfo;

public interface SelectedListener {

    void onFilterSelected(FilterInfo filterInfo);
}
