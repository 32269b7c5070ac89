package com.dc.livesocial.ui.live.publish

import com.blankj.utilcode.util.ToastUtils
import com.pedro.encoder.input.gl.render.MagicFilterFactory
import com.pedro.encoder.input.gl.render.MagicFilterType
import com.pedro.encoder.input.video.CameraOpenException

/**
 * Restores the selected camera and the current filter on the main thread once connected.
 */
internal suspend fun connectionSuccessWork(
    fragment: AnchorFragment
) = fragment.withMain {
    // The preview opens the chosen camera; a camera other than mCameraId is switched once.
    if (fragment.mCameraId != fragment.rtmpCamera1?.cameraSelect) {
        try {
            if (fragment.rtmpCamera1 != null) {
                fragment.rtmpCamera1!!.switchCamera()
            }
        } catch (ex: CameraOpenException) {
            ToastUtils.showShort(ex.message)
        }
    }
    if (fragment.rtmpCamera1 != null && fragment.rtmpCamera1!!.glInterface != null) {
        fragment.rtmpCamera1!!.glInterface.setFilter(MagicFilterFactory.initFilters(MagicFilterType.valueOf(fragment.mCurrentFilter)))
    }
}
