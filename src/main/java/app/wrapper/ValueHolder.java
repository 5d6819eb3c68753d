package app.wrapper;

/**
 * Holds one reference fixed at construction; null is stored as given.
 */
public final class ValueHolder {
    public final HeldValue value;

    public ValueHolder(HeldValue value) {
        this.value = value;
    }
}
