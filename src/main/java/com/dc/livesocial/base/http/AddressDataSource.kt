/*
 * Wraps the address endpoints of ApiService. Each method runs the matching suspend service call
 * inside execute, together with the caller's CommonRequestCallBack, and passes its arguments
 * through unchanged. The IUIActionEvent and the ApiService class are handed to RemoteDataSource.
 * Delete, set-default and add are typed as String, and the list is typed as a Page of AddressBean.
 */
package com.dc.livesocial.base.http

import com.base.core.datasource.RemoteDataSource
import com.base.core.viewmodel.IUIActionEvent
import com.dc.livesocial.ui.personal.address.pojo.AddressBean

class AddressDataSource(iActionEvent: IUIActionEvent) :
    RemoteDataSource<ApiService>(iActionEvent, ApiService::class.java) {
    fun deleteAddress(addressId:Int,callback: CommonRequestCallBack<String>){
        execute(callback){
            getService().deleteAddress(addressId)
        }
    }
    fun setAddressDefault(addressId:Int,callback: CommonRequestCallBack<String>){
        execute(callback){
            getService().setAddressDefault(addressId)
        }
    }
    fun addAddress(faddress:String,
                    fisDefault:Int,
                    fname:String,
                    fphone:String,callback: CommonRequestCallBack<String>){
        execute(callback){
            getService().addAddress(faddress, fisDefault, fname, fphone)
        }
    }
    fun getAddressList(pageNo:Int,pageSize:Int,callback: CommonRequestCallBack<Page<AddressBean>>){
        execute(callback){
            getService().getAddressList(pageNo,pageSize)
        }
    }
}
