package com.ww.baselibrary.uitls.eventbus;

import event.EventMessage;

/**
 * An event of the older screens: the same message as {@link EventMessage} (a type code and a
 * payload), so the subscribers of EventMessage receive it too.
 */
public class Event<T> extends EventMessage<T> {

    public Event(int type) {
        super(type);
    }

    public Event(int type, T data) {
        super(type, data);
    }
}
