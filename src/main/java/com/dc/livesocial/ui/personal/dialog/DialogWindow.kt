package com.dc.livesocial.ui.personal.dialog

import android.app.Dialog
import android.view.WindowManager

/**
 * Shows the dialog full width at the given gravity over a dimmed screen, as DeleteAddressDialog
 * does; an outside tap dismisses it.
 */
internal fun Dialog.showDimmed(gravity: Int) {
    window?.let { window ->
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = gravity
        lp.dimAmount = 0.3f
        window.attributes = lp
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }
    setCanceledOnTouchOutside(true)
    show()
}
