/*
 * Passes the name and color confirmed in TextFilterDialog on to the fragment's setTextToStream.
 */
package com.dc.livesocial.ui.live.publish

import com.dc.livesocial.ui.live.publish.dialog.TextFilterDialog

class AnchorFragmentTextFilterListener(private val fragment: AnchorFragment) : TextFilterDialog.OnClickListener {
    override fun confirm(name: String, color: String) {
        fragment.setTextToStream(name, color)
    }

    /**
     * Dismissal needs no action here.
     */
    override fun dismiss() {}
}
