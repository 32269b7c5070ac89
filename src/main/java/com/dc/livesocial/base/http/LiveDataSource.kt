/*
 * Wraps the live-streaming endpoints of ApiService, one method per request. Each method passes its
 * callback and a lambda that calls the matching getService() endpoint to the inherited execute, so
 * running the request and delivering its result stay in RemoteDataSource. The class declares no
 * fields of its own.
 */
package com.dc.livesocial.base.http

import com.base.core.datasource.RemoteDataSource
import com.base.core.viewmodel.IUIActionEvent
import com.dc.livesocial.ui.home.list.pojo.BannerBean
import com.dc.livesocial.ui.home.list.pojo.LiveBean
import com.dc.livesocial.ui.live.publish.pojo.GoodsTypeBean
import com.dc.livesocial.ui.login.pojo.UserInfoBean

class LiveDataSource(iActionEvent: IUIActionEvent) :
    RemoteDataSource<ApiService>(iActionEvent, ApiService::class.java) {
    /**
     * This is the only method here whose callback may be null.
     */
    fun getLiveUrl(callback: CommonRequestCallBack<String>?) {
        execute(callback) { getService().getLiveUrl() }
    }

    fun getGoodsType(parentId: Int, callback: CommonRequestCallBack<ArrayList<GoodsTypeBean>>) {
        execute(callback) { getService().getGoodsType(parentId) }
    }

    fun getPlayUrl(id: Int, callback: CommonRequestCallBack<String>) {
        execute(callback) { getService().getPlayUrl(id) }
    }

    fun getLiveUserInfo(id: Int, callback: CommonRequestCallBack<UserInfoBean>) {
        execute(callback) { getService().getLiveUserInfo(id) }
    }

    fun getLiveList(pageNo: Int, pageSize: Int, callback: CommonRequestCallBack<Page<LiveBean>>) {
        execute(callback) { getService().getLiveList(pageNo, pageSize) }
    }

    /**
     * This overload calls the same service method as the one above, with searchKey added as a
     * filter.
     */
    fun getLiveList(
        pageNo: Int,
        pageSize: Int,
        searchKey: String,
        callback: CommonRequestCallBack<Page<LiveBean>>
    ) {
        execute(callback) { getService().getLiveList(pageNo, pageSize, searchKey) }
    }

    fun getBanner(callback: CommonRequestCallBack<ArrayList<BannerBean>>) {
        // The app id comes from HttpConfig and not from the caller, so every banner request
        // carries the same id.
        execute(callback) { getService().getBanner(HttpConfig.APP_ID) }
    }

    fun changeLiveInfo(
        liveRoomCover: String,
        liveRoomTitle: String,
        liveType: Int,
        callback: CommonRequestCallBack<LiveBean>) {
        // For example, a liveType of 0 or -1 sends null for the type, while the cover and title
        // are still passed as given.
        execute(callback) {
            // A non-positive live type is sent as absent
            if (liveType > 0) {
                getService().changeLiveInfo(liveRoomCover, liveRoomTitle, liveType)
            } else {
                getService().changeLiveInfo(liveRoomCover, liveRoomTitle, null)
            }
        }
    }
}
