package selection;

/**
 * An entry of a single-choice list: the text it is matched by, the label shown, the value it
 * stands for and whether it is the chosen one.
 */
public interface Selectable<T> {
    /** Text the entry is matched by when a choice is set from outside. */
    String getText();

    /** Label shown in the list. */
    String getName();

    T getValue();

    boolean isSelected();

    void setSelected(boolean selected);
}
