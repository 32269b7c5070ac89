/*
 * Shows the user's addresses as a list loaded ten per page through AddressViewModel, whose two
 * LiveData streams drive the screen. The list observer replaces the adapter's data when page 1
 * arrives, appends later pages, and ends load-more once the current page reaches the page count.
 * Delete (after a confirm dialog) and set-default clicks call the view model, and its reply
 * message triggers a reload from page 1. The inherited mCurrentPage is shared by the first load,
 * load-more, retry and that reload.
 */
package com.dc.livesocial.ui.personal.address

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.dc.livesocial.R
import com.dc.livesocial.base.BaseListFragmentWrapper
import com.dc.livesocial.ui.personal.address.adapter.AddressListAdapter
import com.dc.livesocial.ui.personal.address.dialog.DeleteAddressDialog
import com.dc.livesocial.ui.personal.address.pojo.AddressBean
import com.dc.livesocial.ui.personal.address.viewmodel.AddressViewModel
import kotlinx.android.synthetic.main.fragment_address_list.*

class MineAddressListFragment(private val layoutId:Int = R.layout.fragment_address_list) : BaseListFragmentWrapper() {

    override fun getLayoutId(): Int {
        return layoutId
    }

    internal var mAdapter: AddressListAdapter? = null

    // Both observers are registered inside the getViewModel block, with it as the lifecycle owner,
    // so they are attached once when the view model is first obtained.
    internal val addressViewModel: AddressViewModel by getViewModel(AddressViewModel::class.java){
        addressListLiveData.observe(it){
            // Every list response resets the status layout, the load-more footer and the refresh
            // spinner before the data is applied, so a spinner started by retry stops here.
            mStatusLayout.showDefaultContent()
            mAdapter?.loadMoreModule?.loadMoreComplete()
            mRefreshLayout.isRefreshing = false

            if (it.pageNO == 1){
                mAdapter?.setNewInstance(it.list)
            }else{
                mAdapter?.addData(it.list)
            }

            // For example, with pageCount 3, after two load-mores mCurrentPage is 3, so
            // loadMoreEnd stops further page requests.
            if (mCurrentPage == it.pageCount){
                mAdapter?.loadMoreModule?.loadMoreEnd()
            }
        }
        addressMsgLiveData.observe(it){
            ToastUtils.showShort(it)
            // A message here follows a delete or set-default call, so the list is fetched again
            // from page 1, whose response replaces it.
            mCurrentPage = 1
            getAddressList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showTitle("我的地址",true)
        mEmptyTv?.text = "地址列表为空"
        mRecyclerView.adapter = AddressListAdapter().also { mAdapter = it }
         val mLayoutManager = GridLayoutManager(activity, 1)
        // The span count is 1, so every position, including position 0, spans the full width.
        mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (position == 0) {
                    return mLayoutManager.spanCount
                }
                return 1
            }
        }
        mRecyclerView.layoutManager = mLayoutManager
        mAdapter?.setListener(object :AddressListAdapter.OnClickListener{
            override fun delete(addressBean: AddressBean?) {
                DeleteAddressDialog.showDialog(requireContext(),object :DeleteAddressDialog.OnClickListener{
                    override fun confirm() {
                        addressViewModel.deleteAddress( addressBean?.fid!!)
                    }

                    override fun dismiss() {
                    }

                })
            }

            override fun default(addressBean: AddressBean?) {
                addressViewModel.setAddressDefault( addressBean?.fid!!)
            }
        })
        getAddressList()
        initLoadMore()
        mAddAddressTv.setOnClickListener {
            findNavController().navigate(R.id.addAddressFragment)
        }
    }


    internal fun getAddressList() {
        addressViewModel.getAddressList(mCurrentPage, 10)
    }

    private fun initLoadMore() {
        mAdapter?.loadMoreModule?.setOnLoadMoreListener {
            loadMore()
        }
        mAdapter?.loadMoreModule?.isAutoLoadMore = true
        // A first page that does not fill the screen will not trigger load-more on its own.
        mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
    }

    private fun loadMore() {
        mCurrentPage++
        addressViewModel.getAddressList(mCurrentPage, 10)
    }

    override fun retry() {
        super.retry()
        // Resetting to page 1 makes the response replace the adapter's data instead of appending
        // to it.
        mCurrentPage = 1
        addressViewModel.getAddressList(mCurrentPage, 10)
        mStatusLayout.showDefaultContent()
        mRefreshLayout.isRefreshing = true
    }
}
