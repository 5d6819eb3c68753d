package event;

/**
 * A message on the app's event bus: a type code (100001 map changed, 100002 open a device,
 * 100007/100009 customer or card data changed, 100010-100012 device list changes) and an
 * optional payload.
 */
public class EventMessage<T> {

    private final int type;
    private final T data;

    public EventMessage(int type) {
        this(type, null);
    }

    public EventMessage(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return type;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "EventMessage{type=" + type + ", data=" + data + "}";
    }
}
