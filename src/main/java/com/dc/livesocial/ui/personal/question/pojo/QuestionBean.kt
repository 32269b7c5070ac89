/*
 * Holds one question entry as parsed by Gson, with each field mapped to the JSON key of the same
 * name; the adapter shows only ftitle and fcontent.
 */
package com.dc.livesocial.ui.personal.question.pojo

import com.google.gson.annotations.SerializedName

data class QuestionBean(
    @SerializedName("fappId")
    val fappId: Int,
    @SerializedName("fcontent")
    val fcontent: String,
    @SerializedName("fcreateTime")
    val fcreateTime: String,
    @SerializedName("fid")
    val fid: Int,
    @SerializedName("ftitle")
    val ftitle: String
)
