/*
 * Wraps coupon endpoints of ApiService: each method passes its arguments to the matching service
 * call inside execute, together with the caller's callback, whose type matches what that call
 * yields.
 */
package com.dc.livesocial.base.http

import com.base.core.datasource.RemoteDataSource
import com.base.core.viewmodel.IUIActionEvent
import com.dc.livesocial.ui.personal.coupon.pojo.CouponBean
import com.dc.livesocial.ui.personal.coupon.pojo.ReceiveCoupon

class CouponDataSource(iActionEvent: IUIActionEvent) :RemoteDataSource<ApiService>(iActionEvent, ApiService::class.java) {

    fun receiveCoupon(couponId: Int,callback: CommonRequestCallBack<String>) {
      execute(callback){
          getService().receiveCoupon(couponId)
      }
    }

    fun getCouponList(pageNo:Int,pageSize:Int,callback: CommonRequestCallBack<Page<ReceiveCoupon>>){
        execute(callback){
            getService().getCouponList(pageNo,pageSize)
        }
    }


    /**
     * Same paging as getCouponList, plus a state value passed unchanged to narrow the user's own
     * coupons.
     */
    fun getMineCouponList(pageNo:Int,pageSize:Int,state:Int,callback: CommonRequestCallBack<Page<CouponBean>>){
        execute(callback){
            getService().getMineCouponList(pageNo,pageSize,state)
        }
    }
}
