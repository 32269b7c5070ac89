package com.dc.livesocial.ui.live.publish

import androidx.recyclerview.widget.RecyclerView
import com.dc.livesocial.R
import com.dc.livesocial.ui.live.publish.pojo.MsgBean

suspend fun AnchorFragment.appendChatMessageOnly(msg: MsgBean) = withMain {
    mAdapter?.addData(msg)
    // Auto-scroll is skipped while the user is touching the chat list.
    if (!isRecyclerViewTouch) {
        view!!.findViewById<RecyclerView>(R.id.mChatRecyclerView)?.scrollToPosition(mAdapter!!.itemCount - 1)
    }
    // Fixes the block's result as Unit.
    Unit
}
