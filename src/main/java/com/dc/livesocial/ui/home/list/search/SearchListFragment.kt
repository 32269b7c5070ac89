/*
 * Shows live rooms that match a search key in a two-column grid and loads them ten at a time
 * through LiveListViewModel. onViewCreated reads the key, attaches the adapter, asks for the
 * current page and turns on load-more. Each page that comes back through liveListLiveData stops
 * the refresh and load-more spinners. It then either replaces the list or adds to it, and ends
 * load-more on the last page. mCurrentPage is the one page counter: loadMore moves it forward and
 * retry sets it back to 1.
 */
package com.dc.livesocial.ui.home.list.search

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.colaman.statuslayout.StatusLayout
import com.dc.livesocial.R
import com.dc.livesocial.base.BaseListFragmentWrapper
import com.dc.livesocial.ui.home.list.adapter.LiveAdapter
import com.dc.livesocial.ui.home.list.viewmodel.LiveListViewModel
import com.dc.livesocial.ui.login.UserBeanManager

class SearchListFragment : BaseListFragmentWrapper(), OnItemClickListener {

    private var mSearchKey: String = ""
    /**
     * The observer is set up inside the getViewModel block, so any page the ViewModel publishes,
     * including a retry, goes through this one handler.
     */
    private val liveListViewModel by getViewModel(LiveListViewModel::class.java) {
        liveListLiveData.observe(it) { page ->
            requireView().findViewById<StatusLayout>(R.id.mStatusLayout).showDefaultContent()
            mAdapter?.loadMoreModule?.loadMoreComplete()
            requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).isRefreshing = false
            // the first page replaces the list, later pages are appended
            if (page?.pageNO == 1) {
                mAdapter?.setNewInstance(page.list)
            } else {
                page?.list?.let { it1 -> mAdapter?.addData(it1) }
            }
            if (page != null) {
                // The local counter is compared with the server's pageCount. For example, with
                // pageCount 3, two loadMore calls bring mCurrentPage to 3, so the third page shows
                // the "no more" footer and no further requests are made.
                if (mCurrentPage == page.pageCount) {
                    mAdapter?.loadMoreModule?.loadMoreEnd()
                }
            }
        }
    }

    var mAdapter: LiveAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showTitle("搜索结果", true)
        mEmptyTv?.text = "直播间列表为空"
        mSearchKey = arguments?.getString("search_key").toString()
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = LiveAdapter().also { mAdapter = it }
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutManager(activity, 2)
        mAdapter?.setOnItemClickListener(this)
        getLiveList()
        initLoadMore()
    }

    private fun getLiveList() {
        liveListViewModel.getLiveList(mCurrentPage, 10, mSearchKey)
    }

    private fun initLoadMore() {
        mAdapter?.loadMoreModule?.setOnLoadMoreListener { loadMore() }
        // Auto load-more asks for the next page when the user scrolls near the end of the list.
        mAdapter?.loadMoreModule?.isAutoLoadMore = true
        // If the first page does not fill the screen, load-more is not triggered.
        mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
    }

    private fun loadMore() {
        // The counter goes up before the request, so the request asks for the next page and not
        // the same one again.
        mCurrentPage++
        liveListViewModel.getLiveList(mCurrentPage, 10, mSearchKey)
    }

    override fun retry() {
        super.retry()
        // Setting the counter back to 1 makes the reply take the replace branch of the observer
        // instead of appending.
        mCurrentPage = 1
        liveListViewModel.getLiveList(mCurrentPage, 10, mSearchKey)
        requireView().findViewById<StatusLayout>(R.id.mStatusLayout).showDefaultContent()
        requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).isRefreshing = true
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bundle = Bundle()
        // Without adapter data there is no item to open, so the tap is ignored.
        if (mAdapter?.data == null) return
        if (UserBeanManager.isLogin()) {
            // The tapped LiveBean is passed as a Parcelable under "liveBean" for playFragment to
            // read.
            bundle.putParcelable("liveBean", mAdapter?.data!![position])
            findNavController().navigate(R.id.playFragment, bundle)
        } else {
            gotoLogin()
        }
    }

}
