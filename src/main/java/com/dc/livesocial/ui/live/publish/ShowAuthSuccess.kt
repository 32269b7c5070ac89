/*
 * Shows the fixed text "Auth success" as a short toast through ToastUtils.
 */
package com.dc.livesocial.ui.live.publish

import com.blankj.utilcode.util.ToastUtils

internal suspend fun showAuthSuccess() = ToastUtils.showShort("Auth success")
