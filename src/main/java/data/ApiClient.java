/*
 * Sends two requests through the ApiService singleton, each made thread-aware by
 * RxUtils.applyThreads with the stored context. Each hands its outcome to an observer that wraps
 * the caller's callback.
 */
package data;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import api.ApiService;
import api.RxUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class ApiClient {

    public final Context context;

    public ApiClient(Context mContext) {
        this.context = mContext;
    }

    /**
     * Gson turns the map into a JSON object, which is posted as a UTF-8 JSON body. PostMapObserver
     * holds the no-argument callback.
     */
    public final void postMap(HashMap<String, String> map, Function0<Unit> result) {
        RequestBody.Companion bodyFactory = RequestBody.Companion;
        String json = new Gson().toJson(map);
        RequestBody body = bodyFactory.create(json, MediaType.Companion.parse("application/json;charset=UTF-8"));
        ApiService.getInstance().postBody(body).compose(RxUtils.applyThreads(this.context)).subscribe(new PostMapObserver(result));
    }

    /**
     * The query always carries appId "9" and appOS "android". AppInfoObserver reports the outcome
     * to the Boolean callback.
     */
    public final void requestAppInfo(Function1<? super Boolean, Unit> result) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("appId", "9");
        hashMap.put("appOS", "android");
        ApiService.getInstance().getAppInfo(hashMap).compose(RxUtils.applyThreads(this.context)).subscribe(new AppInfoObserver(result));
    }
}
