/*
 * Shows one paged list of the user's coupons, filtered by the state stored in the arguments, and
 * asks CouponViewModel for pages of 10. The observer set up in the getViewModel block handles each
 * result: it clears the loading indicators, replaces the list for page 1, appends any later page,
 * and ends load-more on the last page. mCurrentPage starts the first request, loadMore advances
 * it, and retry resets it to 1. An item click sends a logged-out user to login.
 */
package com.dc.livesocial.ui.personal.coupon

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.colaman.statuslayout.StatusLayout
import com.dc.livesocial.R
import com.dc.livesocial.base.BaseListFragmentWrapper
import com.dc.livesocial.ui.login.UserBeanManager
import com.dc.livesocial.ui.personal.coupon.adapter.MineCouponAdapter
import com.dc.livesocial.ui.personal.coupon.viewmodel.CouponViewModel

/**
 * The state lives in the arguments, so a fragment the system makes anew with the no-argument
 * constructor (after the activity is recreated) lists the same coupons.
 */
class MineCouponListFragment() : BaseListFragmentWrapper(),
    OnItemClickListener {
    constructor(mState: Int) : this() {
        // The state goes into the arguments rather than a field, so it survives recreation through
        // the no-argument constructor.
        arguments = Bundle().apply { putInt("mState", mState) }
    }

    /**
     * Read from the arguments on each access; requireArguments throws if the fragment was created
     * without arguments.
     */
    private val mState get() = requireArguments().getInt("mState")
    var mAdapter: MineCouponAdapter? = null
    private val couponViewModel by
        getViewModel(CouponViewModel::class.java) { lifecycleOwner: LifecycleOwner ->
            couponListLiveData.observe(lifecycleOwner, Observer { page ->
                requireView().findViewById<StatusLayout>(R.id.mStatusLayout).showDefaultContent()
                mAdapter?.loadMoreModule?.loadMoreComplete()
                requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).isRefreshing =
                    false
                // A page numbered 1 (the first load or a retry) replaces the adapter's data. Any
                // other page with a list is appended. A null page changes only the indicators.
                if (page != null && page.pageNO == 1) {
                    mAdapter?.setNewInstance(page.list)
                } else if (page?.list != null) {
                    mAdapter?.addData(page.list!!)
                }
                // For example, with pageCount 3, the result that comes while mCurrentPage is 3
                // stops further load-more calls. A null page compares the current page with null,
                // so the check is false.
                if (mCurrentPage == page?.pageCount) {
                    mAdapter?.loadMoreModule?.loadMoreEnd()
                }
            })
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mEmptyTv?.text = "优惠卷列表为空"
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter =
            MineCouponAdapter().apply {
                // Assigned inside apply so that setState, the click listener and load-more all act
                // on the adapter attached to the RecyclerView.
                mAdapter = this
                mAdapter?.setState(mState)
            }
        val manager = GridLayoutManager(requireActivity(), 1)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With a span count of 1, both branches give a span of 1, so every item fills a
                // full row.
                return if (position == 0) manager.spanCount else 1
            }
        }
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = manager
        mAdapter?.setOnItemClickListener(this)
        getMineCouponList()
        initLoadMore()
    }

    private fun getMineCouponList() {
        couponViewModel.getMineCouponList(mCurrentPage, 10, mState)
    }

    private fun initLoadMore() {
        mAdapter?.loadMoreModule?.setOnLoadMoreListener { loadMore() }
        mAdapter?.loadMoreModule?.isAutoLoadMore = true
        // Auto-load fires only when scrolling reaches the end, and never just because the first
        // page is too short to fill the screen.
        mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
    }

    private fun loadMore() {
        mCurrentPage += 1
        couponViewModel.getMineCouponList(mCurrentPage, 10, mState)
    }

    override fun retry() {
        super.retry()
        // Resetting to 1 makes the observer replace the list instead of appending to it.
        mCurrentPage = 1
        couponViewModel.getMineCouponList(mCurrentPage, 10, mState)
        requireView().findViewById<StatusLayout>(R.id.mStatusLayout).showDefaultContent()
        requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).isRefreshing = true
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (mAdapter?.data != null) {
            // This handler only checks login; a click by a logged-in user does nothing here.
            if (!UserBeanManager.isLogin()) {
                gotoLogin()
            }
        }
    }
}
