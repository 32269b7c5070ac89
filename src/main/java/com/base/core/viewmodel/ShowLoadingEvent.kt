package com.base.core.viewmodel

/**
 * Triggers showLoading with its message.
 */
class ShowLoadingEvent(val message: String) : BaseActionEvent()
