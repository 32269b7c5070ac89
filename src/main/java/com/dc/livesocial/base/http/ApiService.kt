/*
 * Declares the app's Retrofit HTTP API as suspend functions, each returning a CommonRsp wrapper
 * around its payload. GET calls send their arguments as query parameters, and POST calls marked
 * FormUrlEncoded send them as form fields. Paths are relative, so they resolve against the base
 * URL the Retrofit instance is built with; paths with and without the app/ prefix sit side by
 * side. Page-size names differ between endpoints (pageNo versus pageNO), so each must match its
 * own server name. Retrofit leaves out null form fields, so a null liveType is simply not sent.
 */
package com.dc.livesocial.base.http

import com.dc.livesocial.ui.follow.pojo.FollowBean
import com.dc.livesocial.ui.home.list.pojo.BannerBean
import com.dc.livesocial.ui.home.list.pojo.LiveBean
import com.dc.livesocial.ui.live.publish.pojo.GoodsTypeBean
import com.dc.livesocial.ui.login.pojo.UserInfoBean
import com.dc.livesocial.ui.msgbox.pojo.MsgBean
import com.dc.livesocial.ui.msgbox.pojo.MsgBoxRsp
import com.dc.livesocial.ui.personal.address.pojo.AddressBean
import com.dc.livesocial.ui.personal.coupon.pojo.CouponBean
import com.dc.livesocial.ui.personal.coupon.pojo.ReceiveCoupon
import com.dc.livesocial.ui.personal.question.pojo.QuestionBean

import java.util.ArrayList

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {

    /**
     * Phone and password go as form fields; the next entry shares this Kotlin name and differs
     * only in taking one parameter.
     */
    @FormUrlEncoded
    @POST("userLogin")
    suspend fun userLogin(
        @Field("phone") phone: String,
        @Field("pwd") pwd: String,
    ): CommonRsp<UserInfoBean>

    /**
     * Same Kotlin name as the phone login, told apart by its single userInfo field; it posts to
     * the WeChat authorized login path.
     */
    @FormUrlEncoded
    @POST("weChatAuthorizedLogin")
    suspend fun userLogin(
        @Field("userInfo") userInfo: String,
    ): CommonRsp<UserInfoBean>

    /**
     * Takes the user id as a query parameter, whereas getUserInfo below takes none.
     */
    @GET("getLiveUserInfo")
    suspend fun getLiveUserInfo(@Query("id") id: Int): CommonRsp<UserInfoBean>

    @GET("app/getUserInfo")
    suspend fun getUserInfo(): CommonRsp<UserInfoBean>

    @FormUrlEncoded
    @POST("app/changeUserImage")
    suspend fun changeUserImage(
        @Field("headImg") headImg: String
    ): CommonRsp<UserInfoBean>

    /**
     * The Kotlin name changeUserInfo maps to the editUserInfo path, and gender is sent as an Int.
     */
    @FormUrlEncoded
    @POST("app/editUserInfo")
    suspend fun changeUserInfo(
        @Field("gender") gender: Int,
        @Field("introduce") introduce: String,
        @Field("name") name: String,
    ): CommonRsp<UserInfoBean>

    /** 收货地址 **/
    @GET("app/getAddressList")
    suspend fun getAddressList(
    @Query("pageNo") pageNo: Int,
    @Query("pageSize") pageSize: Int): CommonRsp<Page<AddressBean>>

    /**
     * Retrofit sends the path text as written, so renaming the Kotlin method leaves the request
     * unchanged but editing the path does not.
     */
    @FormUrlEncoded
    @POST("app/setAddressisDefault")
    suspend fun setAddressDefault(
        @Field("addressId") addressId: Int
    ): CommonRsp<String>

    /**
     * The four form fields map one to one onto AddressDataSource.addAddress, with fisDefault sent
     * as an Int flag.
     */
    @FormUrlEncoded
    @POST("app/addAddress")
    suspend fun addAddress(
        @Field("faddress") faddress: String
        , @Field("fisDefault") fisDefault: Int
        , @Field("fname") fname: String
        , @Field("fphone") fphone: String
    ): CommonRsp<String>

    @FormUrlEncoded
    @POST("app/deleteAddress")
    suspend fun deleteAddress(
        @Field("addressId") addressId: Int
    ): CommonRsp<String>

    /**获取直播列表**/
    @GET("getLiveList")
    suspend fun getLiveList(
        @Query("pageNO") pageNO: Int,
        @Query("pageSize") pageSize: Int
    ): CommonRsp<Page<LiveBean>>

    /**
     * Overload of the live list that adds a userName query; both versions use pageNO with a
     * capital O, unlike the address list's pageNo.
     */
    @GET("getLiveList")
    suspend fun getLiveList(
        @Query("pageNO") pageNO: Int,
        @Query("pageSize") pageSize: Int,
        @Query("userName") userName: String
    ): CommonRsp<Page<LiveBean>>

    /**
     * Returns an Int payload, unlike the String results of the other form POSTs.
     */
    @FormUrlEncoded
    @POST("app/followUser")
    suspend fun followUser(
        @Field("followedUserId") followedUserId: Int
    ): CommonRsp<Int>

    /**
     * The type query picks which follow list is returned, and paging uses pageNO.
     */
    @GET("app/listUserFollowedPageJson")
    suspend fun getFollowList(
        @Query("pageNO") pageNO: Int,
        @Query("pageSize") pageSize: Int,
        @Query("type") type: Int
    ): CommonRsp<Page<FollowBean>>

    /**
     * Posts an id and gets a String back, while getLiveUrl below posts no fields at all.
     */
    @FormUrlEncoded
    @POST("app/getPlayUrl")
    suspend fun getPlayUrl(
        @Field("id") id: Int
    ): CommonRsp<String>

    /**
     * Without FormUrlEncoded and with no parameters, this POST carries no form body.
     */
    @POST("app/getLiveUrl")
    suspend fun getLiveUrl(
    ): CommonRsp<String>

    @FormUrlEncoded
    @POST("app/findUserMessageById")
    suspend fun getMsgBean(
        @Field("id") id: Int,
    ): CommonRsp<MsgBean>

    /**
     * Unlike the other lists, this returns MsgBoxRsp rather than Page.
     */
    @GET("app/findUserMessageListPageJson")
    suspend fun getMsgList(
        @Query("pageNO") pageNO: Int,
        @Query("pageSize") pageSize: Int
    ): CommonRsp<MsgBoxRsp>

    /**
     * Sends no parameters, so the call carries nothing about which messages to mark.
     */
    @POST("app/markRead")
    suspend fun markRead(): CommonRsp<String>

    /**
     * Returns pages of ReceiveCoupon, while getMineCouponList adds a state filter and returns
     * CouponBean.
     */
    @GET("app/showCanReceiveCouponList")
    suspend fun getCouponList(@Query("pageNo") pageNo: Int,
                              @Query("pageSize") pageSize: Int): CommonRsp<Page<ReceiveCoupon>>

    @GET("app/listCouponRecordPage")
    suspend fun getMineCouponList(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("state") state: Int
    ): CommonRsp<Page<CouponBean>>

    @FormUrlEncoded
    @POST("app/receiveCoupon")
    suspend fun receiveCoupon(
        @Field("couponId") couponId: Int,
    ): CommonRsp<String>

    /**
     * appId comes first and paging uses pageNO; getBanner takes the same appId query.
     */
    @GET("app/findCommonProblemListPageJson")
    suspend fun getQuestionList(
        @Query("appId") appId: Int,
        @Query("pageNO") pageNO: Int,
        @Query("pageSize") pageSize: Int,
    ): CommonRsp<Page<QuestionBean>>

    /**
     * Like checkTokenExpire and testLogin, this call has no parameters, so any session identity
     * must travel outside these method arguments.
     */
    @POST("app/logout")
    suspend fun logout(): CommonRsp<String>

    @POST("app/checkTokenExpire")
    suspend fun checkTokenExpire(): CommonRsp<String>

    @GET("app/testLogin")
    suspend fun testLogin(): CommonRsp<String>

    /**
     * 修改直播间信息
     * @return CommonRsp<LiveBean>
     */
    @FormUrlEncoded
    @POST("app/changeLiveRoomInfo")
    suspend fun changeLiveInfo(
        @Field("liveRoomCover") liveRoomCover: String,
        @Field("liveRoomTitle") liveRoomTitle: String,
        @Field("liveType") liveType: Int?
    ): CommonRsp<LiveBean>

    /**
     * @return CommonRsp<ArrayList<GoodsTypeBean>>
     */
    @FormUrlEncoded
    @POST("app/getGoodsType")
    suspend fun getGoodsType(
        @Field("parentId") parentId: Int
    ): CommonRsp<ArrayList<GoodsTypeBean>>

    /**
     * 获取Banner列表
     * @return CommonRsp<ArrayList<BannerBean>>
     */
    @GET("listCarousel")
    suspend fun getBanner(
        @Query("appId") appId: Int,
    ): CommonRsp<ArrayList<BannerBean>>
}
