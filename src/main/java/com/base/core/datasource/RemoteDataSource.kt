/*
 * Runs suspend HTTP calls and routes each response bean to a RequestCallback. The execute
 * overloads launch on the main dispatcher, treat code 200 as success and any other code as a
 * ServerBadException, and pass failures to handleException; request blocks the caller instead.
 */
package com.base.core.datasource

import com.base.core.bean.IHttpResBean
import com.base.core.callback.RequestCallback
import com.base.core.exception.ServerBadException
import com.base.core.viewmodel.IUIActionEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

open class RemoteDataSource<T>(
    iActionEvent: IUIActionEvent?,
    serviceApiClass: Class<T>,
) : BaseRemoteDataSource<T>(iActionEvent, serviceApiClass) {

    protected fun <T> execute(
        callback: RequestCallback<T>?,
        block: suspend () -> IHttpResBean<T>
    ): Job = execute(callback, false, block)

    protected fun <T> executeLoading(
        callback: RequestCallback<T>?,
        block: suspend () -> IHttpResBean<T>
    ): Job = execute(callback, true, block)

    /**
     * Callback order is onStart, onSuccess, onSuccessIO inside withIO, then onMsg, and an
     * exception skips onMsg. With a null callback, a non-200 code raises nothing.
     */
    protected fun <T> execute(
        callback: RequestCallback<T>?,
        showLoading: Boolean,
        block: suspend () -> IHttpResBean<T>
    ): Job = lifecycleSupportedScope.launch(mainDispatcher) {
        try {
            if (showLoading) showLoading()
            callback?.onStart()
            val resBean = block()
            if (callback != null) {
                if (200 == resBean.code) {
                    callback.onSuccess(resBean.data as T)
                    withIO { callback.onSuccessIO(resBean.data as T) }
                } else {
                    // For example, code 404 becomes a ServerBadException with msg and 404, which
                    // the catch below converts for handleException.
                    throw ServerBadException(resBean.msg ?: "", resBean.code)
                }
            }
            callback?.onMsg(resBean)
        } catch (e: Throwable) {
            handleException(e.generateBaseExceptionReal(), callback)
        } finally {
            // The nested finally runs dismissLoading even if onFinally throws.
            try {
                callback?.onFinally()
            } finally {
                if (showLoading) dismissLoading()
            }
        }
    }

    // Runs the block on the IO dispatcher and blocks the calling thread until its data is available.
    protected fun <T> request(block: suspend () -> IHttpResBean<T>) = runBlocking {
        try {
            // Exceptions from the block surface at await and are rethrown after conversion.
            asyncIO { block() }.await().data
        } catch (throwable: Throwable) {
            throw throwable.generateBaseExceptionReal()
        }
    }

}
