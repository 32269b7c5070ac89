/*
 * Bottom-anchored, full-width picker that lists options as tappable text rows above a cancel
 * button. Construction sets up the window and inflates the layout whose row container setItemList
 * fills. Each row keeps its DialogItemEntity as its view tag, so one shared click listener reads
 * it back and hands it to the select listener. Picking a row does not close the dialog; only the
 * cancel button does.
 */
package com.base.core.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.base.architecture.R
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ConvertUtils

class PopFromBottomItemDialog(context: Context?) : TranslucentDialog(context), View.OnClickListener {

    private var mItemLayout: LinearLayout? = null
    private var mBtnCancel: TextView? = null
    private var mItemSelectListener: IDialogItemSelectListener? = null

    init {
        init()
    }

    fun setItemSelectListener(itemSelectListener: IDialogItemSelectListener?) {
        mItemSelectListener = itemSelectListener
    }

    fun setItemList(itemList: ArrayList<DialogItemEntity>, itemSelectListener: IDialogItemSelectListener?) {
        // An empty list returns early, so no rows are added and the listener set before stays in
        // place.
        if (CollectionUtils.isEmpty(itemList)) {
            return
        }
        mItemSelectListener = itemSelectListener
        // One listener is shared by all rows and reads the listener field at click time, so a
        // later setItemSelectListener call also applies to rows already added.
        val itemClickListener = View.OnClickListener { v ->
            val itemEntity = v.tag as DialogItemEntity
            mItemSelectListener?.onItemSelect(this@PopFromBottomItemDialog, itemEntity)
        }
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(50f))
        val lineParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
        // Rows are appended, not replaced: each item adds a 50dp row plus a 1px gray divider, so 3
        // items add 6 children, with a divider after the last row too.
        for (i in itemList.indices) {
            val itemTxt = createItem(itemList[i])
            itemTxt.setOnClickListener(itemClickListener)
            mItemLayout!!.addView(itemTxt, layoutParams)
            val line = View(context)
            line.setBackgroundColor(Color.GRAY)
            mItemLayout!!.addView(line, lineParams)
        }
    }

    /**
     * 创建一个Item
     */
    private fun createItem(itemEntity: DialogItemEntity): TextView {
        val itemTxt = TextView(context)
        itemTxt.setTextColor(Color.BLACK)
        itemTxt.gravity = Gravity.CENTER
        itemTxt.text = itemEntity.mItemName
        itemTxt.setBackgroundResource(R.drawable.dialog_item_transparent_bg_selector)
        itemTxt.textSize = 16f
        itemTxt.tag = itemEntity
        return itemTxt
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Row taps never reach here; they use the listener built in setItemList.
            R.id.btn_cancel -> dismiss()
        }
    }

    private fun init() {
        val dialogWindow = this.window
        val layoutParams = dialogWindow.attributes
        layoutParams.windowAnimations = R.style.PopFromBottomAnim
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.dimAmount = 0.3f
        dialogWindow.attributes = layoutParams
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.pop_from_bottom_item_dialog)
        mItemLayout = findViewById(R.id.item_layout)
        mBtnCancel = findViewById(R.id.btn_cancel)
        mBtnCancel?.setOnClickListener(this)
    }
}
