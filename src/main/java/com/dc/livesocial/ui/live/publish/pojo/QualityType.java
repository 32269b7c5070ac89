package com.dc.livesocial.ui.live.publish.pojo;

/**
 * 码率、分辨率 分类
 */

public interface QualityType {

    //sd
    String SD = "sd";
    //hd
    String HD = "hd";
    //fhd
    String FHD = "fhd";
}
