package com.base.core.dialog

/**
 * Dialog中具体Item选择接口
 */
interface IDialogItemSelectListener {
    /**
     * Dialog中具体Item选择时回调函数
     */
    fun onItemSelect(dialog: BaseDialog,item:DialogItemEntity)
}
