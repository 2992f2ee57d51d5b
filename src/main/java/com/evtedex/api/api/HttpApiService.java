/*
 * Declares the Retrofit endpoints of the app backend. Every POST method is form encoded and sends
 * the whole parameter map as fields. Each returns the reply wrapped in BaseWrapperResInfo as an
 * Observable, so the request runs only when that Observable is subscribed. Paths without a leading
 * slash are resolved against the base URL given to Retrofit. The two GET methods take no
 * parameters and return the raw reply body as a String.
 */
package com.evtedex.api.api;

import com.almenia.data.bean.base.BaseWrapperResInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation from these annotations at runtime. Method names therefore
 * mean nothing to the server; only the HTTP method, path and fields are sent. A null map, or a
 * null key or value inside it, makes Retrofit throw before any request goes out. Callers must put
 * every parameter the endpoint needs into the map themselves.
 */
public interface HttpApiService {

    //获取验证码
    @FormUrlEncoded
    @POST("uc/GetCode")
    Observable<BaseWrapperResInfo> toGetCode(@FieldMap Map<String, String> params);

    //注册
    @FormUrlEncoded
    @POST("uc/Register")
    Observable<BaseWrapperResInfo> toRegiser(@FieldMap Map<String, String> params);

    //登录
    @FormUrlEncoded
    @POST("uc/login")
    Observable<BaseWrapperResInfo> toLogin(@FieldMap Map<String, String> params);



    //修改密码
    @FormUrlEncoded
    @POST("uc/ForgotPass")
    Observable<BaseWrapperResInfo> toforget(@FieldMap Map<String, String> params);

    //广告
    @FormUrlEncoded
    @POST("sys/Advertise")
    Observable<BaseWrapperResInfo> toGetAdvertise(@FieldMap Map<String, String> params);

    //uc/UserPhones
    //获取我的有云手机列表(有云手机列表)
    @FormUrlEncoded
    @POST("uc/UserPhones")
    Observable<BaseWrapperResInfo> getYunPhoneList(@FieldMap Map<String, String> params);

    //更新名字
    @FormUrlEncoded
    @POST("device/SetFunction")
    Observable<BaseWrapperResInfo> ChangeName(@FieldMap Map<String, String> params);

    //移动到其他分组
    @FormUrlEncoded
    @POST("device/MoveDeveiceToGroup")
    Observable<BaseWrapperResInfo> toMoveOtherGroup(@FieldMap Map<String, String> params);

    //获取设备分组列表
    @FormUrlEncoded
    @POST("device/Groups")
    Observable<BaseWrapperResInfo> getDeviceGroupList(@FieldMap Map<String, String> params);

    //获取分组下的手机列表
    @FormUrlEncoded
    @POST("device/DeveiceGroups")
    Observable<BaseWrapperResInfo> getDeviceGroupPhone(@FieldMap Map<String, String> params);

    //设备分组操作
    @FormUrlEncoded
    @POST("device/OpGroup")
    Observable<BaseWrapperResInfo> toDeviceGroupOp(@FieldMap Map<String, String> params);

    //连接设备 获取tected
    @FormUrlEncoded
    @POST("device/ConnectPhone")
    Observable<BaseWrapperResInfo> toConnectPhone(@FieldMap Map<String, String> params);

    //账户注销
    @FormUrlEncoded
    @POST("uc/AccountCancel")
    Observable<BaseWrapperResInfo> accountCancel(@FieldMap Map<String, String> params);

    //消息列表
    @FormUrlEncoded
    @POST("sys/MsgCenter")
    Observable<BaseWrapperResInfo> getMsgList(@FieldMap Map<String, String> params);

    //获取云手机 token
    @FormUrlEncoded
    @POST("device/GetDeviceTokens")
    Observable<BaseWrapperResInfo> GetTokens(@FieldMap Map<String, String> params);

    //授权码管理
    @FormUrlEncoded
    @POST("device/AuthorizationCodeManage")
    Observable<BaseWrapperResInfo> AuthorizationCodeManage(@FieldMap Map<String, String> params);

    //获取云手机授权码
    @FormUrlEncoded
    @POST("device/GetAuthorizationList")
    Observable<BaseWrapperResInfo> GetAuthorizationList(@FieldMap Map<String, String> params);

    //获取云设备授权码
    @FormUrlEncoded
    @POST("device/CreatePhoneAuthorizationCode")
    Observable<BaseWrapperResInfo> CreatePhoneAuthorizationCode(@FieldMap Map<String, String> params);

    //获取授权码信息
    @FormUrlEncoded
    @POST("device/GetAuthorizationInfo")
    Observable<BaseWrapperResInfo> GetAuthorizationInfo(@FieldMap Map<String, String> params);

    //激活授权码
    @FormUrlEncoded
    @POST("device/ActivateAuthorizationCode")
    Observable<BaseWrapperResInfo> ActivateAuthorizationCode(@FieldMap Map<String, String> params);

    //app 版本号
    @FormUrlEncoded
    @POST("sys/GetAppVersion")
    Observable<BaseWrapperResInfo> GetAppVersion(@FieldMap Map<String, String> params);

    //app 数据采集
    @FormUrlEncoded
    @POST("sys/AppDataCollect")
    Observable<BaseWrapperResInfo> toAppDataCollect(@FieldMap Map<String, String> params);
    //app 初始化
    @FormUrlEncoded
    @POST("sys/SysInit")
    Observable<BaseWrapperResInfo> getSysInit(@FieldMap Map<String, String> params);

    /**
     * 获取全局域名
     */
    @GET("/")
    Observable<String> getCDomain();

    @GET("/xydomainsetting.txt")
    Observable<String> loadDomain();



}
