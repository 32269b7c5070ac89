/*
 * Coupon screens use this view model to reach CouponDataSource, which is built with the view model
 * itself. Each public method starts one request and hands the data source a callback that writes
 * the result into one of three LiveData fields for the UI to observe. A login failure in any of
 * the three requests calls gotoLogin from BaseViewModel. Results are set through value, not
 * postValue, so these callbacks must run on the main thread.
 */
package com.dc.livesocial.ui.personal.coupon.viewmodel

import androidx.lifecycle.MutableLiveData
import com.base.core.bean.IHttpResBean
import com.base.core.viewmodel.BaseViewModel
import com.dc.livesocial.base.http.CommonRequestCallBack
import com.dc.livesocial.base.http.CouponDataSource
import com.dc.livesocial.base.http.Page
import com.dc.livesocial.ui.personal.coupon.pojo.CouponBean
import com.dc.livesocial.ui.personal.coupon.pojo.ReceiveCoupon

class CouponViewModel : BaseViewModel() {

    private val couponDataSource: CouponDataSource = CouponDataSource(this)
    val couponListLiveData: MutableLiveData<Page<CouponBean>> = MutableLiveData()
    val receiveCouponListLiveData: MutableLiveData<Page<ReceiveCoupon>> = MutableLiveData()
    val couponReceiveLiveData: MutableLiveData<String> = MutableLiveData()


    /**
     * Only the server message is published, through onMsg. The success payload is dropped, so
     * observers of couponReceiveLiveData get text rather than data.
     */
    fun receiveCoupon(couponId: Int) = couponDataSource.receiveCoupon(
        couponId,
        object : CommonRequestCallBack<String> {
            override fun onSuccess(data: String) {}
            override fun onMsg(response: IHttpResBean<String>) {
                couponReceiveLiveData.value = response.msg
            }

            override fun loginFail() {
                gotoLogin()
            }

        })


    /**
     * Results go to receiveCouponListLiveData. couponListLiveData holds only getMineCouponList
     * pages.
     */
    fun getCouponList(pageNo: Int, pageSize: Int) = couponDataSource.getCouponList(pageNo,
        pageSize,
        object : CommonRequestCallBack<Page<ReceiveCoupon>> {
            override fun onSuccess(data: Page<ReceiveCoupon>) {
                // This replaces the previous page instead of appending to it. If the screen pages
                // through results, it must keep the combined list itself.
                receiveCouponListLiveData.value = data
            }

            override fun loginFail() {
                gotoLogin()
            }

        })

    /**
     * This fetches the user's own coupons filtered by state. Like the list above, each page
     * replaces the last one in couponListLiveData.
     */
    fun getMineCouponList(pageNo: Int, pageSize: Int, state: Int) = couponDataSource.getMineCouponList(pageNo,
        pageSize,
        state,
        object : CommonRequestCallBack<Page<CouponBean>> {
            override fun onSuccess(data: Page<CouponBean>) {
                couponListLiveData.value = data
            }

            override fun loginFail() {
                gotoLogin()
            }

        })

}
