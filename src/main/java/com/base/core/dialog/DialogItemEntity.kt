/*
 * Plain holder for one selectable option: a numeric id that defaults to 0 and a nullable display
 * name.
 */
package com.base.core.dialog

/**
 * 选项Item
 */
class DialogItemEntity {

    /**
     * Item的ID
     */
    var mItemId = 0

    /**
     * Item的名称
     */
    @JvmField
    var mItemName: String? = null

    constructor() {}

    constructor(id: Int, name: String?) {
        mItemId = id
        mItemName = name
    }
}
