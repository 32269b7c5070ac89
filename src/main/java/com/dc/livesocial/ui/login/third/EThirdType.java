package com.dc.livesocial.ui.login.third;

/**
 * 第三方类型常量
 */
public interface EThirdType {
    /**
     * 腾讯QQ
     */
    int QQ = 0;
    /**
     * 微信
     */
    int WECHAT = 1;
}
