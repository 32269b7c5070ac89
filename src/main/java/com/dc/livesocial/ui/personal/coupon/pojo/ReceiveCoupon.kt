/*
 * One coupon record as Gson decodes it from a server response, each property bound by
 * @SerializedName to the JSON key of the same spelling.
 */
package com.dc.livesocial.ui.personal.coupon.pojo

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection, so a JSON key that is absent can leave a non-null String
 * property holding null.
 */
data class ReceiveCoupon(
    @SerializedName("canReceive")
    val canReceive: Boolean,
    @SerializedName("fcount")
    val fcount: Int,//领取数量（固定值）
    @SerializedName("fcreateTime")
    val fcreateTime: String,//创建时间
    @SerializedName("fcustomerId")
    val fcustomerId: Int,// 客户ID
    @SerializedName("fdisCount")
    val fdisCount: Double,//优惠金额
    @SerializedName("feachMaxcount")
    val feachMaxcount: Int,//每个客户领取数量
    @SerializedName("fendTime")
    val fendTime: String,//结束时间
    @SerializedName("fid") val fid: Int,//表id
    @SerializedName("fmax")
    val fmax: Int,//最大张数（固定值）
    @SerializedName("fminPay")
    val fminPay: Double,//最小消费金额
    @SerializedName("fname")
    val fname: String,//优惠券名称
    @SerializedName("fremark")
    val fremark: String,//描述
    @SerializedName("fscopeIds")
    val fscopeIds: String,
    @SerializedName("fstate")
    val fstate: Int,
    @SerializedName("ftype")
    val ftype: Int

)
