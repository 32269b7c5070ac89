// Stand-in for StatusLayout's StatusConfig (not served on Maven Central): one named state, built
// from a layout id or a ready view; Kotlin so callers' named arguments work.
package com.colaman.statuslayout

import android.view.View

class StatusConfig(
    val status: String,
    val layoutRes: Int = 0,
    val retryViewId: Int = 0,
    val innerView: View? = null
)
