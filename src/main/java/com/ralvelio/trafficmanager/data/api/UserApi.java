/*
 * Retrofit endpoints for accounts: the agreement text, password login, WeChat and Weibo login,
 * registration with a phone check code, push switches, logout, account binding and password reset.
 * Login answers carry the token that changeSend and logout send back as form fields.
 */
package com.ralvelio.trafficmanager.data.api;

import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.ETCNews;
import com.ralvelio.trafficmanager.data.entity.Login;
import com.ralvelio.trafficmanager.data.entity.WechatLogin;
import com.ralvelio.trafficmanager.data.request.BindAccountRequest;
import com.ralvelio.trafficmanager.data.request.LoginRequest;
import com.ralvelio.trafficmanager.data.request.RegisterRequest;
import com.ralvelio.trafficmanager.data.request.ResetPwdRequest;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {

    @GET("user/agreement")
    Observable<BaseResponse<ETCNews>> getAgreement();

    /**
     * LoginRequest goes out as the body, and the answer is a Login holding the token.
     */
    @POST("user/login")
    Observable<BaseResponse<Login>> login(@Body LoginRequest request);

    /**
     * code is sent as a query string. The answer is a WechatLogin, unlike the Login returned by
     * the other two logins.
     */
    @GET("user/wechatLogin")
    Observable<BaseResponse<WechatLogin>> wechatLogin(@Query("code") String code);

    @GET("user/weiboLogin")
    Observable<BaseResponse<Login>> weiboLogin(@Query("uid") String uid);

    @POST("user/register")
    Observable<BaseResponse<String>> register(@Body RegisterRequest request);

    @GET("user/checkCode")
    Observable<BaseResponse<Object>> getCheckCode(@Query("phone") String phone);

    /**
     * type is one of etc, traffic, weather; status on or off.
     */
    @FormUrlEncoded
    @POST("user/pushSwitch")
    Observable<BaseResponse<Object>> changeSend(@Field("token") String token, @Field("type") String type, @Field("status") String status);

    /**
     * FormUrlEncoded sends token as a field of a form-encoded body, and Retrofit leaves out a
     * field whose value is null.
     */
    @FormUrlEncoded
    @POST("user/logout")
    Observable<BaseResponse<Object>> logout(@Field("token") String token);

    @POST("user/bind")
    Observable<BaseResponse<Object>> bindAccount(@Body BindAccountRequest request);

    @POST("user/resetPassword")
    Observable<BaseResponse<Object>> resetPassword(@Body ResetPwdRequest request);
}
