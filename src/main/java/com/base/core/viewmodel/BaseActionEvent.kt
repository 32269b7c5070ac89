/*
 * Root type for the one-off UI commands that view models emit to the UI.
 */
package com.base.core.viewmodel

open class BaseActionEvent
