/*
 * Gson model of one banner entry; each SerializedName repeats its property name, so renaming a
 * Kotlin property leaves the JSON key unchanged.
 */
package com.dc.livesocial.ui.home.list.pojo

import com.google.gson.annotations.SerializedName

data class BannerBean(
    @SerializedName("fadType")
    val fadType: Int,
    @SerializedName("fappId")
    val fappId: Int,
    @SerializedName("fcreateTime")
    val fcreateTime: String,
    @SerializedName("fid")
    val fid: Int,
    @SerializedName("fimg")
    val fimg: String,
    @SerializedName("ftitle")
    val ftitle: String,
    @SerializedName("furl")
    val furl: String
)
