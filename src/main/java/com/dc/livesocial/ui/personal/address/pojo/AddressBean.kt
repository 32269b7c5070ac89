/*
 * Holds one address record as Gson builds it from JSON, with each property bound to the key of the
 * same name by SerializedName.
 */
package com.dc.livesocial.ui.personal.address.pojo

import com.google.gson.annotations.SerializedName

data class AddressBean(
    @SerializedName("faddress")
    val faddress: String,
    @SerializedName("fcreateTime")
    val fcreateTime: String,
    @SerializedName("fid")
    val fid: Int,
    @SerializedName("fisDefault")
    val fisDefault: Int,
    @SerializedName("fname")
    val fname: String,
    @SerializedName("fphone")
    val fphone: String,
    @SerializedName("fuserId")
    val fuserId: Int
)
