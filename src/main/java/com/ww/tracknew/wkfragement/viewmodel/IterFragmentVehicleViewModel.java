package com.ww.tracknew.wkfragement.viewmodel;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of the vehicle map page: the devices the page can step through (by imei, in list order) and
 * the one shown now. The layout's previous / next buttons call clickChangeDevice; the page observes
 * getCurrentImei to move the map.
 */
public class IterFragmentVehicleViewModel extends ViewModel {

    private final List<String> deviceImeis = new ArrayList<>();
    private final MutableLiveData<String> currentImei = new MutableLiveData<>();

    /** Replaces the devices to step through; the shown device is left as it is. */
    public void setDevices(@Nullable List<String> imeis) {
        deviceImeis.clear();
        if (imeis != null) {
            deviceImeis.addAll(imeis);
        }
    }

    /** Adds a device to step through (at the end), unless it is there already. */
    public void addDevice(@Nullable String imei) {
        if (imei != null && !imei.isEmpty() && !deviceImeis.contains(imei)) {
            deviceImeis.add(imei);
        }
    }

    /** The devices to step through, in order. */
    public List<String> getDevices() {
        return new ArrayList<>(deviceImeis);
    }

    public void setCurrentImei(@Nullable String imei) {
        currentImei.setValue(imei);
    }

    public LiveData<String> getCurrentImei() {
        return currentImei;
    }

    /**
     * Shows the device step places away in the list (-1 previous, 1 next), wrapping at either end.
     * A shown device that is not in the list counts as standing before the first one. With fewer
     * than two devices there is nothing to change to.
     */
    public void clickChangeDevice(View view, int step) {
        int size = deviceImeis.size();
        if (size < 2) {
            return;
        }
        int index = deviceImeis.indexOf(currentImei.getValue());
        int from = index >= 0 ? index : (step > 0 ? -1 : 0);
        int next = ((from + step) % size + size) % size;
        currentImei.setValue(deviceImeis.get(next));
    }
}
