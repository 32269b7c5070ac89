/*
 * Holds one follow record as Gson maps it from JSON, binding each property to its @SerializedName
 * key; the nested user carries the fields a list row shows.
 */
package com.dc.livesocial.ui.follow.pojo

import com.dc.livesocial.ui.login.pojo.UserInfoBean
import com.google.gson.annotations.SerializedName

data class FollowBean(
    @SerializedName("fcreateTime")
    val fcreateTime: String,
    @SerializedName("ffollowedId")
    val ffollowedId: Int,
    @SerializedName("fid")
    val fid: Int,
    @SerializedName("followedCount")
    val followedCount: Int,
    @SerializedName("fuserId")
    val fuserId: Int,
    @SerializedName("user")
    val user: UserInfoBean,

    )
