package com.dc.livesocial.ui.live.publish

import com.dc.livesocial.util.websocket.WebSocketManager

/**
 * Closes the web socket and stops streaming and recording on the IO dispatcher.
 */
internal suspend fun destroyWork(
    fragment: AnchorFragment
) = fragment.withIO {
    // The socket closes first, then streaming stops before recording; each step rechecks
    // rtmpCamera1.
    WebSocketManager.getInstance()?.close()
    if (fragment.rtmpCamera1 != null) {
        fragment.rtmpCamera1!!.stopStream()
    }
    if (fragment.rtmpCamera1 != null) {
        fragment.rtmpCamera1!!.stopRecord()
    }
}
