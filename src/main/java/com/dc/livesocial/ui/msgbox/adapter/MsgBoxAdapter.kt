/*
 * BaseQuickAdapter for the message list that fills each row from a MsgBean; through LoadMoreModule
 * it can page in more rows at the end of the list.
 */
package com.dc.livesocial.ui.msgbox.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dc.livesocial.R
import com.dc.livesocial.ui.msgbox.pojo.MsgBean

/**
 * Message list rows: title, time, content and read state.
 */
class MsgBoxAdapter(layoutResId: Int = R.layout.item_msg_box) :
    BaseQuickAdapter<MsgBean, BaseViewHolder>(layoutResId), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: MsgBean) {
        holder.setText(R.id.mMsgTitleTv, item.ftitle)
        holder.setText(R.id.mMsgTimeTv, item.fcreateTime)
        holder.setText(R.id.mMsgContentTv, item.fcontent)
        // fstatus 0 shows 未读, unread; any other value shows 已读, read.
        holder.setText(R.id.mMsgStatusTv, if (item.fstatus == 0) "未读" else "已读")
    }
}
