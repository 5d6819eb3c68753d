package status;

/**
 * How a device's status shows in a list row: its text and text colour.
 */
public class ItemViewState {

    private final String text;
    private final int textColor;

    public ItemViewState(String text, int textColor) {
        this.text = text;
        this.textColor = textColor;
    }

    public String getText() {
        return text;
    }

    /** A colour (ARGB), not a resource id. */
    public int getTextColor() {
        return textColor;
    }
}
