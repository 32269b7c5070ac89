/*
 * Integer codes 100 to 103 for ad actions, held as companion constants.
 */
package com.dc.livesocial.ui.home.list.pojo

interface AdType {
    companion object{
        //跳转链接
        const val LINK = 100
        //下载
        const val DOWNLOAD = 101

        const val DEEP_LINK = 102
        const val WX_DEEP_LINK = 103
    }
}
