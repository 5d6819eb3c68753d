package config;

/**
 * What a list search dialog shows around its list: the title and the search field's hint.
 */
public class SelectionConfig {

    private String title;
    private String hint;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
