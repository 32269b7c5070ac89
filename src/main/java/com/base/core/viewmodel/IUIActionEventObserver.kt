/*
 * Connects view models to a UI host by routing the action events they emit to UI callbacks.
 * getViewModel lazily builds a view model, subscribes generateActionEvent to its vmActionEvent,
 * and then runs an optional initializer. generateActionEvent matches each event by its type and
 * calls the loading, toast, finish or login hook.
 */
package com.base.core.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.base.core.utils.showToastFun

/**
 * 描述：UIActionEvent相关实现
 */
interface IUIActionEventObserver : IUIActionEvent {

    fun getLLifecycleOwner(): LifecycleOwner

    fun getLContext(): Context?

    /**
     * 统一做BaseActionEvent的分发处理
     *
     * @param baseActionEvent ViewModel层中发生变化的事件
     */
    fun generateActionEvent(baseActionEvent: BaseActionEvent) {
        // This is a statement-form when, so an event that matches no branch is ignored. The
        // singleton events are matched by equality, and the carrying events are matched by type.
        when (baseActionEvent) {
            is ShowLoadingEvent -> showLoading(baseActionEvent.message)
            DismissLoadingEvent -> dismissLoading()
            FinishViewEvent -> finishView()
            is ShowToastEvent -> showToast(baseActionEvent.message)
            GotoLoginEvent -> gotoLogin()
        }
    }

    /**
     * Creation waits until the delegate is first read, so the lifecycle owner is queried at that
     * point.
     */
    fun <T : BaseViewModel> getViewModel(
        clazz: Class<T>,
        initializer: (T.(LifecycleOwner) -> Unit)? = null
    ) = lazy { getViewModelFast(clazz, initializer) }

    private fun <T : BaseViewModel> getViewModelFast(
        clazz: Class<T>,
        initializer: (T.(LifecycleOwner) -> Unit)? = null
    ): T {
        val lifecycleOwner = getLLifecycleOwner()
        // A store owner returns its retained instance. Without a store owner, every call builds a
        // new instance.
        val viewModel = if (lifecycleOwner is ViewModelStoreOwner) {
            ViewModelProvider(lifecycleOwner).get(clazz)
        } else {
            // This needs an accessible no-argument constructor and throws an exception if there is
            // none.
            clazz.newInstance()
        }
        viewModel.observerActionEvent()
        if (null != initializer) {
            viewModel.initializer(getLLifecycleOwner())
        }
        return viewModel
    }

    /**
     * 订阅ViewModel中的ActionEvent事件
     */
    fun BaseViewModel.observerActionEvent() {
        // Every call adds another observer that is bound to the current lifecycle owner.
        vmActionEvent.observe(getLLifecycleOwner(), Observer { generateActionEvent(it) })
    }

    override fun showToast(msg: String) {
        showToastFun(msg)
    }

    fun <T : Activity> startActivity(clazz: Class<T>) {
        // A null context means the call does nothing.
        getLContext()?.let { it.startActivity(Intent(it, clazz)) }
    }
}
