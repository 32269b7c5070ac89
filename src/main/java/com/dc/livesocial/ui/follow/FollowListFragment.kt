/*
 * Shows a paged list of followed users, ten per page, from FollowViewModel. Page mCurrentPage is
 * requested in onViewCreated, and later pages are requested when the adapter's load-more module
 * reaches the list end. Each result clears the placeholder and both spinners, then replaces or
 * extends the rows. retry starts again from page 1, and tapping a row opens the anchor detail
 * screen with that user's fid.
 */
package com.dc.livesocial.ui.follow

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.colaman.statuslayout.StatusLayout
import com.dc.livesocial.R
import com.dc.livesocial.base.BaseListFragmentWrapper
import com.dc.livesocial.ui.follow.adapter.FollowAdapter
import com.dc.livesocial.ui.follow.viewmodel.FollowViewModel

class FollowListFragment : BaseListFragmentWrapper(), OnItemClickListener {

    private val mFollowViewModel by getViewModel(FollowViewModel::class.java) { owner ->
        followListLiveData.observe(owner, Observer {
            requireView().findViewById<StatusLayout>(R.id.mStatusLayout).showDefaultContent()
            mAdapter?.loadMoreModule?.loadMoreComplete()
            requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).isRefreshing = false
            // pageNO 1 means a first load or a retry, so the rows are replaced instead of
            // appended.
            if (it.pageNO == 1)
                mAdapter?.setNewInstance(it.list)
            else
                mAdapter?.addData(it.list)
            // loadMore advances mCurrentPage before it sends the request, so equality with
            // pageCount means the last page has arrived. For example, with pageCount 3, loading
            // stops after page 3's response.
            if (mCurrentPage == it.pageCount) {
                mAdapter?.loadMoreModule?.loadMoreEnd()
            }
        })
    }


    var mAdapter: FollowAdapter? = null
    /**
     * Always 0 here; it is sent as the type argument of every list request.
     */
    private var mFollowType = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mEmptyTv?.text = "你还没有关注过谁"
        mAdapter = FollowAdapter(R.layout.item_follow)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(activity)
        mAdapter?.setOnItemClickListener(this)
        mFollowViewModel.getFollowList(mCurrentPage, 10, mFollowType)
        initLoadMore()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bundle = Bundle()
        bundle.putInt(
            "anchorId",
            mAdapter?.data!![position]?.user?.fid!!
        )
        findNavController().navigate(R.id.anchorDetailFragment, bundle)
    }

    override fun retry() {
        super.retry()
        requireView().findViewById<StatusLayout>(R.id.mStatusLayout).showDefaultContent()
        requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).isRefreshing = true
        // Resetting to page 1 makes the response replace the current rows.
        mCurrentPage = 1
        mFollowViewModel.getFollowList(mCurrentPage, 10, mFollowType)
    }


    private fun initLoadMore() {
        mAdapter?.loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                loadMore()
            }
        })
        // Loads the next page automatically when the last row shows, but not when the first page
        // doesn't fill the screen.
        mAdapter?.loadMoreModule?.isAutoLoadMore = true
        mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
    }

    private fun loadMore() {
        // The counter is incremented first, so the request asks for the following page.
        mCurrentPage++
        mFollowViewModel.getFollowList(mCurrentPage, 10, mFollowType)
    }
}
