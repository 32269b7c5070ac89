/*
 * Shows the fixed text "Auth error" as a short toast through ToastUtils.
 */
package com.dc.livesocial.ui.live.publish

import com.blankj.utilcode.util.ToastUtils

internal suspend fun showAuthError() = ToastUtils.showShort("Auth error")
