/*
 * Holds one filter option: an image resource id, a display name and the MagicFilterType it stands
 * for.
 */
package com.dc.livesocial.ui.live.publish.pojo;

import com.pedro.encoder.input.gl.render.MagicFilterType;

public class FilterInfo {
    public int filterImg;
    public String filterName;
    public MagicFilterType magicFilterType;

    public FilterInfo(int filterImg, String filterName, MagicFilterType magicFilterType) {
        this.filterImg = filterImg;
        this.filterName = filterName;
        this.magicFilterType = magicFilterType;
    }
}
