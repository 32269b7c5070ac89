/*
 * Gson-mapped record for one goods type, delivered in lists by the type requests, with each
 * property read from the JSON key of the same name.
 */
package com.dc.livesocial.ui.live.publish.pojo

import com.google.gson.annotations.SerializedName

data class GoodsTypeBean(
    @SerializedName("fcustomerId")
    val fcustomerId: Int,
    @SerializedName("fid")
    val fid: Int,
    @SerializedName("fimgUrl")
    val fimgUrl: String,
    @SerializedName("fname")
    val fname: String,
    @SerializedName("fpid")
    val fpid: Int,
    @SerializedName("fsort")
    val fsort: String,
    @SerializedName("fstate")
    val fstate: Int
)
