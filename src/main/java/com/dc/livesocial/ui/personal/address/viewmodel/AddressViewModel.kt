/*
 * Passes address requests to an AddressDataSource (set default, delete, list and add) and turns
 * each reply into LiveData for the screen. Pages go to addressListLiveData and server messages go
 * to addressMsgLiveData. A login failure from any request calls gotoLogin. The success callbacks
 * of the three write requests do nothing, so observers learn the outcome of a write only through
 * the message LiveData.
 */
package com.dc.livesocial.ui.personal.address.viewmodel

import androidx.lifecycle.MutableLiveData
import com.base.core.bean.IHttpResBean
import com.base.core.viewmodel.BaseViewModel
import com.dc.livesocial.base.http.AddressDataSource
import com.dc.livesocial.base.http.CommonRequestCallBack
import com.dc.livesocial.base.http.Page
import com.dc.livesocial.ui.personal.address.pojo.AddressBean

class AddressViewModel : BaseViewModel(){
    /**
     * The data source gets this view model as its constructor argument.
     */
    private val addressDataSource: AddressDataSource = AddressDataSource(this)
    val addressListLiveData : MutableLiveData<Page<AddressBean>>  = MutableLiveData()
    /**
     * This field is written with value, so the request callbacks that write it must run on the
     * main thread.
     */
    val addressMsgLiveData : MutableLiveData<String>  = MutableLiveData()

    /**
     * 设置了默认
     */
    fun setAddressDefault(addressId: Int){
        addressDataSource.setAddressDefault(addressId,object : CommonRequestCallBack<String>{
            override fun onSuccess(data: String) {

            }

            override fun loginFail() {
                gotoLogin()
            }

            // Any message is posted whatever the response code, unlike in addAddress below.
            override fun onMsg(response: IHttpResBean<String>) {
                addressMsgLiveData.value = response.msg
            }

        })
    }

    /**
     * 删除地址
     */
    fun deleteAddress(addressId: Int){
        addressDataSource.deleteAddress(addressId,object : CommonRequestCallBack<String>{
            override fun onSuccess(data: String) {

            }

            override fun loginFail() {
                gotoLogin()
            }
            override fun onMsg(response: IHttpResBean<String>) {
                addressMsgLiveData.value = response.msg
            }

        })
    }

    fun getAddressList(pageNo: Int, pageSize: Int){
        // Only the page is published here; no message is posted to addressMsgLiveData.
        addressDataSource.getAddressList(pageNo, pageSize, object : CommonRequestCallBack<Page<AddressBean>>{
            override fun onSuccess(data: Page<AddressBean>) {
                addressListLiveData.value = data
            }

            override fun loginFail() {
                gotoLogin()
            }

        })
    }

    /**
     * 添加地址
     */

    fun addAddress(faddress: String, fisDefault: Int, fname: String, fphone: String){
        addressDataSource.addAddress(faddress, fisDefault, fname, fphone,object : CommonRequestCallBack<String>{
            override fun onSuccess(data: String) {

            }

            override fun loginFail() {
                gotoLogin()
            }

            override fun onMsg(response: IHttpResBean<String>) {
                // A message is posted only when the code is 200, so a failed add gives observers
                // no message.
                if(response.code==200){
                    addressMsgLiveData.value = response.msg
                }
            }

        })
    }

}
