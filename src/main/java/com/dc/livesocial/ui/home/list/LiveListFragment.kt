/*
 * Shows a two-column grid of live rooms under an ad banner header, with data from
 * LiveListViewModel. onViewCreated builds the grid and adapter, requests the first page, inflates
 * the header (which also requests banner data) and turns on load-more. The observers fill the
 * banner and then either replace or extend the list, depending on the page number. The inherited
 * mCurrentPage holds the paging state: loadMore raises it and retry resets it to 1.
 */
package com.dc.livesocial.ui.home.list

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.colaman.statuslayout.StatusLayout
import com.dc.livesocial.R
import com.dc.livesocial.base.BaseListFragmentWrapper
import com.dc.livesocial.base.http.Page
import com.dc.livesocial.ui.home.adapter.ImageAdapter
import com.dc.livesocial.ui.home.list.adapter.LiveAdapter
import com.dc.livesocial.ui.home.list.pojo.AdType
import com.dc.livesocial.ui.home.list.pojo.BannerBean
import com.dc.livesocial.ui.home.list.pojo.LiveBean
import com.dc.livesocial.ui.home.list.viewmodel.LiveListViewModel
import com.dc.livesocial.ui.login.UserBeanManager
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.util.BannerUtils

class LiveListFragment : BaseListFragmentWrapper(), OnItemClickListener {
    var mAdapter: LiveAdapter? = null
    var mBanner: View? = null

    /**
     * Both observers clear the status layout and stop the pull-to-refresh spinner when data
     * arrives, so whichever response comes first ends a retry's spinner. The banner cast relies on
     * addHeadView having already assigned mBanner.
     */
    private val liveListViewModel: LiveListViewModel by getViewModel(LiveListViewModel::class.java) { owner ->
        bannerLiveData.observe(owner, Observer<ArrayList<BannerBean>> {
            (mBanner as Banner<BannerBean, ImageAdapter>).apply {
                setDatas(it)
                start()
            }

            requireView().findViewById<StatusLayout>(R.id.mStatusLayout).showDefaultContent()
            requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).isRefreshing = false
        })

        liveListLiveData.observe(owner, Observer<Page<LiveBean>> {

            requireView().findViewById<StatusLayout>(R.id.mStatusLayout).showDefaultContent()
            mAdapter?.loadMoreModule?.loadMoreComplete()
            requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).isRefreshing = false


            // The page number comes from the response, not from mCurrentPage. Page 1 replaces the
            // whole list, as after a retry, and any other page is appended.
            if (it?.pageNO == 1) {
                mAdapter?.setNewInstance(it?.list)
            } else {
                it?.list?.let { list -> mAdapter?.addData(list) }
            }

            // Stops further loading at the last page: with pageCount 3, the end is reached once
            // mCurrentPage becomes 3. Passing false keeps the end-of-list footer visible, and a
            // null page never matches.
            if (mCurrentPage == it?.pageCount) {
                mAdapter?.loadMoreModule?.loadMoreEnd(false)
            }
        })
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mEmptyTv?.text = "直播间列表为空"


        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        mAdapter = LiveAdapter()
        mRecyclerView.adapter = mAdapter
        val gridLayoutManager = GridLayoutManager(activity, 2)
        // Position 0 is the banner header, so it spans both columns, while each room card takes
        // one column and gives two cards per row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 0) {
                    gridLayoutManager.spanCount
                } else {
                    1
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = gridLayoutManager

        mAdapter?.setOnItemClickListener(this)
        // addHeadView assigns mBanner before it requests banner data, and the banner observer
        // depends on that assignment.
        getLiveList()
        addHeadView()
        initLoadMore()
    }

    private fun getLiveList() {
        liveListViewModel.getLiveList(mCurrentPage, 10)
    }

    private fun addHeadView() {
        val mInflater = layoutInflater
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        val headView: View = mInflater.inflate(
            R.layout.layout_home_head_view,
            recyclerView.parent as ViewGroup, false
        )
        mBanner = headView.findViewById(R.id.mBanner)

        // The banner is the screen width minus 30dp and keeps a 1920:700 ratio. For example, a
        // 1080px screen at density 3 gives 990px wide and 990*700/1920 = 360px high, because
        // integer division drops the fraction.
        val mBannerWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30f)
        val params = mBanner?.layoutParams
        params?.width = mBannerWidth
        params?.height = mBannerWidth * 700 / 1920
        mBanner?.layoutParams = params

        // The banner starts with an empty ImageAdapter, and the banner observer later supplies the
        // real items through setDatas.
        val mConvenientBanner: Banner<BannerBean, ImageAdapter> =
            (mBanner as Banner<BannerBean, ImageAdapter>).setAdapter(ImageAdapter(arrayListOf())) as Banner<BannerBean, ImageAdapter>

        mConvenientBanner.adapter.setOnBannerListener(OnBannerListener<Any?> { data, position ->
            when ((mConvenientBanner.adapter as ImageAdapter).getData(position)?.fadType ?: 0) {
                AdType.LINK -> {
                    val bundle = Bundle()
                    bundle.putString("title", (mConvenientBanner.adapter as ImageAdapter).getData(position)?.ftitle)
                    bundle.putString("url", (mConvenientBanner.adapter as ImageAdapter).getData(position)?.furl)
                    findNavController().navigate(R.id.webViewFragment, bundle)
                }
            }
        })



        mConvenientBanner.indicator = CircleIndicator(activity)
        mConvenientBanner.setIndicatorSelectedColorRes(R.color.white) //选中颜色
        mConvenientBanner.setIndicatorNormalColorRes(R.color.black)    //点的颜色

        mConvenientBanner.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
        mConvenientBanner.setIndicatorSpace(BannerUtils.dp2px(20f).toInt())
        mConvenientBanner.setIndicatorMargins(IndicatorConfig.Margins(BannerUtils.dp2px(10f).toInt()))
        mConvenientBanner.setIndicatorWidth(10, 20)
        mConvenientBanner.setBannerRound(ConvertUtils.dp2px(10f).toFloat())

        useBanner()

        mAdapter?.addHeaderView(headView)
    }

    //加载更多
    private fun initLoadMore() {
        mAdapter?.loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                loadMore()
            }
        })
        // Scrolling near the end triggers loadMore on its own, but not while the loaded rows do
        // not fill the screen.
        mAdapter?.loadMoreModule?.isAutoLoadMore = true
        mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
    }

    private fun loadMore() {
        // The counter is raised before the request, so the observer's last-page check compares
        // against the page just requested.
        ++mCurrentPage
        liveListViewModel.getLiveList(mCurrentPage, 10)
    }


    override fun retry() {
        super.retry()
        useBanner()
        // Resetting to page 1 makes the next response replace the list, and the observers clear
        // the spinner that is switched on below.
        mCurrentPage = 1
        liveListViewModel.getLiveList(mCurrentPage, 10)
        requireView().findViewById<StatusLayout>(R.id.mStatusLayout).showDefaultContent()
        requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).isRefreshing = true
    }


    private fun useBanner() {
        liveListViewModel.getBanner()
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A logged-in user gets the player with the tapped LiveBean, looked up in the adapter data
        // by the listener's position. Anyone else is sent to login.
        val data = mAdapter?.data ?: return
        val bundle = Bundle()
        if (UserBeanManager.isLogin()) {
            bundle.putParcelable("liveBean", data[position])
            findNavController().navigate(R.id.playFragment, bundle)
        } else {
            gotoLogin()
        }
    }
}
