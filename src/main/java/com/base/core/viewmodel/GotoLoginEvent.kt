/*
 * Singleton event that generateActionEvent dispatches to gotoLogin when it is received.
 */
package com.base.core.viewmodel

object GotoLoginEvent : BaseActionEvent()
