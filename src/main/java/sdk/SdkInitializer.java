package sdk;

import com.blankj.utilcode.util.Utils;
import com.ww.track.App;

/**
 * Starts the SDKs the app uses, once the user has agreed to the privacy terms.
 */
public final class SdkInitializer {

    private SdkInitializer() {
    }

    public static void init() {
        Utils.init(App.getInstance());
    }
}
