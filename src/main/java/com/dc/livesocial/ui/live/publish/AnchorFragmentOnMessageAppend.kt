package com.dc.livesocial.ui.live.publish

import androidx.recyclerview.widget.RecyclerView
import com.dc.livesocial.R
import com.dc.livesocial.ui.live.publish.pojo.MsgBean

suspend fun AnchorFragment.appendChatMessage(msg: MsgBean) = withMain {
    mAdapter?.addData(msg)
    // Only follow the newest message while the user isn't touching the list, so scrolling back
    // through history isn't interrupted.
    if (!isRecyclerViewTouch) {
        view!!.findViewById<RecyclerView>(R.id.mChatRecyclerView)?.scrollToPosition(mAdapter!!.itemCount - 1)
    }
    Unit
}
