package callback;

/**
 * Told of the text(s) typed in an input dialog when it is confirmed; returns whether the dialog
 * may close.
 */
public interface InputCallback {
    boolean onInput(String... values);
}
