package com.dc.livesocial.ui.live.publish

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dc.livesocial.R
import com.dc.livesocial.ui.live.publish.pojo.MsgBean

/**
 * Clears the input box before appending, so the sent text leaves the field as its message appears.
 */
suspend fun AnchorFragment.clearInputAndAppendChatMessage(msg: MsgBean) = withMain {
    view!!.findViewById<EditText>(R.id.mChatEt)?.setText("")
    mAdapter?.addData(msg)
    // The new message is the last item, so itemCount - 1 targets it.
    if (!isRecyclerViewTouch) {
        view!!.findViewById<RecyclerView>(R.id.mChatRecyclerView)?.scrollToPosition(mAdapter!!.itemCount - 1)
    }
    Unit
}
