package com.dc.livesocial.ui.msgbox.pojo

import com.google.gson.annotations.SerializedName

/**
 * One in-app message; fstatus is 0 while unread and 1 once read.
 */
data class MsgBean(
    @SerializedName("fid")
    val fid: Int,
    @SerializedName("ftitle")
    val ftitle: String,
    @SerializedName("fcontent")
    val fcontent: String,
    @SerializedName("fcreateTime")
    val fcreateTime: String,
    @SerializedName("fstatus")
    val fstatus: Int
)
