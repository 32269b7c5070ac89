package com.dc.livesocial.ui.msgbox.pojo

import com.dc.livesocial.base.http.Page
import com.google.gson.annotations.SerializedName

/**
 * One page of messages together with the user's unread count.
 */
data class MsgBoxRsp(
    @SerializedName("page")
    val page: Page<MsgBean>,
    @SerializedName("unreadCount")
    val unreadCount: Int
)
