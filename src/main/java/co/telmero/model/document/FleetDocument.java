package co.telmero.model.document;

import org.json.JSONObject;

/**
 * One ship of the fleet the ship's companies run: its name (title) and a line about it (content).
 */
public class FleetDocument extends DocumentItem {
    public FleetDocument(JSONObject json) {
        super(json);
    }
}
