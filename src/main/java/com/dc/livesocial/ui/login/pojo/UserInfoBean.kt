/*
 * Holds one user record for Gson to read and write: each @SerializedName gives the exact JSON key
 * for its property, so renaming a Kotlin property leaves the JSON mapping alone, while editing the
 * annotation string changes which key is read or written.
 */
package com.dc.livesocial.ui.login.pojo

import com.google.gson.annotations.SerializedName

/**
 * Only token, fliveRoomTitle, fliveRoomCover and fliveType are var and can change after parsing;
 * since a data class builds equals, hashCode and copy from every constructor property, changing
 * one of these also changes the object's equality and hash.
 */
data class UserInfoBean(
    @SerializedName("fclientId")
    val fclientId: String,
    @SerializedName("fcreateTime")
    val fcreateTime: String,
    @SerializedName("ffans")
    val ffans: Int,
    @SerializedName("fgender")
    val fgender: Int = 0,
    @SerializedName("fheadImg")
    val fheadImg: String,
    @SerializedName("fhot")
    val fhot: Int,
    @SerializedName("fid")
    val fid: Int,
    @SerializedName("flastLoginTime")
    val flastLoginTime: String,
    @SerializedName("fliveRoom")
    val fliveRoom: Int,
    @SerializedName("fliveState")
    val fliveState: Int,
    @SerializedName("fmoney")
    val fmoney: Double,
    @SerializedName("fuserName")
    val fuserName: String,
    @SerializedName("fintroduce")
    val fintroduce: String,
    @SerializedName("fnickName")
    val fnickName: String,
    @SerializedName("fno")
    val fno: String,
    @SerializedName("fphone")
    val fphone: String,
    @SerializedName("fstate")
    val fstate: Int,
    @SerializedName("ftype")
    val ftype: Int,
    @SerializedName("fvideos")
    val fvideos: Int,
    @SerializedName("fwxImg")
    val fwxImg: String,
    @SerializedName("fwxName")
    val fwxName: String,
    @SerializedName("token")
    var token: String,
    @SerializedName("checkIsFollow")
    val checkIsFollow: Int,
    @SerializedName("fliveRoomTitle")
    var fliveRoomTitle: String,
    @SerializedName("fliveRoomCover")
    var fliveRoomCover: String,
    @SerializedName("fliveType")
    var fliveType: Int

)
