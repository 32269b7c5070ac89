/*
 * Extension on AnchorFragment that shows one fixed message as a short toast.
 */
package com.dc.livesocial.ui.live.publish

import com.blankj.utilcode.util.ToastUtils

fun AnchorFragment.showDisconnectToast() {
    ToastUtils.showShort("直播已断开")
}
