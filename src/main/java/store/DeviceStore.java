package store;

import android.content.Context;

/**
 * The device picker's store of devices, on the picker's context.
 */
public class DeviceStore {

    public final Context context;

    public DeviceStore(Context context) {
        this.context = context;
    }
}
