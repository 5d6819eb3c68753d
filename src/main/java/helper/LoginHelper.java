/*
 * Puts the login form in a map, sends it through the shared Retrofit service composed with
 * RxHelper's transformer for the activity, and sorts the reply into a success path and a failure
 * path.
 */
package helper;

import android.app.Activity;

import com.ww.appcore.bean.LoginBean;
import com.ww.appcore.net.utils.ProgDiagObserver;
import com.ww.appcore.net.utils.RetrofitUtil;
import com.ww.appcore.net.utils.RxHelper;
import com.ww.track.utils.MD5;

import java.util.HashMap;
import java.util.Map;

import callback.LoginListener;
import common.AppConfig;

/**
 * Checks an account and password with the server's login (as the social-account binding does before
 * it binds): the account goes to callback on success, and listener hears how the attempt ended.
 */
public final class LoginHelper {

    private LoginHelper() {
    }

    /** Receives the account that logged in. */
    public interface LoginCallback<T> {
        void onSuccess(T t);
    }

    public static void login(Activity activity, String account, String password,
                             LoginCallback<LoginBean> callback, LoginListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("username", account);
        // The password is sent as its MD5 hash, never as typed.
        map.put("password", MD5.getMD5(password));
        map.put("rememberMe", "true");
        map.put("appType", "9");
        map.put("deviceToken", AppConfig.getInstance().getString("deviceToken"));
        map.put("deviceType", "1");
        RetrofitUtil.getNetSrvice().login(map).compose(RxHelper.<LoginBean>observableIO2Main(activity))
                .subscribe(new ProgDiagObserver<LoginBean>(activity) {
                    @Override
                    public void onSuccess(LoginBean bean) {
                        // A null reply or a reply without a result bean counts as a failed login.
                        LoginBean.ResultBeanBean status = bean == null ? null : bean.getResultBean();
                        // Only a result code of exactly 0 is success: code 1 or -1 both go to
                        // listener as false.
                        boolean ok = status != null && status.getCode() == 0;
                        if (ok) {
                            // callback runs before listener, so listener already sees whatever
                            // callback did with the account.
                            callback.onSuccess(bean);
                        }
                        listener.onResult(ok, status == null ? null : status.getResult());
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // A failed call reaches onError instead of onResult, so onResult(false,
                        // ...) always means the server answered with a non-zero or missing code.
                        listener.onError(errorMsg);
                    }
                });
    }
}
