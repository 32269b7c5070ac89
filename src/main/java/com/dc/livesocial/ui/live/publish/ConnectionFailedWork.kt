package com.dc.livesocial.ui.live.publish

import com.blankj.utilcode.util.ToastUtils

/**
 * Retries the RTMP connection on the main thread, requesting the live URL again on retry
 * and stopping the stream when retrying is not possible.
 */
internal suspend fun connectionFailedWork(
    fragment: AnchorFragment, reason: String
) = fragment.withMain {
    if (fragment.rtmpCamera1!!.reTry(5000, reason)) {
        // The stream is not restarted here; retrying goes through a new live URL request.
        fragment.mLiveViewModel.getLiveUrl()
        ToastUtils.showShort("重连", 0)
    } else {
        ToastUtils.showShort("连接失败. $reason", 0)
        if (fragment.rtmpCamera1 != null) {
            fragment.rtmpCamera1!!.stopStream()
        }
    }
}
