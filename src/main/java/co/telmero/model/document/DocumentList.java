package co.telmero.model.document;

import co.telmero.FindShip2.R;
import co.telmero.util.AppContext;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A ship's documents as the server sends them ({"documents":[DocumentDetail...],
 * "fleet":[FleetDocument...]}). getItems() lists the documents, then, when the fleet is not empty,
 * one entry holding the fleet.
 */
public class DocumentList {
    /** The documents the server keeps for a ship, shown without rows until they arrive. */
    private static final String[] DEFAULT_TITLES = { "Registration", "Dimensions", "Companies" };

    private List<DocumentDetail> items = new ArrayList<DocumentDetail>();

    public DocumentList(JSONObject json) {
        JSONArray documents = json.optJSONArray("documents");
        if (documents != null) {
            for (int i = 0; i < documents.length(); i++) {
                items.add(new DocumentDetail(documents.optJSONObject(i)));
            }
        }
        JSONArray ships = json.optJSONArray("fleet");
        if (ships != null && ships.length() > 0) {
            List<FleetDocument> fleet = new ArrayList<FleetDocument>();
            for (int i = 0; i < ships.length(); i++) {
                fleet.add(new FleetDocument(ships.optJSONObject(i)));
            }
            items.add(new DocumentDetail(AppContext.instance.getString(R.string.ship_manager_fleet), fleet));
        }
    }

    public static List getDefaultItems() {
        List<DocumentDetail> list = new ArrayList<DocumentDetail>();
        for (String title : DEFAULT_TITLES) {
            list.add(new DocumentDetail(title, null));
        }
        return list;
    }

    public List getItems() {
        return items;
    }
}
