package share;

import android.content.Context;
import android.text.TextUtils;

/**
 * A web page to share: its address, title, description and thumbnail picture. The share target
 * gets it as text (title, description and address on their own lines).
 */
public class ShareWebLink {

    private final Context context;
    private final String thumbUrl;
    private String url = "";
    private String title = "";
    private String description = "";

    public ShareWebLink(Context context, String thumbUrl) {
        this.context = context;
        this.thumbUrl = thumbUrl;
    }

    public Context getContext() {
        return context;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    /** The text a share target receives; empty parts are left out. */
    public String toShareText() {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, description, url}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        return text.toString();
    }
}
