/*
 * Turns a failed response into a session action: the throwable is serialized to JSON with Gson,
 * and the top-level "code" field of that JSON decides the outcome. Codes 401 and 4011 show a short
 * login-expired toast, and 4012 shows a long login-elsewhere toast. In those cases
 * AppNavigator.logout runs with the held Application and true is returned. Any other code, a
 * missing code or a failure returns false, so the caller keeps handling the error.
 */
package app.error;

import android.app.Application;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ww.track.R;
import com.ww.tracknew.utils.AppNavigator;
import com.ww.tracknew.utils.ResourceUtils;

import org.json.JSONObject;

import handler.ErrorHandler;

/**
 * 响应错误处理器
 */
public final class ResponseErrorHandler implements ErrorHandler {

    public final Application app;

    public ResponseErrorHandler(Application app) {
        this.app = app;
    }

    @Override
    public boolean handleError(Throwable throwable) {
        try {
            // 1. 把 throwable 转成 JSON 字符串
            String errorJson = new Gson().toJson(throwable);
            Log.e("----------------------", "processResponse error: " + errorJson);
            // 2. 判断是否包含 code 字段
            JSONObject jsonObject = new JSONObject(errorJson);
            if (jsonObject.has("code")) {
                // getInt throws if the value cannot be read as an int. That exception, like any
                // Gson or JSON parsing failure, lands in the catch and yields false.
                int code = jsonObject.getInt("code");
                if (code == 401 || code == 4011) {
                    ToastUtils.showShort(ResourceUtils.Companion.getString(R.string.login_expired));
                    AppNavigator.logout(app);
                    return true;
                } else if (code == 4012) {
                    ToastUtils.showLong(ResourceUtils.Companion.getString(R.string.login_elsewhere));
                    AppNavigator.logout(app);
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
