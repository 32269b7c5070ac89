/*
 * Click listener that opens the text filter dialog with the AnchorFragment's context and a
 * listener wrapping that same fragment.
 */
package com.dc.livesocial.ui.live.publish

import android.view.View
import com.dc.livesocial.ui.live.publish.dialog.TextFilterDialog

internal class TextFilterButtonListener(private val fragment: AnchorFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        TextFilterDialog.showDialog(fragment.requireContext(), AnchorFragmentTextFilterListener(fragment))
    }
}
