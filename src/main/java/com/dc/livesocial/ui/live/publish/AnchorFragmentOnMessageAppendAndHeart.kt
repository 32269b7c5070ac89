/*
 * Inside withMain, appends a chat message to the adapter, scrolls the chat list to its last item
 * unless the user is touching it, then adds a heart.
 */
package com.dc.livesocial.ui.live.publish

import androidx.recyclerview.widget.RecyclerView
import com.dc.livesocial.R
import com.dc.livesocial.ui.live.publish.pojo.MsgBean
import com.king.view.flutteringlayout.FlutteringLayout

suspend fun AnchorFragment.appendChatMessageAndHeart(msg: MsgBean) = withMain {
    mAdapter?.addData(msg)
    // Skipping auto-scroll while touched keeps the user's reading position.
    if (!isRecyclerViewTouch) {
        view?.findViewById<RecyclerView>(R.id.mChatRecyclerView)?.scrollToPosition(mAdapter!!.itemCount - 1)
    }
    view?.findViewById<FlutteringLayout>(R.id.mFlutteringLayout)?.addHeart()
    // Makes the block, and so the function, yield Unit.
    Unit
}
