package sdk;

import com.blankj.utilcode.util.Utils;
import com.ww.libbaidumap.BaiduSDKInitializer;
import com.ww.track.App;

import device.DeviceCapabilityChecker;

/**
 * Starts the SDKs the app uses, once the user has agreed to the privacy terms.
 */
public final class SdkInitializer {

    private SdkInitializer() {
    }

    public static void init() {
        Utils.init(App.getInstance());
        // The Baidu map, location and navigation engine, where the app may show the Baidu map.
        if (DeviceCapabilityChecker.isSupported()) {
            BaiduSDKInitializer.initDefault(App.getInstance());
        }
    }
}
