// Stand-in for StatusLayout's StatusLayout (not served on Maven Central): wraps one content child
// and swaps it for registered state views (loading, error, empty...) by name.
package com.colaman.statuslayout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

class StatusLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface OnLayoutClickListener {
        fun OnLayoutClick(view: View, status: String?)
    }

    private var content: View? = null
    private val configs = HashMap<String, StatusConfig>()
    private val views = HashMap<String, View>()
    private var listener: OnLayoutClickListener? = null

    /** The shown state's name, or null while the content is shown. */
    var currentStatus: String? = null
        private set

    override fun onFinishInflate() {
        super.onFinishInflate()
        content = getChildAt(0)
    }

    fun add(config: StatusConfig) {
        configs[config.status] = config
    }

    fun setLayoutClickListener(l: OnLayoutClickListener?) {
        listener = l
    }

    fun switchLayout(status: String) {
        val c = configs[status] ?: return
        val v = views.getOrPut(status) {
            val v = c.innerView ?: LayoutInflater.from(context).inflate(c.layoutRes, this, false)
            addView(v)
            val target = if (c.retryViewId != 0) v.findViewById<View>(c.retryViewId) else v
            target?.setOnClickListener { listener?.OnLayoutClick(it, status) }
            v
        }
        show(v)
        currentStatus = status
    }

    fun showDefaultContent() {
        show(content)
        currentStatus = null
    }

    private fun show(v: View?) {
        for (i in 0 until childCount) getChildAt(i).visibility = if (getChildAt(i) === v) VISIBLE else GONE
    }
}
