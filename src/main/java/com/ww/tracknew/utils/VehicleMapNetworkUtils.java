package com.ww.tracknew.utils;

import android.content.Context;

import com.ww.appcore.bean.BaseBean;
import com.ww.tracknew.cache.webutils.WebLangHelper;

import java.util.HashMap;

import api.ApiCallback;
import api.DeviceListApi;
import api.RxUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Server calls of the device pages around the map.
 */
public class VehicleMapNetworkUtils {

    private final Context context;

    public VehicleMapNetworkUtils(Context context) {
        this.context = context;
    }

    /**
     * Fetches the texts of the device web pages in language and keeps them (WebLangHelper); the
     * callback gets (true, "") or (false, the message to show).
     */
    public void getCommonLang(String language, Function2<Boolean, String, Unit> callback) {
        DeviceListApi.getInstance().getCommonLang(language)
                .compose(RxUtils.applySchedulers(context))
                .subscribe(new ApiCallback<BaseBean<HashMap<String, String>>>() {
                    @Override
                    public void onSuccess(BaseBean<HashMap<String, String>> bean) {
                        if (bean.getCode() == 0 && bean.getData() != null) {
                            WebLangHelper.getWebLangHelper().save(language, bean.getData());
                            callback.invoke(true, "");
                        } else {
                            callback.invoke(false, bean.getResultBean() != null ? bean.getResultBean().getResult() : "");
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        callback.invoke(false, errorMsg);
                    }
                });
    }
}
