package com.ww.tracknew.utils;

import android.content.Context;

import com.wanway.utils.common.Acache;
import com.ww.tracknew.cache.webutils.WebLangHelper;

import common.AppConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Device calls made for the logged-in account.
 */
public class DeviceHelper {

    public final Context context;
    public String accountId;

    public DeviceHelper(Context context) {
        this.context = context;
    }

    /** Reads the account the device calls are made for. */
    public void init() {
        accountId = AppConfig.getInstance().getString("accountId");
    }

    /**
     * Makes sure the device web pages can open in the app's language: fetches their texts when
     * none are kept yet. The callback gets (true, "") or (false, the message to show). id is the
     * agreement or account the check is switched on for.
     */
    public void verify(String id, Function2<? super Boolean, ? super String, ? extends Object> callback) {
        String language = Acache.get().getLanguage("language");
        if (!WebLangHelper.getWebLangHelper().checkIsNeedUpdate(language)) {
            callback.invoke(true, "");
            return;
        }
        new VehicleMapNetworkUtils(context).getCommonLang(language, (ok, message) -> {
            callback.invoke(ok, message);
            return Unit.INSTANCE;
        });
    }

    /** The same check, as the renewal list names it. */
    public void checkDevice(String id, Function2<? super Boolean, ? super String, ? extends Object> callback) {
        verify(id, callback);
    }
}
