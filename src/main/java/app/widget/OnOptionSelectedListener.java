package app.widget;

/**
 * Told which option of an {@link OptionPicker} was picked: its index and its text.
 */
public interface OnOptionSelectedListener {
    void onSelected(int index, String result);
}
