package com.base.core.datasource

import com.base.core.RetrofitManagement
import com.base.core.callback.BaseRequestCallback
import com.base.core.callback.QuietCallback
import com.base.core.exception.BaseException
import com.base.core.exception.LocalBadException
import com.base.core.exception.ServerBadException
import com.base.core.utils.showToastFun
import com.base.core.viewmodel.IUIActionEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * What every data source shares: the scope and dispatchers its requests run on, the loading
 * calls, the service and the turning of any failure into a BaseException.
 */
open class BaseRemoteDataSource<T>(
    private val iActionEvent: IUIActionEvent?,
    private val serviceApiClass: Class<T>,
) {
    protected val lifecycleSupportedScope: CoroutineScope
        get() = iActionEvent?.getLifecycleSupportedScope() ?: GlobalScope

    protected val mainDispatcher = Dispatchers.Main

    open val baseUrl = ""

    fun getService(): T = RetrofitManagement.getService(serviceApiClass, baseUrl)

    protected suspend fun <R> withIO(block: suspend CoroutineScope.() -> R): R =
        withContext(Dispatchers.IO, block)

    protected fun <R> CoroutineScope.asyncIO(block: suspend CoroutineScope.() -> R): Deferred<R> =
        async(Dispatchers.IO, block = block)

    protected fun showLoading() {
        iActionEvent?.showLoading()
    }

    protected fun dismissLoading() {
        iActionEvent?.dismissLoading()
    }

    /**
     * A QuietCallback shows no toast of its own; the callback hears of the failure either way.
     * A request cancelled with its scope is no failure: it shows nothing and calls no onFail.
     */
    protected fun handleException(exception: BaseException, callback: BaseRequestCallback?) {
        if (exception.localException is CancellationException) return
        if (callback !is QuietCallback) showToastFun(exception.formatError)
        callback?.onFail(exception)
    }

    protected fun Throwable.generateBaseExceptionReal(): BaseException = when (this) {
        is BaseException -> this
        is HttpException -> ServerBadException(message(), code())
        else -> LocalBadException(message ?: toString(), -1, this)
    }
}
