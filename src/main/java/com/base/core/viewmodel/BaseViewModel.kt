/*
 * Base ViewModel that serves IUIActionEvent by setting each request as an event object on
 * vmActionEvent for the screen to act on; its coroutine scope is viewModelScope, which is
 * cancelled when the ViewModel is cleared.
 */
package com.base.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope

/**
 * Turns every UI action into an event on vmActionEvent, which IUIActionEventObserver dispatches.
 */
open class BaseViewModel : ViewModel(), IUIActionEvent {
    /**
     * Events are set through value, so every caller must be on the main thread.
     */
    val vmActionEvent = MutableLiveData<BaseActionEvent>()

    override fun getLifecycleSupportedScope(): CoroutineScope = viewModelScope

    override fun showLoading(msg: String) {
        vmActionEvent.value = ShowLoadingEvent(msg)
    }

    override fun dismissLoading() {
        vmActionEvent.value = DismissLoadingEvent
    }

    override fun showToast(msg: String) {
        vmActionEvent.value = ShowToastEvent(msg)
    }

    override fun finishView() {
        vmActionEvent.value = FinishViewEvent
    }

    override fun gotoLogin() {
        vmActionEvent.value = GotoLoginEvent
    }
}
