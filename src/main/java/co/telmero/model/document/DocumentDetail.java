package co.telmero.model.document;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One document of a ship: a title and its rows (DocumentItem). The fleet entry of a DocumentList
 * has no rows and holds the fleet (FleetDocument list) instead; getFleet() is null for the others.
 */
public class DocumentDetail {
    private String title;
    private List<DocumentItem> items = new ArrayList<DocumentItem>();
    private List<FleetDocument> fleet;

    public DocumentDetail(JSONObject json) {
        title = json.optString("title");
        JSONArray rows = json.optJSONArray("items");
        if (rows != null) {
            for (int i = 0; i < rows.length(); i++) {
                items.add(new DocumentItem(rows.optJSONObject(i)));
            }
        }
    }

    DocumentDetail(String title, List<FleetDocument> fleet) {
        this.title = title;
        this.fleet = fleet;
    }

    public String getTitle() {
        return title;
    }

    public List<DocumentItem> getItems() {
        return items;
    }

    public List<FleetDocument> getFleet() {
        return fleet;
    }
}
