package com.ww.track.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ww.appcore.bean.DeviceDetailBean;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import api.ApiCallback;
import api.ApiService;
import api.RxUtils;
import util.Logger;

/**
 * Looks up the address of a device's last position: the server resolves it when the device is
 * asked for with isNeedAddress, in the language of the locale given with the listener.
 */
public class SettingsHelper {

    /** The address of a lookup; found is false (and the address "") when there is none. */
    public interface AddressListener {
        void onAddress(boolean found, String address);
    }

    private final Context context;
    private Locale locale = Locale.getDefault();
    private AddressListener addressListener;

    public SettingsHelper(Context context) {
        this.context = context;
    }

    public void setAddressListener(Locale locale, AddressListener listener) {
        if (locale != null) {
            this.locale = locale;
        }
        this.addressListener = listener;
    }

    /** Asks for the address of the device's last position; the listener hears the answer. */
    public void queryAddress(String imei) {
        if (TextUtils.isEmpty(imei)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        params.put("isNeedAddress", "true");
        params.put("lang", locale.getLanguage());
        ApiService.getInstance().getDeviceInfo(params)
                .compose(RxUtils.applySchedulers(context))
                .subscribe(new ApiCallback<DeviceDetailBean>() {
                    @Override
                    public void onSuccess(DeviceDetailBean bean) {
                        String address = bean == null ? null : bean.getGpsAddress();
                        if (addressListener != null) {
                            addressListener.onAddress(!TextUtils.isEmpty(address), address == null ? "" : address);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        Logger.debug("queryAddress ==>" + message);
                    }
                });
    }
}
