/*
 * Sends live-room list and banner requests through LiveDataSource and puts each successful result
 * into a LiveData that the UI observes. A login failure reported by any request sends the user to
 * gotoLogin instead. Both getLiveList overloads write to the same liveListLiveData. Because of
 * this, an observer cannot tell which overload produced a page, and a searched page replaces an
 * unsearched one.
 */
package com.dc.livesocial.ui.home.list.viewmodel

import androidx.lifecycle.MutableLiveData
import com.base.core.viewmodel.BaseViewModel
import com.dc.livesocial.base.http.CommonRequestCallBack
import com.dc.livesocial.base.http.LiveDataSource
import com.dc.livesocial.base.http.Page
import com.dc.livesocial.ui.home.list.pojo.BannerBean
import com.dc.livesocial.ui.home.list.pojo.LiveBean

class LiveListViewModel : BaseViewModel() {

    /**
     * The data source is given this ViewModel at construction.
     */
    private val liveDataSource: LiveDataSource = LiveDataSource(this)
    val bannerLiveData = MutableLiveData<ArrayList<BannerBean>>()
    val liveListLiveData = MutableLiveData<Page<LiveBean>>()

    /**
     * pageNo and pageSize go straight to the data source. The returned Page carries pageNO and
     * pageCount, which callers use for paging.
     */
    fun getLiveList(pageNo: Int, pageSize: Int, searchKey: String) {
        liveDataSource.getLiveList(pageNo, pageSize, searchKey,
            object : CommonRequestCallBack<Page<LiveBean>> {
                override fun onSuccess(data: Page<LiveBean>) {
                    liveListLiveData.value = data
                }
                override fun loginFail() {
                    gotoLogin()
                }
            })
    }

    /**
     * This is the same request without a search key, and its result goes to the same LiveData as
     * the search version.
     */
    fun getLiveList(pageNo:Int, pageSize:Int){
        liveDataSource.getLiveList(pageNo, pageSize,
            object : CommonRequestCallBack<Page<LiveBean>> {
                override fun onSuccess(data: Page<LiveBean>) {
                    liveListLiveData.value = data
                }
                override fun loginFail() {
                    gotoLogin()
                }
            })
    }

    /**
     * The banner list is fetched once per call and published whole, so each success replaces the
     * previous list.
     */
    fun getBanner() {
        liveDataSource.getBanner(object : CommonRequestCallBack<ArrayList<BannerBean>> {
            override fun onSuccess(data: ArrayList<BannerBean>) {
                bannerLiveData.value = data
            }

            override fun loginFail() {
                gotoLogin()
            }
        })
    }
}
