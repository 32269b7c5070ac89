/*
 * Exposes live-room requests from LiveDataSource as LiveData: each public method starts one
 * request and, on success, sets the result on its matching MutableLiveData for observers. Every
 * callback sends a login failure to gotoLogin. Goods types share one request, and its result goes
 * to one of two LiveData depending on the parent id.
 */
package com.dc.livesocial.ui.live.viewmodel

import androidx.lifecycle.MutableLiveData
import com.base.core.viewmodel.BaseViewModel
import com.dc.livesocial.base.http.CommonRequestCallBack
import com.dc.livesocial.base.http.LiveDataSource
import com.dc.livesocial.ui.home.list.pojo.LiveBean
import com.dc.livesocial.ui.live.publish.pojo.GoodsTypeBean
import com.dc.livesocial.ui.login.pojo.UserInfoBean

class LiveViewModel : BaseViewModel() {
    /**
     * One data source, created with this view model, serves every request below.
     */
    private val liveDataSource = LiveDataSource(this)
    val liveLiveData = MutableLiveData<String>()
    val playLiveData = MutableLiveData<String>()
    val anchorInfoLiveData = MutableLiveData<UserInfoBean>()
    val changeLiveLiveData = MutableLiveData<LiveBean>()
    val goodsTypeLiveData = MutableLiveData<ArrayList<GoodsTypeBean>>()
    val goodsSecondTypeLiveData = MutableLiveData<ArrayList<GoodsTypeBean>>()

    fun getLiveUrl() {
        liveDataSource.getLiveUrl(object : CommonRequestCallBack<String> {
            override fun onSuccess(data: String) {
                // Assigning value rather than posting requires this callback to arrive on the main
                // thread, and the same holds for every onSuccess here.
                liveLiveData.value = data
            }

            override fun loginFail() {
                gotoLogin()
            }
        })
    }

    fun getGoodsType(parentId:Int) {
        liveDataSource.getGoodsType(parentId,object : CommonRequestCallBack<ArrayList<GoodsTypeBean>> {
            // For example, getGoodsType(0) fills goodsTypeLiveData while getGoodsType(5) fills
            // goodsSecondTypeLiveData, so observers of each list only see their own level.
            override fun onSuccess(data: ArrayList<GoodsTypeBean>) {
                // A parent id of 0 requests the top-level types
                if(parentId==0){
                    goodsTypeLiveData.value = data
                }else{
                    goodsSecondTypeLiveData.value = data
                }

            }

            override fun loginFail() {
                gotoLogin()
            }
        })
    }
    /**
     * Sends the new cover, title and type, and publishes the returned LiveBean to
     * changeLiveLiveData.
     */
    fun changeLiveInfo(liveRoomCover:String, liveRoomTitle: String,liveType: Int) {
        liveDataSource.changeLiveInfo(liveRoomCover, liveRoomTitle,liveType,object : CommonRequestCallBack<LiveBean> {
            override fun onSuccess(data: LiveBean) {
                changeLiveLiveData.value = data
            }

            override fun loginFail() {
                gotoLogin()
            }
        })
    }

    /**
     * The id is passed straight to the data source, and the returned string goes to playLiveData.
     */
    fun getPlayUrl(id: Int) {
        liveDataSource.getPlayUrl(id, object : CommonRequestCallBack<String> {
            override fun onSuccess(data: String) {
                playLiveData.value = data
            }

            override fun loginFail() {
                gotoLogin()
            }
        })
    }

    fun getLiveUserInfo(id: Int) {
        liveDataSource.getLiveUserInfo(id, object : CommonRequestCallBack<UserInfoBean> {
            override fun onSuccess(data: UserInfoBean) {
                anchorInfoLiveData.value = data
            }

            override fun loginFail() {
                gotoLogin()
            }
        })
    }
}
