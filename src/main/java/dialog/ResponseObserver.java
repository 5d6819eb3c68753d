package dialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ww.appcore.bean.SuccessErrorImeiBean;

import java.util.ArrayList;
import java.util.List;

import api.ApiCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import okhttp3.ResponseBody;

/**
 * Reads the server's check of an IMEI list (submitImeis): code 0 hands the IMEIs that passed and
 * those that did not, each with its message, to the callback as (true, passed, refused, message);
 * a refusal or a failed call hands (false, null, null, message).
 */
final class ResponseObserver extends ApiCallback<ResponseBody> {

    private final Function4<? super Boolean, ? super List<SuccessErrorImeiBean>, ? super List<SuccessErrorImeiBean>, ? super String, Unit> callback;

    ResponseObserver(Function4<? super Boolean, ? super List<SuccessErrorImeiBean>, ? super List<SuccessErrorImeiBean>, ? super String, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        String message = null;
        try {
            JsonObject reply = JsonParser.parseString(body.string()).getAsJsonObject();
            JsonObject status = reply.has("resultBean") ? reply.getAsJsonObject("resultBean") : reply;
            message = status.has("result") ? status.get("result").getAsString() : null;
            if (status.get("code").getAsInt() != 0 || !reply.has("data")) {
                callback.invoke(false, null, null, message);
                return;
            }
            JsonObject data = reply.getAsJsonObject("data");
            callback.invoke(true, list(data, "successList"), list(data, "errorList"), message);
        } catch (Exception e) {
            callback.invoke(false, null, null, message != null ? message : String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onError(String errorMsg) {
        callback.invoke(false, null, null, errorMsg);
    }

    private static List<SuccessErrorImeiBean> list(JsonObject data, String key) {
        if (!data.has(key)) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(data.get(key), new TypeToken<List<SuccessErrorImeiBean>>() {
        }.getType());
    }
}
