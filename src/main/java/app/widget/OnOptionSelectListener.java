package app.widget;

/**
 * Told which option of {@link OptionPickerUtils#showPicker} was picked: its index and its text.
 */
public interface OnOptionSelectListener {
    void onOptionSelected(int index, String option);
}
