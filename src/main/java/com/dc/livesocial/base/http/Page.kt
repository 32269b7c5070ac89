/*
 * Generic page wrapper that Gson fills from a paged response, pairing the item list with its
 * paging counters.
 */
package com.dc.livesocial.base.http

import com.google.gson.annotations.SerializedName

/**
 * JSON keys come from the annotations, not from the property names.
 */
data class Page<T>(
    @SerializedName("list")
    val list: ArrayList<T>,
    //获取分页的总页数
    @SerializedName("pageCount")
    val pageCount:Int,
    //当前页
    @SerializedName("pageNO")
    val pageNO: Int,
    //每页显示条数
    @SerializedName("pageSize")
    val pageSize: Int,
    //总条数
    @SerializedName(value = "rowCount")
    val rowCount: Int
)
