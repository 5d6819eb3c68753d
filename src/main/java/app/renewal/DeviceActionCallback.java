package app.renewal;

import com.blankj.utilcode.util.ToastUtils;

import dialog.DialogBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * The device action of the home list's long-press menu answered (ok, whether to tell the user,
 * as a dialog or a toast, the message): on success the lists reload and the other screens are
 * told the device changed; a refusal is shown.
 */
public final class DeviceActionCallback implements Function4<Boolean, Boolean, Boolean, String, Unit> {

    private final DeviceListFragment fragment;
    private final String deviceId;

    public DeviceActionCallback(DeviceListFragment fragment, String deviceId) {
        this.fragment = fragment;
        this.deviceId = deviceId;
    }

    @Override
    public Unit invoke(Boolean ok, Boolean tell, Boolean asDialog, String message) {
        DeviceListFragment.dismissLoading(fragment);
        if (Boolean.TRUE.equals(ok)) {
            DeviceListFragment.postRefreshEvent$p(fragment, deviceId);
        } else if (Boolean.TRUE.equals(tell)) {
            if (Boolean.TRUE.equals(asDialog)) {
                new DialogBuilder(fragment.getHost().getContext()).builder().setMsg(message)
                        .setPositiveButton((Runnable) null).show();
            } else {
                ToastUtils.showShort(message);
            }
        }
        return Unit.INSTANCE;
    }
}
