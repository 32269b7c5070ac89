/*
 * Shows a titled two-column grid of placeholder cells, with pull-up paging and tap navigation.
 * onViewCreated must run first because it creates the adapter that retry, initLoadMore and
 * loadMore reach through the nullable mAdapter. The list starts with six cells. The single
 * load-more callback appends six more and then ends paging, so the grid stops at twelve until
 * retry resets it. A tap opens the play screen with a stream address in the bundle when a user is
 * logged in, and otherwise starts the login flow.
 */
package com.dc.livesocial.ui.home.collect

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
import com.dc.livesocial.ui.home.collect.adapter.CollectLiveAdapter
import com.dc.livesocial.ui.login.UserBeanManager

/**
 * @Description: 收藏列表
 */
class CollectListFragment : BaseListFragmentWrapper(),OnItemClickListener {
    /**
     * Null until onViewCreated, so the safe calls elsewhere do nothing if they run before the view
     * exists.
     */
    private var mAdapter: CollectLiveAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showTitle("我的视频库",true)
        // 设置Adapter
        mAdapter = CollectLiveAdapter()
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
        // Runs after the first six cells are set, so the load-more listener is attached to an
        // adapter that already holds data.
        initLoadMore()
    }

    override fun retry() {
        super.retry()
        // After the base retry, the status view switches back to content, the six starting cells
        // come back (load-more can add six again) and the refresh spinner stops.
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
        // loadMoreEnd marks paging as finished, so no further pages are requested: 6 + 6 = 12
        // cells and no third page.
        mAdapter?.loadMoreModule?.loadMoreEnd()
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val bundle = Bundle()
        bundle.putString("PlayUrl", "rtmp://58.200.131.2:1935/livetv/hunantv")
        // The position is ignored, so every cell opens the same stream.
        if (UserBeanManager.isLogin()){
            findNavController().navigate(R.id.playFragment,bundle)
        }else{
            gotoLogin()
        }

    }
}
