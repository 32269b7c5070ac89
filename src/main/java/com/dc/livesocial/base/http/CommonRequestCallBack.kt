/*
 * Default failure handling for requests. Codes 401 and 403 clear the stored user and call
 * loginFail, and only 403 also shows a toast; any other code just toasts the error message.
 * loginFail does nothing unless it is overridden.
 */
package com.dc.livesocial.base.http

import com.base.core.callback.RequestQuietCallback
import com.base.core.exception.BaseException
import com.blankj.utilcode.util.ToastUtils
import com.dc.livesocial.ui.login.UserBeanManager

interface CommonRequestCallBack<T> : RequestQuietCallback<T> {
    override fun onFail(exception: BaseException) {
        when (exception.errorCode) {
            401, 403 -> {
                if(exception.errorCode == 403)
                    ToastUtils.showShort(exception.errorMessage)
                UserBeanManager.setUserInfo(null)
                loginFail()
            }
            else -> ToastUtils.showShort(exception.errorMessage)
        }
    }
    fun loginFail(){}
}
