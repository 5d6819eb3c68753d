/*
 * Handles password login, WeChat or Facebook authorization, and account binding, and keeps the
 * signed-in state in the Acache store. For the third-party path, loginWx or loginFacebook obtains
 * a profile through the UMShare API. thirdCheck then asks the server whether the openId is bound:
 * if it is, handlerBindLogin signs in with the returned token; if not, the openId is cached and
 * JointBindingActivity opens. Successful logins write the session with saveLoginCache, or with
 * saveDeviceLoginCache for a device login. The bound flags is_band_wx and is_band_facebook are
 * shared state, set or removed by saveLoginCache, bind and unBind.
 */
package com.ww.track.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wanway.utils.common.Acache;
import com.wanway.utils.common.LogUtils;
import com.wanway.utils.common.ToastUtils;
import com.ww.appcore.bean.CheckAuthResult;
import com.ww.appcore.bean.FacebookUser;
import com.ww.appcore.bean.LoginBean;
import com.ww.appcore.bean.MessageResult;
import com.ww.appcore.bean.WxBindResult;
import com.ww.appcore.bean.WxUser;
import com.ww.appcore.net.service.NetService;
import com.ww.appcore.net.utils.ProgDiagObserver;
import com.ww.appcore.net.utils.RetrofitUtil;
import com.ww.appcore.net.utils.RxHelper;
import com.ww.appcore.through.EnvUtil;
import com.ww.databaselibrary.utils.DataBaseUtils;
import com.ww.track.R;
import com.ww.track.activity.JointBindingActivity;
import com.ww.track.activity.MainActivity;
import com.ww.tracknew.cache.account.AccountSaveHelper;

import prompt.PromptHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class AuthManager {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Platform {

    }

    public static final int LOGIN_DEFAULT = 0;
    public static final int LOGIN_BY_FACEBOOK = 1;
    public static final int LOGIN_BY_WECHAT = 2;
    /**
     * WX and FACEBOOK select the platform in thirdCheck, bind and unBind. Any value other than WX
     * takes the Facebook path.
     */
    public static final int WX = 0;
    public static final int FACEBOOK = 1;


    //微信认证登录
    public static void loginWx(final Activity context, final AuthListener<WxUser> listener) {
        UMShareAPI umShareAPI = UMShareAPI.get(context);
        UMShareConfig config = new UMShareConfig();
        // The option is set on the API instance before getPlatformInfo, so it applies to this
        // request.
        config.isNeedAuthOnGetUserInfo(true);
        umShareAPI.setShareConfig(config);
        umShareAPI.getPlatformInfo(context, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                LogUtils.e("onStart");

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
                Gson gson = new Gson();
                // The SDK's string map is serialised to JSON and read back with Gson, so map keys
                // must match WxUser field names. Keys with no matching field are ignored, and
                // missing keys leave their fields null.
                WxUser wxUser = gson.fromJson(gson.toJson(map), WxUser.class);
                if (wxUser != null) {
                    Acache.get().setCache("wx_user_head_portrait " , wxUser.getProfile_image_url());
                    listener.onComplete(wxUser);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // A failure shows a toast and a cancel only logs. Neither calls the listener, so
                // the caller hears back only on success.
                LogUtils.e("onError");
                ToastUtils.show(context, context.getResources().getString(R.string.rs10072)+"！");

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                LogUtils.e("onCancel");
            }
        });
    }

    //facebook 认证
    public static void loginFacebook(final Activity context, final AuthListener<FacebookUser> listener) {
        UMShareAPI umShareAPI = UMShareAPI.get(context);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        umShareAPI.setShareConfig(config);
        umShareAPI.getPlatformInfo(context, SHARE_MEDIA.FACEBOOK, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                LogUtils.e("onStart");

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {

                Gson gson = new Gson();
                // Uses the same JSON round trip as loginWx, but maps onto FacebookUser and caches
                // the portrait from getIconurl.
                FacebookUser facebookUser = gson.fromJson(gson.toJson(map), FacebookUser.class);
                if (facebookUser != null) {
                    Acache.get().setCache("facebook_user_head_portrait " ,facebookUser.getIconurl() );
                    listener.onComplete(facebookUser);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                LogUtils.e("onError");
                ToastUtils.show(context, context.getResources().getString(R.string.rs10072)+"！");

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                LogUtils.e("onCancel");
            }
        });
    }

    /**
     * Revokes the stored authorization only when the SDK reports one for this platform. Every
     * outcome is only logged, and no callback reaches the caller.
     */
    public static void deleteAuth(Activity activity, SHARE_MEDIA share_media) {
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        boolean isAuthorize = umShareAPI.isAuthorize(activity, share_media);
        if (isAuthorize) {
            LogUtils.e(share_media + "已授权");
            umShareAPI.deleteOauth(activity, share_media, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                    LogUtils.e("删除授权 onStart");

                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
                    LogUtils.e("删除授权 onComplete");

                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    LogUtils.e("删除授权 onError");

                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    LogUtils.e("删除授权 onCancel");

                }
            });
        }else {
            LogUtils.e(share_media + "未授权");
        }
    }


    public static void onActivityResult(Context context,int requestCode, int resultCode, Intent data) {
        // Forwards the activity result to the UMShare API so it can finish an authorization
        // started from that activity. The host activity has to call this from its own
        // onActivityResult.
        UMShareAPI umShareAPI = UMShareAPI.get(context);
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Single-method callback for every operation here. Some operations call it only on success,
     * while unBind also reports false.
     */
    public interface AuthListener<T> {
        void onComplete(T t);
    }

    public static void login(Context context, String userName, String pwd, boolean isTourist, AuthListener<LoginBean> listener) {
        // Clears the tourist flag before the request. saveLoginCache sets it again only after a
        // code 0 response.
        Acache.get().remove("IS_DEMO_LOGIN");
        String language = Acache.get().getLanguage("language");
        String deviceToken = Acache.get().getString("deviceToken");
        String deviceTokenFcm = Acache.get().getString("deviceToken_fcm");
        // Any language other than zh is sent as en, for example fr becomes en. A null language
        // also becomes en, because equals is called on the literal.
        if (!"zh".equals(language)) {
            language = "en";
        }
        Map<String, String> map = new HashMap<>();
        map.put("username", userName);
        // A tourist password is sent as given. Any other password is replaced by MD5.getMD5(pwd)
        // before sending.
        if (isTourist) {
            map.put("password", pwd);
        } else {
            map.put("password", MD5.getMD5(pwd));
        }
        map.put("rememberMe", "true");
        map.put("domain", "riskonline");
        map.put("appType", "9");
        // The push token depends on the environment: deviceToken when EnvUtil.isDomestic() is
        // true, otherwise deviceToken_fcm. handlerBindLogin and putTokenLang make the same choice.
        map.put("deviceToken", EnvUtil.isDomestic()?deviceToken:deviceTokenFcm);
        map.put("deviceType", "1");
        map.put("lang", TextUtils.isEmpty(language) ? "en" : language);
        RetrofitUtil.getNetSrvice().login(map).compose(RxHelper.observableIO2Main(context))
                .subscribe(new ProgDiagObserver<LoginBean>(context) {
                    @Override
                    public void onSuccess(LoginBean x) {
                        if (x != null) {
                            LoginBean.ResultBeanBean resultBean = x.getResultBean();
                            if (resultBean != null) {
                                // Code 0 is an account login: it registers the push token and
                                // language, stores the session with saveLoginCache and, for a
                                // non-tourist, saves the credentials. Code 1 is a device login: it
                                // stores only the device cache, with userName used as the imei.
                                // Any other code shows the server message and returns before the
                                // login record is written.
                                if (resultBean.getCode() == 0) {
                                    AuthManager.putTokenLang(context,null);
                                    Acache.get().setCache("band_account_type",x.getType());
                                    AuthManager.saveLoginCache(x, pwd, isTourist);

                                    if (!isTourist) {
                                        AccountSaveHelper.saveAccountCache(userName,pwd);
                                    }
                                    listener.onComplete(x);
                                }else if (resultBean.getCode() == 1){
                                    Acache.get().setCache("band_account_type",x.getType());
                                    AuthManager.saveDeviceLoginCache(userName,pwd);
                                    listener.onComplete(x);
                                }else {
                                    ToastUtils.show(context, resultBean.getResult());
                                    return;
                                }
                                //之前登录过的
                                try {
                                    // Runs for both success codes. Any exception is swallowed, and
                                    // the listener has already been called by this point.
                                    DataBaseUtils.Companion.saveUserLogin(userName
                                            ,System.currentTimeMillis()
                                            ,0L
                                            ,EnvUtil.isDomestic()?deviceToken:deviceTokenFcm);
                                }catch (Exception e){

                                }

                            } else {
                                LogUtils.e("数据返回异常！");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A network failure is only logged, and the listener is not called.
                        LogUtils.e("==>" + msg);
                    }
                });

    }

    /**
     * Overload for a normal, non-tourist login, so the password is hashed before sending and the
     * account is saved.
     */
    public static void login(Context context, String userName, String pwd,  AuthListener<LoginBean> listener){
        login(context, userName, pwd, false,listener);
    }

    //微信或者facebook认证
    public static void thirdCheck(final Activity context, int type, final String openId) {
        NetService netService = RetrofitUtil.getNetSrvice();
        (type == WX ? netService.checkWxBind(openId) : netService.checkFacebookBind(openId))
                .compose(RxHelper.<CheckAuthResult>observableIO2Main(context))
                .subscribe(new ProgDiagObserver<CheckAuthResult>(context,false) {
                    @Override
                    public void onSuccess(CheckAuthResult checkAuthResult) {
                        if (checkAuthResult != null) {
                            CheckAuthResult.ResultBean resultBean = checkAuthResult.getResultBean();
                            if (resultBean != null) {
                                if (resultBean.getCode() == 0) {
                                    //判断是否绑定
                                    if (checkAuthResult.getHasBoundToUser() == 1) {
                                        handlerBindLogin(context,checkAuthResult.getUserName(),checkAuthResult.getAppLoginToken());
                                    } else {
                                        if (type == WX) {
                                            Acache.get().setCache("wx_openid ", openId);
                                        } else {
                                            Acache.get().setCache("facebook_openid " , openId);
                                        }
                                        Acache.get().setCache("third_platform_type",type);
                                        moveTo(context,JointBindingActivity.class,false);
                                    }
                                }else {
                                    ToastUtils.show(context,resultBean.getResult());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getAlarmList ==>" + msg);
                    }
                });

    }


    //绑定第三方授权
    public static void bind(final Activity context, int type, String openId, String userId, final AuthListener<WxBindResult> listener) {
        NetService netService = RetrofitUtil.getNetSrvice();
        (type == WX ? netService.wxBind(openId, userId) : netService.facebookBind(openId, userId))
                .compose(RxHelper.<WxBindResult>observableIO2Main(context))
                .subscribe(new ProgDiagObserver<WxBindResult>(context) {
                    @Override
                    public void onSuccess(WxBindResult wxBindResult) {
                        if (wxBindResult != null) {
                            // On code 0 the chosen platform's bound flag is set to 1, the same
                            // value saveLoginCache derives from a login response, and the listener
                            // gets the result. Any other code only shows the server message.
                            if (wxBindResult.getCode() == 0) {
                                if (type == WX) {
                                    Acache.get().setCache("is_band_wx" , 1);
                                }else {
                                    Acache.get().setCache("is_band_facebook",1);
                                }
                                ToastUtils.show(context, context.getResources().getString(R.string.rs10019)+"！");
                                listener.onComplete(wxBindResult);
                            }else {
                                ToastUtils.show(context,wxBindResult.getResult());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("wxBind ==>" + msg);
                    }
                });

    }

    //解绑第三方
    public static void unBind(final Activity activity, int type, final AuthListener<Boolean> listener) {
        NetService netService = RetrofitUtil.getNetSrvice();
        (type == WX ? netService.wxUnBind() : netService.facebookUnBind())
                .compose(RxHelper.<MessageResult>observableIO2Main(activity))
                .subscribe(new ProgDiagObserver<MessageResult>(activity) {
                    @Override
                    public void onSuccess(MessageResult messageResult) {
                        if (messageResult != null) {
                            MessageResult.ResultBean resultBean = messageResult.getResultBean();
                            // The listener always gets a Boolean here. It is true after the
                            // platform's bound flag is removed, and false on a non-zero code, a
                            // missing result bean or a network failure. A null messageResult
                            // produces no callback.
                            if (resultBean != null && resultBean.getCode() == 0) {
                                ToastUtils.show(activity, activity.getResources().getString(R.string.rs10020)+"！");
                                if (type == WX) {
                                    Acache.get().remove("is_band_wx");
                                }else {
                                    Acache.get().remove("is_band_facebook");

                                }
                                listener.onComplete(true);
                            }else {
                                listener.onComplete(false);
                                if (resultBean != null) {
                                    ToastUtils.show(activity, resultBean.getResult());
                                }
                            }

                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        listener.onComplete(false);
                        LogUtils.e("wxUnBind ==>" + msg);
                    }
                });

    }

    /**
     * Signs in with a token instead of a password. The password field is empty, appLoginToken
     * carries the token from thirdCheck, and the request goes to login2 with no lang field.
     */
    public static void handlerBindLogin(final Activity context, String user , String token) {
        String deviceToken = Acache.get().getString("deviceToken");
        String deviceTokenFcm = Acache.get().getString("deviceToken_fcm");
        Acache.get().getLanguage("language");
        Map<String, String> map = new HashMap<>();
        map.put("username", user);
        map.put("password", "");
        map.put("rememberMe", "true");
        map.put("domain", "riskonline");
        map.put("appType", "9");
        map.put("deviceToken", EnvUtil.isDomestic()?deviceToken:deviceTokenFcm);
        map.put("deviceType", "1");
        map.put("appLoginToken", token);
        LogUtils.e("handleLogin = "+user);
        RetrofitUtil.getNetSrvice().login2(map).compose(RxHelper.<LoginBean>observableIO2Main(context))
                .subscribe(new ProgDiagObserver<LoginBean>(context) {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        if (loginBean != null) {
                                LoginBean.ResultBeanBean rb = loginBean.getResultBean();
                                // A null result bean is treated as success here, whereas login
                                // requires code 0. The empty password passed to saveLoginCache
                                // leaves any stored password hash as it is.
                                if (rb != null && rb.getCode() != 0) {
                                    ToastUtils.show(context, rb.getResult());
                                    return;
                                }
                                saveLoginCache(loginBean, "",false);
                                // Finishing the current activity after MainActivity starts removes
                                // it from the back stack.
                                moveTo(context, MainActivity.class,true);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("==>" + msg);
                    }
                });
    }

    private static void moveTo(Activity context,Class<?> aClass,boolean isFinish) {
        Intent intent = new Intent(context,aClass);
        context.startActivity(intent);
        if (isFinish) {
            context.finish();
        }
    }

    /**
     * x must be non-null, because its getters are called without checks. Ending with the removal
     * of the device-login keys means an account login replaces any earlier device login.
     */
    public static void saveLoginCache(LoginBean x, String pwd, boolean isTourist){
        Acache.get().setCache("accountId", x.getAccountId());
        Acache.get().setCache("USER_NAME", x.getUserName());
        Acache.get().setCache("isLogin", 1);
        Acache.get().setCache("IS_DEMO_LOGIN", isTourist);
        Acache.get().setCache("accountName", x.getAccountName());//登录账号名称
        //保存普通登录密码
        if (!TextUtils.isEmpty(pwd)) {
            Acache.get().setCache("password", EncryptUtils.encryptSHA256ToString(pwd));// the login password's SHA-256 hash, never the password
        }
        // Bound flags follow the server response: a non-empty openid sets 1, and an empty or null
        // one removes the key, so flags left by a previous account do not carry over.
        if (!TextUtils.isEmpty(x.getWechatOpenid())) {
            Acache.get().setCache("is_band_wx", 1);
        } else {
            Acache.get().remove("is_band_wx");
        }
        if (!TextUtils.isEmpty(x.getFacebookOpenid())) {
            Acache.get().setCache("is_band_facebook", 1);
        } else {
            Acache.get().remove("is_band_facebook");
        }

        //保存真实的用户id
        Acache.get().setCache("realUserId",x.getRealUserId());
        //蓝牙、下发指令的权限和GPS机器人的提示
        Acache.get().setCache("BLUETOOTH_PERMISSION", x.getBluetoothPermission());
        Acache.get().setCache("NET_INSTRUCT_PERMISSION", x.isNetInstructPermission());
        Acache.get().setCache(PromptHelper.KEY_ENABLED, x.isGpsBotPromptEnabled());
        Acache.get().remove("is_device_login");
        Acache.get().remove("device_imei");
    }

    /**
     * Stores the imei as both device_imei and accountName. It does not set isLogin or accountId,
     * and it leaves any account keys from earlier sessions in place.
     */
    public static void saveDeviceLoginCache(String imei ,String pwd){
        Acache.get().setCache("device_imei" , imei);
        Acache.get().setCache("accountName" , imei);//登录账号名称
        Acache.get().setCache("password" , EncryptUtils.encryptSHA256ToString(pwd));// the login password's SHA-256 hash
        Acache.get().setCache("is_device_login" , true);//为设备登录
    }


    public static void quitLoginCache(){
        // Only isLogin is cleared. accountName, the password hash and the bound flags stay in the
        // cache.
        Acache.get().remove("isLogin");
    }


    public static void putTokenLang(Context context,Runnable run) {
        String language = Acache.get().getLanguage("language");
        String deviceToken = Acache.get().getString("deviceToken");
        String deviceTokenFcm = Acache.get().getString("deviceToken_fcm");
        Map<String, String> map = new HashMap<>();
        map.put("deviceToken", EnvUtil.isDomestic()?deviceToken:deviceTokenFcm);
        // The language is sent exactly as cached, without the zh-or-en mapping that login applies.
        map.put("lang", language);
        RetrofitUtil.getNetSrvice().putTokenLang(map).compose(RxHelper.<ResponseBody>observableIO2Main(context))
                .subscribe(new ProgDiagObserver<ResponseBody>(context,false) {
                    @Override
                    public void onSuccess(ResponseBody x) {
                        LogUtils.e("设置推送语言成功==>");

                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("设置推送语言失败==>" + msg);
                    }
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (run!=null)run.run();
                    }
                });
    }


    /**
     * Downloads and decodes the image synchronously on the calling thread, so it must not be
     * called on the Android main thread, where network access throws. It returns null on a non-200
     * status, on any exception, or on bytes BitmapFactory cannot decode.
     */
    public static Bitmap getBitmap(String path){
        Bitmap bitmap = null;
        InputStream input = null;
        ByteArrayOutputStream outPut =null;
        HttpURLConnection connection = null;
        try{
            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Only the read timeout is set, to 2000 ms. Connecting uses the connection's default
            // timeout.
            connection.setReadTimeout(2000);
            connection.connect();
            if (connection.getResponseCode()==HttpURLConnection.HTTP_OK){
                input = connection.getInputStream();//获取输入流
                outPut = new ByteArrayOutputStream();
                // Reads in 8192-byte chunks and builds up the whole body in memory, because
                // decodeByteArray needs the complete array.
                byte[] bytes = new byte[1024 * 8];
                int read = -1;
                while((read = input.read(bytes))!=-1){
                    outPut.write(bytes,0,read);
                }
                byte[] byteArray = outPut.toByteArray();
                bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            }
        }catch (Exception e){

        }finally {
            // The streams are closed and the connection is disconnected in finally, so this
            // happens on both the success and the exception path.
            if (input!=null){
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outPut!=null){
                try {
                    outPut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection!=null){
                connection.disconnect();
            }
        }
        return bitmap;
    }



}
