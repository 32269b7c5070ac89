/*
 * Holds one coupon record read by Gson, where each SerializedName key matches its property name.
 * The types are non-null, but Gson can still leave a field that is missing from the JSON as null
 * or 0.
 */
package com.dc.livesocial.ui.personal.coupon.pojo

import com.google.gson.annotations.SerializedName

data class CouponBean(
    @SerializedName("fcouponId")
    val fcouponId: Int,
    @SerializedName("fcouponName")
    val fcouponName: String,
    @SerializedName("fcreateTime")
    val fcreateTime: String,
    @SerializedName("fcustomerId")
    val fcustomerId: Int,
    @SerializedName("fdisCount")
    val fdisCount: Double,
    @SerializedName("fendTime")
    val fendTime: String,
    @SerializedName("fid")
    val fid: Int,
    @SerializedName("fminPay")
    val fminPay: Double,
    @SerializedName("fscopeIds")
    val fscopeIds: String,
    @SerializedName("fstate")
    val fstate: Int,
    @SerializedName("ftype")
    val ftype: Int,
    @SerializedName("fuserId")
    val fuserId: Int
)
