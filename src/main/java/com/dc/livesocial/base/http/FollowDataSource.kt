/*
 * Wraps the follow endpoints of ApiService: getFollowList fetches one page filtered by type,
 * followUser sends a user id, and both hand the service call to execute with the caller's
 * callback.
 */
package com.dc.livesocial.base.http

import com.base.core.datasource.RemoteDataSource
import com.base.core.viewmodel.IUIActionEvent
import com.dc.livesocial.ui.follow.pojo.FollowBean

class FollowDataSource(iActionEvent: IUIActionEvent) : RemoteDataSource<ApiService>(iActionEvent, ApiService::class.java){

    fun getFollowList(pageNo:Int,pageSize:Int,type:Int,callback:CommonRequestCallBack<Page<FollowBean>>){
        execute(callback){
            getService().getFollowList(pageNo,pageSize,type)
        }
    }

    fun followUser(id:Int,callback:CommonRequestCallBack<Int>){
        execute(callback){
            getService().followUser(id)
        }
    }
}
