/*
 * Adds an Authorization header from UserBeanManager's token to every request and signs GET and
 * form-encoded POST requests. For GET, the query parameters are collected into a map and an MD5
 * "sign" query parameter is appended. For a form POST, the body is rebuilt with an extra "common"
 * field and then a "sign" field. Both signatures come from encryptSignByMD5WithKey, which sorts
 * parameters by name so their order does not matter. Other methods and non-form bodies go on with
 * the header only.
 */
package com.dc.livesocial.base.http

import android.util.Log
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.StringUtils
import com.dc.livesocial.ui.login.UserBeanManager
import java.net.URLDecoder
import java.util.SortedMap
import java.util.TreeMap
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class FilterInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val params = HashMap<String,String>()
        val originalRequest =  chain.request()
        val method = chain.request().method
        var modifiedRequest: Request = originalRequest.newBuilder()
            .header("Authorization", UserBeanManager.getToken() ?: "")
            .build()
        if("GET"==method){
            val httpUrl = modifiedRequest.url
            for (str in httpUrl.queryParameterNames) {
                // Each name is read once through queryParameter, so a repeated name contributes
                // only its first value.
                params[str] = httpUrl.queryParameter(str)!!
            }
            val sign = encryptSignByMD5WithKey("sign_key", params)
            val newUrl = httpUrl.newBuilder().addQueryParameter("sign", sign).build()
            modifiedRequest = modifiedRequest.newBuilder().url(newUrl).build()
        }else if("POST"==method){
            modifiedRequest = addPostParams(modifiedRequest)
        }
        return chain.proceed(modifiedRequest)
    }

    private fun addPostParams(request: Request): Request {
        var requests = request
        val body = request.body
        if (body is FormBody) {
            val builder = FormBody.Builder()
            for (i in 0 until body.size) {
                builder.addEncoded(body.encodedName(i), body.encodedValue(i))
            }
            // "common" is added before the map is built, so it is part of the signed parameters.
            val newBody: FormBody = builder.addEncoded("common", "").build()
            //获取参数的时候要从newBody参数里面获取
            val encryptMap = HashMap<String, String>()
            for (i in 0 until newBody.size) {
                val encryptKey: String = newBody.encodedName(i)
                // Values are decoded here so the signature covers plain text, while the body keeps
                // the encoded form.
                val encryptValue = URLDecoder.decode(newBody.encodedValue(i), "UTF-8")
                encryptMap[encryptKey] = encryptValue
            }
            // builder still holds every earlier field plus "common", so this body is the original
            // fields, "common" and "sign"; sign itself is not in encryptMap.
            val newFormBody: FormBody = builder.addEncoded(
                "sign",
                encryptSignByMD5WithKey(
                    "key",
                    encryptMap
                ).toString()
            ).build()
            requests = requests.newBuilder().post(newFormBody).build()
        }
        return requests
    }

    /**
     * md5加密
     */
    private fun encryptSignByMD5WithKey(key: String, paramMap: Map<String, String>?): String? {
        var sign: String? = null
        // With an empty key or a null map, no signing happens and null is returned.
        if (!StringUtils.isEmpty(key) && paramMap != null) {
            try {
                // TreeMap orders keys, e.g. {b=2, a=1} with key K gives "a=1&b=2&key=K", which is
                // then hashed.
                val sort: SortedMap<String, String> = TreeMap()
                sort.putAll(paramMap)
                val sb = StringBuilder()
                for ((key1, value) in sort) {
                    if ("sign".equals(key1, ignoreCase = true)) { //如果传入的参数中包含sign字段，则不加入到签名中
                        continue  // 过滤sign
                    }
                    sb.append("$key1=$value&") // 请求参数之间用&连接
                }
                sb.append("key=$key")
                val str = sb.toString()
                sign = EncryptUtils.encryptMD5ToString(str) //md5加密
            } catch (e: Exception) {
                Log.e("sign 签名失败-{}", paramMap.toString())
            }
            return sign
        }
        return sign
    }
}
