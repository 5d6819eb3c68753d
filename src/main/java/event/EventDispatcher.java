package event;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's default EventBus as an instance (getInstance().post(event)), for callers that post
 * through an object rather than EventPoster's static calls.
 */
public final class EventDispatcher {

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
