package event;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts to and subscribes on the app's default EventBus.
 */
public final class EventPoster {

    private EventPoster() {
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void send(Object event) {
        post(event);
    }

    /** Registers once; a second call for the same subscriber does nothing. */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
