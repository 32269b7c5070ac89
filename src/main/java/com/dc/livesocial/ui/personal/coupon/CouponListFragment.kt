/*
 * Shows coupons in a paged list that fills from CouponViewModel's LiveData, and lets the user
 * receive a coupon from a row. The view model is created lazily with both observers attached. Page
 * requests go out with mCurrentPage and a page size of 10. The page observer replaces the list,
 * appends to it or ends loading, depending on the page returned. Load-more, retry and a received
 * coupon all share mCurrentPage, so each sets it before requesting.
 */
package com.dc.livesocial.ui.personal.coupon

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ToastUtils
import com.colaman.statuslayout.StatusLayout
import com.dc.livesocial.R
import com.dc.livesocial.base.BaseListFragmentWrapper
import com.dc.livesocial.base.http.Page
import com.dc.livesocial.ui.personal.coupon.adapter.CouponAdapter
import com.dc.livesocial.ui.personal.coupon.pojo.ReceiveCoupon
import com.dc.livesocial.ui.personal.coupon.viewmodel.CouponViewModel

/**
 * 优惠卷列表Fragment，只有一个RecyclerView的Fragment
 */
class CouponListFragment : BaseListFragmentWrapper() {
    internal var mAdapter: CouponAdapter? = null
    private val couponViewModel: CouponViewModel by getViewModel(CouponViewModel::class.java){ owner ->
        receiveCouponListLiveData.observe(owner, Observer<Page<ReceiveCoupon>> { page ->
            requireView().findViewById<StatusLayout>(R.id.mStatusLayout).showDefaultContent()
            // Every reply stops the load-more and refresh indicators before the list changes.
            mAdapter?.loadMoreModule?.loadMoreComplete()
            requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).isRefreshing = false
            // A page numbered 1 replaces the adapter's data and any later page is appended, so a
            // received coupon or a retry restarts the list instead of duplicating it.
            if (page != null && page.pageNO == 1) {
                mAdapter?.setNewInstance(page.list)
            } else if (page != null) {
                page.list?.let { mAdapter?.addData(it) }
            }
            // For example, with pageCount 3, the reply after the second load-more leaves
            // mCurrentPage at 3. Load-more then ends and makes no further requests.
            if (page != null && mCurrentPage == page.pageCount) {
                mAdapter?.loadMoreModule?.loadMoreEnd(false)
            }
        })
        // A received coupon shows the server message, then requests the coupon list again from
        // page 1, whose reply replaces the list.
        couponReceiveLiveData.observe(owner, Observer<String> { s ->
            ToastUtils.showShort(s)
            mCurrentPage = 1
            getCouponList()
        })
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showTitle("优惠卷列表", true)
        mEmptyTv?.text = "优惠卷列表为空"
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = CouponAdapter().also {
            mAdapter = it
        }
        val manager = GridLayoutManager(activity, 1)
        // With a span count of 1, position 0 returns 1 span like every other item, so each row
        // takes the full width.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (position == 0)//根据position来设定Item占几行
                    return manager.spanCount//该项独占一行
                return 1//一般的Item占一行
            }
        }
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = manager
        // Clicking receive sends the coupon's fid; the reply arrives through
        // couponReceiveLiveData.
        mAdapter?.setListener(object : CouponAdapter.OnClickListener {
            override fun receive(couponBean: ReceiveCoupon?) {
                couponViewModel.receiveCoupon(couponBean?.fid!!)
            }

        })
        getCouponList()
        initLoadMore()
    }

    internal fun getCouponList() {
        couponViewModel.getCouponList(mCurrentPage, 10)
    }

    private fun initLoadMore() {
        mAdapter?.loadMoreModule?.setOnLoadMoreListener { loadMore() }
        mAdapter?.loadMoreModule?.isAutoLoadMore = true
        // Load-more stays off while the items do not fill the screen. Otherwise it fires by itself
        // near the end of the list.
        mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
    }

    private fun loadMore() {
        // The page number rises before the request, and the page observer compares this raised
        // value with pageCount.
        mCurrentPage++
        couponViewModel.getCouponList(mCurrentPage, 10)
    }

    override fun retry() {
        super.retry()
        mCurrentPage = 1
        couponViewModel.getCouponList(mCurrentPage, 10)
        requireView().findViewById<StatusLayout>(R.id.mStatusLayout).showDefaultContent()
        requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).isRefreshing = true
    }

}
