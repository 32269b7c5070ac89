/*
 * Common shape of an HTTP response: status code, optional payload and optional message.
 */
package com.base.core.bean

interface IHttpResBean<out T> {
    val code: Int
    val data: T?
    val msg: String?
}
