package co.telmero.model.document;

import org.json.JSONObject;

/**
 * One row of a document: a field's name and its value.
 */
public class DocumentItem {
    private String title;
    private String content;

    public DocumentItem(JSONObject json) {
        title = json.optString("title");
        content = json.optString("content");
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
