package checker;

/**
 * Decides what happens when an item of a list dialog is picked: check returns true to keep the
 * dialog open (the pick is not final), false to let the dialog close.
 */
public interface ItemChecker<T> {

    boolean check(T item);
}
