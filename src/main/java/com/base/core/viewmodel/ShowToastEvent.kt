package com.base.core.viewmodel

/**
 * Triggers showToast with its message.
 */
class ShowToastEvent(val message: String) : BaseActionEvent()
