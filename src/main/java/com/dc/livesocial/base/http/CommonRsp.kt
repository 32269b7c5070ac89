package com.dc.livesocial.base.http

import com.base.core.bean.IHttpResBean

/**
 * The server's answer to every ApiService call: {code, msg, data}, code 200 on success.
 */
class CommonRsp<T>(override val code: Int, override val msg: String?, override val data: T?) : IHttpResBean<T>
