/*
 * Wraps one object reference in an immutable holder; the reference may be null.
 */
package app.wrapper;

public final class ValueHolder {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
