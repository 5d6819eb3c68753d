package com.ww.appcore.net.service;

import com.ww.appcore.bean.CheckAuthResult;
import com.ww.appcore.bean.DeviceDetailBean;
import com.ww.appcore.bean.LoginBean;
import com.ww.appcore.bean.MessageResult;
import com.ww.appcore.bean.WxBindResult;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The login calls (Retrofit): account / device login, the social sign-in checks and bindings, the
 * push token's language, and the device position the guidance screen polls.
 */
public interface NetService {

    /** {username, password, rememberMe, domain, appType, deviceToken, deviceType, lang}. */
    @FormUrlEncoded
    @POST("login")
    Observable<LoginBean> login(@FieldMap Map<String, String> map);

    /** Login with the token of a bound social account: {username, appLoginToken, ...}. */
    @FormUrlEncoded
    @POST("login2")
    Observable<LoginBean> login2(@FieldMap Map<String, String> map);

    /** {deviceToken, lang}. */
    @FormUrlEncoded
    @POST("putTokenLang")
    Observable<ResponseBody> putTokenLang(@FieldMap Map<String, String> map);

    @GET("checkWxBind")
    Observable<CheckAuthResult> checkWxBind(@Query("openId") String openId);

    @GET("checkFacebookBind")
    Observable<CheckAuthResult> checkFacebookBind(@Query("openId") String openId);

    @FormUrlEncoded
    @POST("wxBind")
    Observable<WxBindResult> wxBind(@Field("openId") String openId, @Field("userId") String userId);

    @FormUrlEncoded
    @POST("facebookBind")
    Observable<WxBindResult> facebookBind(@Field("openId") String openId, @Field("userId") String userId);

    @POST("wxUnBind")
    Observable<MessageResult> wxUnBind();

    @POST("facebookUnBind")
    Observable<MessageResult> facebookUnBind();

    /** {imei, mapType, isNeedAddress, v}. */
    @GET("getDeviceInfo")
    Observable<DeviceDetailBean> getDeviceInfo(@QueryMap Map<String, String> map);
}
