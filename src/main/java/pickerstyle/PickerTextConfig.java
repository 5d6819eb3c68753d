package pickerstyle;

/**
 * The texts of the date picker's two buttons (string resource ids), set by a screen before it opens
 * a picker.
 */
public final class PickerTextConfig {

    public static final PickerTextConfig INSTANCE = new PickerTextConfig();

    private int sureText;
    private int cancelText;

    private PickerTextConfig() {
    }

    public void setButtonTexts(int sureText, int cancelText) {
        this.sureText = sureText;
        this.cancelText = cancelText;
    }

    public int getSureText() {
        return sureText;
    }

    public int getCancelText() {
        return cancelText;
    }
}
