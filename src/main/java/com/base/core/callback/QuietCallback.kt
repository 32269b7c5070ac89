package com.base.core.callback

/**
 * 标记接口
 * */
interface QuietCallback
