package com.base.core.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The UI actions a ViewModel or data source can ask of its screen.
 */
interface IUIActionEvent {
    fun getLifecycleSupportedScope(): CoroutineScope

    fun showLoading(msg: String = "")

    fun dismissLoading()

    fun showToast(msg: String)

    fun finishView()

    fun gotoLogin()

    suspend fun <T> withIO(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, block)

    suspend fun <T> withMain(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main, block)
}
