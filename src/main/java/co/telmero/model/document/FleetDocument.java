package co.telmero.model.document;

import org.json.JSONObject;

/**
 * One ship of the fleet the ship's companies run: its name and a line about it.
 */
public class FleetDocument {
    private String title;
    private String content;

    public FleetDocument(JSONObject json) {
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
