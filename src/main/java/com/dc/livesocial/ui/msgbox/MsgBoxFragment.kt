/*
 * Shows a paged list of in-site messages with an unread count, asking MsgViewModel for pages of 10
 * keyed by mCurrentPage. Initial load, retry, load-more and mark-all-read all send requests. The
 * observer replaces the list when the response is page 1, appends otherwise, and ends load-more
 * once mCurrentPage reaches the page count. Tapping an item opens the detail screen with its fid.
 */
package com.dc.livesocial.ui.msgbox

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.dc.livesocial.R
import com.dc.livesocial.base.BaseListFragmentWrapper
import com.dc.livesocial.ui.msgbox.adapter.MsgBoxAdapter
import com.dc.livesocial.ui.msgbox.viewmodel.MsgViewModel
import kotlinx.android.synthetic.main.fragment_msg_box.*

class MsgBoxFragment(private val layoutId: Int = R.layout.fragment_msg_box) : BaseListFragmentWrapper(), OnItemClickListener, LoadMoreModule {

    private var mAdapter: MsgBoxAdapter? = null

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showTitle("站内短信", true)

        // apply stores the new adapter in mAdapter during assignment, so later calls through
        // mAdapter reach the attached adapter.
        mRecyclerView.adapter = MsgBoxAdapter().apply {
            mAdapter = this
        }
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter?.setOnItemClickListener(this)

        msgViewModel.getMsgList(mCurrentPage, 10)

        mAllReadTv.setOnClickListener {
            msgViewModel.markRead()
        }
        initLoadMore()
    }

    // Resets to page 1 with the refresh spinner shown, and the list observer clears the spinner.
    override fun retry() {
        super.retry()
        mStatusLayout.showDefaultContent()
        mRefreshLayout.isRefreshing = true
        mCurrentPage = 1
        msgViewModel.getMsgList(mCurrentPage, 10)
    }

    private fun initLoadMore() {
        mAdapter?.loadMoreModule?.setOnLoadMoreListener {
            loadMore()
        }
        mAdapter?.loadMoreModule?.isAutoLoadMore = true
        // With fewer items than fill the screen, load-more is not triggered.
        mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
    }

    private fun loadMore() {
        // Pre-increment, so after page 1 this requests page 2.
        ++mCurrentPage
        msgViewModel.getMsgList(mCurrentPage, 10)
    }

    //点击打开详情
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bundle = Bundle()
        // The tapped item must have a non-null fid, or !! throws.
        bundle.putInt("id", mAdapter?.getItem(position)?.fid!!)
        findNavController().navigate(R.id.action_msg_to_detail, bundle)
    }

    private val msgViewModel by getViewModel(MsgViewModel::class.java) { owner ->
        msgListLiveData.observe(owner, {
            mStatusLayout.showDefaultContent()
            mAdapter?.loadMoreModule?.loadMoreComplete()
            mUnReadCountTv.text = "未读消息 ${it.unreadCount} 条"
            mRefreshLayout.isRefreshing = false
            // Page 1, including reloads after mark-read or retry, replaces the list, and later
            // pages append.
            if (it.page.pageNO == 1) {
                mAdapter?.setNewInstance(it.page.list)
            } else {
                mAdapter?.addData(it.page.list)
            }
            //加载完毕
            if (mCurrentPage==it.page.pageCount){
                mAdapter?.loadMoreModule?.loadMoreEnd()
            }
        })
        // Marking read reloads from page 1 so items and unread count refresh.
        msgReadLiveData.observe(owner, {
            ToastUtils.showLong("标记成功")
            mCurrentPage = 1
            getMsgList(mCurrentPage, 10)
        })
    }
}
