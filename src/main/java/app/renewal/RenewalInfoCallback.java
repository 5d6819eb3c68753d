package app.renewal;

import com.ww.appcore.bean.RenewalInfoBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * The home list's renewal contact arrived (ok, message, contact): keeps it on the page and, when a
 * dialog was asked for, shows it (or, without a contact, the page's notice).
 */
public final class RenewalInfoCallback implements Function3<Boolean, String, RenewalInfoBean, Unit> {

    private final boolean showDialog;
    private final DeviceListFragment fragment;
    private final String deviceId;

    public RenewalInfoCallback(boolean showDialog, DeviceListFragment fragment, String deviceId) {
        this.showDialog = showDialog;
        this.fragment = fragment;
        this.deviceId = deviceId;
    }

    @Override
    public Unit invoke(Boolean ok, String message, RenewalInfoBean info) {
        if (Boolean.TRUE.equals(ok) && info != null) {
            DeviceListFragment.setRenewalInfo$p(fragment, info);
        }
        if (showDialog) {
            DeviceListFragment.dismissLoading(fragment);
        }
        DeviceListFragment.sendContactBridge(fragment, showDialog, deviceId);
        return Unit.INSTANCE;
    }
}
