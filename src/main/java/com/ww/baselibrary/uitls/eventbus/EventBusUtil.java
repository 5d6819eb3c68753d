package com.ww.baselibrary.uitls.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the older screens' events on the app's default EventBus.
 */
public final class EventBusUtil {

    private EventBusUtil() {
    }

    public static void sendEvent(Event<?> event) {
        EventBus.getDefault().post(event);
    }
}
