package com.base.core.datasource

import com.base.core.viewmodel.IUIActionEvent

/**
 * A RemoteDataSource for sources that build on it; it adds nothing that its callers use.
 */
open class RemoteExtendDataSource<T>(
    iActionEvent: IUIActionEvent?,
    serviceApiClass: Class<T>,
) : RemoteDataSource<T>(iActionEvent, serviceApiClass)
