/*
 * Builds the recommended tab as a two-column grid of identical placeholder cells that supports
 * pull-up paging. onViewCreated creates mAdapter, fills it with six items, shows the content state
 * and then wires load-more. Every later method depends on that adapter through safe calls. Paging
 * adds one batch of six and then closes, and retry puts the list back to six. Tapping a cell sends
 * a stream address under "PlayUrl" to the play screen, but only for a logged-in user; other users
 * are sent to log in.
 */
package com.dc.livesocial.ui.home.hotlive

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
import com.dc.livesocial.ui.home.hotlive.adapter.HotLiveAdapter
import com.dc.livesocial.ui.login.UserBeanManager

/**
 * 推荐 hot
 */
class HotListFragment : BaseListFragmentWrapper(),OnItemClickListener {
    /**
     * Stays null until onViewCreated runs, so earlier calls through it are skipped.
     */
    private var mAdapter: HotLiveAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 设置Adapter
        mAdapter = HotLiveAdapter()
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutManager(activity, 2)
        mAdapter?.setOnItemClickListener(this)// 列表点击
        val list = mutableListOf<Int>()
        list.add(1)
        list.add(1)
        list.add(1)
        list.add(1)
        list.add(1)
        list.add(1)
        mAdapter?.setNewInstance(list)
        requireView().findViewById<StatusLayout>(R.id.mStatusLayout).showDefaultContent()
        // Wired after the first data is set, so the listener starts on an adapter holding six
        // cells.
        initLoadMore()
    }

    override fun retry() {
        super.retry()
        // Runs after the base retry: restores the content view, puts the six starting cells back
        // (load-more can add six again) and stops the refresh spinner.
        requireView().findViewById<StatusLayout>(R.id.mStatusLayout).showDefaultContent()
        requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).isRefreshing = true
        mAdapter?.setNewInstance(mutableListOf(1, 1, 1, 1, 1, 1))
        dismissLoading()
    }

    private fun initLoadMore() {
        mAdapter?.loadMoreModule?.setOnLoadMoreListener {
            loadMore() // 上拉加载监听
        }
        mAdapter?.loadMoreModule?.isAutoLoadMore = true
        // With auto-load on and this flag off, paging fires only once the six cells overflow the
        // screen.
        mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false// 加载数据没满一屏时是否触发加载更多回调
    }

    private fun loadMore(){
        val list = mutableListOf<Int>()
        list.add(1)
        list.add(1)
        list.add(1)
        list.add(1)
        list.add(1)
        list.add(1)
        mAdapter?.addData(list)
        // Closing paging here means the grid ends at 6 + 6 = 12 cells.
        mAdapter?.loadMoreModule?.loadMoreEnd()
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val bundle = Bundle()
        bundle.putString("PlayUrl", "rtmp://58.200.131.2:1935/livetv/hunantv")
        // Login state is checked on each tap, so a user who logs in later can open the stream on
        // the next tap.
        if (UserBeanManager.isLogin()){
            findNavController().navigate(R.id.playFragment,bundle)
        }else{
            gotoLogin()
        }

    }
}
