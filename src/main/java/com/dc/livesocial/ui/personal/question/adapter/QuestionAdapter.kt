/*
 * Binds each QuestionBean to an item_question row by writing its title and content into two text
 * views. Implementing LoadMoreModule gives the base adapter the loadMoreModule that the fragment
 * uses for paging.
 */
package com.dc.livesocial.ui.personal.question.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dc.livesocial.R
import com.dc.livesocial.ui.personal.question.pojo.QuestionBean

class QuestionAdapter(layoutResId: Int = R.layout.item_question) : BaseQuickAdapter<QuestionBean, BaseViewHolder>(layoutResId), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: QuestionBean) {
        holder.setText(R.id.mQuestionTitleTv, item.ftitle)
        holder.setText(R.id.mQuestionContentTv, item.fcontent)
    }
}
