/*
 * Shows a paged list of question entries: requests go through QuestionViewModel ten rows at a
 * time, and a single observer on its questionLiveData feeds each returned Page into
 * QuestionAdapter. The page counter mCurrentPage is inherited state shared by the first load,
 * retry and loadMore, and the observer compares it with the page count to stop paging. The
 * observer also clears the refresh spinner and the status layout on every emission.
 */
package com.dc.livesocial.ui.personal.question

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.colaman.statuslayout.StatusLayout
import com.dc.livesocial.R
import com.dc.livesocial.base.BaseListFragmentWrapper
import com.dc.livesocial.base.http.Page
import com.dc.livesocial.ui.personal.question.adapter.QuestionAdapter
import com.dc.livesocial.ui.personal.question.pojo.QuestionBean
import com.dc.livesocial.ui.personal.question.viewmodel.QuestionViewModel

class QuestionFragment : BaseListFragmentWrapper(), OnItemClickListener {
    private val questionViewModel by getViewModel(QuestionViewModel::class.java) { owner ->
        questionLiveData.observe(owner, Observer<Page<QuestionBean>> { page ->
            val mRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)
            mRefreshLayout.isRefreshing = false
            requireView().findViewById<StatusLayout>(R.id.mStatusLayout).showDefaultContent()
            mAdapter?.loadMoreModule?.loadMoreComplete()
            // A page numbered 1 replaces the whole list, so a retry starts from scratch. Any other
            // number appends, and a null page changes no rows.
            if (page != null && page.pageNO == 1) {
                mAdapter?.setNewInstance(page.list)
            } else {
                page?.list?.let { mAdapter?.addData(it) }
            }
            // This compares the fragment's own counter, not page.pageNO. With pageCount 3, once
            // loadMore has raised mCurrentPage to 3, the footer shows the end state and no further
            // loads fire.
            if (page != null && mCurrentPage == page.pageCount) {
                mAdapter?.loadMoreModule?.loadMoreEnd(false)
            }
        })
    }
    var mAdapter: QuestionAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showTitle("常见问题", true)
        mAdapter = QuestionAdapter()
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(activity)
        mAdapter?.setOnItemClickListener(this)
        // The first request uses whatever value mCurrentPage holds from the base class.
        questionViewModel.getQuestionList(mCurrentPage, 10)
        initLoadMore()
    }

    override fun retry() {
        super.retry()
        requireView().findViewById<StatusLayout>(R.id.mStatusLayout).showDefaultContent()
        val mRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)
        mRefreshLayout.isRefreshing = true
        // Resetting the counter to 1 sends the response into the replace branch and makes loadMore
        // count on from page 2.
        mCurrentPage = 1
        questionViewModel.getQuestionList(mCurrentPage, 10)
    }

    private fun initLoadMore(){
        mAdapter?.loadMoreModule?.setOnLoadMoreListener {
            loadMore()
        }
        mAdapter?.loadMoreModule?.isAutoLoadMore = true
        // With this off, load-more does not trigger while the rows do not fill the list.
        mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
    }

    private fun loadMore(){
        // The counter is raised before the request, so it names the page in flight, which the
        // observer's last-page check relies on.
        ++mCurrentPage
        questionViewModel.getQuestionList(mCurrentPage, 10)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }


}
