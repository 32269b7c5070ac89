/*
 * Renders live-room chat messages into one text view, picking the wording and text color from each
 * message's type. Join, follow and like events get fixed Chinese templates built around the
 * sender's name. Any other type is shown as an ordinary chat line.
 */
package com.dc.livesocial.ui.live.publish.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dc.livesocial.R
import com.dc.livesocial.ui.live.publish.pojo.MsgBean

/**
 * <pre>
 *     desc   : 直播聊天
 * </pre>
 */
class ChatAdapter(layoutResId: Int = R.layout.complex_view) :
    BaseQuickAdapter<MsgBean, BaseViewHolder>(layoutResId), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: MsgBean) {
        // Matching is exact and case-sensitive. A type outside the three known strings, including
        // null, falls to the else branch.
        when (item.type) {
            "Join" -> {
                holder.setText(R.id.mChatTv, "${item.name}进入直播间啦")
                holder.setTextColor(R.id.mChatTv, Color.YELLOW)
            }
            "GetFollow" -> {
                holder.setText(R.id.mChatTv, "${item.name}关注了主播")
                // Follow and like notices share this light cyan, so they stand apart from yellow
                // joins and white chat.
                holder.setTextColor(R.id.mChatTv, Color.parseColor("#B0FFFF"))
            }
            "GetLike" -> {
                holder.setText(R.id.mChatTv, "${item.name}给主播赞了${item.like}次")
                holder.setTextColor(R.id.mChatTv, Color.parseColor("#B0FFFF"))
            }
            else -> {
                // Ordinary chat reads as name, a full-width colon, then the text: name "A" with
                // msg "hi" shows "A：hi".
                holder.setText(R.id.mChatTv, "${item.name}：${item.msg}")
                holder.setTextColor(R.id.mChatTv, Color.WHITE)
            }
        }
    }

}
