/*
 * Throttles rapid repeated clicks by accepting at most one call per time window.
 */
package com.dc.livesocial.util

object ViewClickUtil {
    private var lastTime: Long = 0

    /***
     * aims to 控制view点击，一定时间段内不可点击
     *
     * (快速点击操作)
     */
    @JvmOverloads
    fun canClick(ms:Long = 1000): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        // lastTime is shared by every caller, and rejected calls leave it unchanged.
        if (currentTimeMillis - lastTime > ms) {
            lastTime = System.currentTimeMillis()
            return true
        }
        return false
    }
}
