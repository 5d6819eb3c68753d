package selection;

/**
 * A Selectable that wraps a value with its matching text and its label,
 * e.g. new SelectionItem<>(ringtone, ringtone.getSoundFileName(), ringtone.getName()).
 */
public class SelectionItem<T> implements Selectable<T> {
    private final T value;
    private final String text;
    private final String name;
    private boolean selected;

    public SelectionItem(T value, String text, String name) {
        this.value = value;
        this.text = text;
        this.name = name;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return name;
    }
}
