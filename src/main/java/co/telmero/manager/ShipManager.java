package co.telmero.manager;

import co.telmero.ShipGalleryActivity;
import co.telmero.model.FleetEntry;
import co.telmero.model.FleetShip;
import co.telmero.model.Ship;
import co.telmero.model.Vessel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fleet and current ship as FleetActivity and ShipGalleryActivity see them, taken from
 * DataManager, and the gallery's photos. The server answers GET {server_url}/old/photos?id=&key=
 * with {"photos":["http://.../small/1.jpg", ...]}.
 */
public class ShipManager {
    private static ShipManager instance;

    /** Vessels by MMSI, so loaded photos are kept. */
    private Map<Integer, Vessel> vessels = new HashMap<Integer, Vessel>();
    /** Ship ids whose photos are being requested. */
    private Set<Integer> photoRequests = new HashSet<Integer>();

    public static synchronized ShipManager getInstance() {
        if (instance == null) {
            instance = new ShipManager();
        }
        return instance;
    }

    /**
     * Every ship of the fleet list: ships on their own and the ships of each fleet, in list order.
     */
    public List<FleetShip> getFleet() {
        List<FleetShip> ships = new ArrayList<FleetShip>();
        for (FleetEntry entry : DataManager.getInstance().getFleets()) {
            if (entry.isShip()) {
                ships.add(new FleetShip(entry));
            } else {
                for (FleetEntry child : entry.getChildren()) {
                    if (child.isShip()) {
                        ships.add(new FleetShip(child));
                    }
                }
            }
        }
        return ships;
    }

    /**
     * Takes the ship out of the fleet list; DataManager tells the map.
     */
    public void removeFromFleet(FleetShip ship) {
        DataManager.getInstance().deleteFleetShip(ship.getMmsi());
    }

    /**
     * DataManager's current ship, null when there is none.
     */
    public Vessel getCurrentVessel() {
        Ship ship = DataManager.getInstance().getCurrentShip();
        if (ship == null) {
            return null;
        }
        Vessel vessel = vessels.get(ship.getMmsi());
        if (vessel == null || vessel.getId() != ship.getShipId()) {
            vessel = new Vessel(ship.getShipId(), ship.getShipKey(), ship.getMmsi(), ship.getName());
            vessels.put(ship.getMmsi(), vessel);
        }
        return vessel;
    }

    /**
     * Asks the server for a ship's photos, once while a request for it runs. The answer reloads
     * ShipGalleryActivity.
     */
    public void requestPhotos(final int id, String code) {
        if (photoRequests.contains(id)) {
            return;
        }
        photoRequests.add(id);

        String key;
        try {
            key = URLEncoder.encode(code, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            key = "";
        }
        ServerRequest.get("/old/photos?id=" + id + "&key=" + key, new ServerRequest.Listener() {
            @Override
            public void onAnswer(JSONObject json) {
                photoRequests.remove(id);
                if (json == null) {
                    return;
                }
                List<String> urls = new ArrayList<String>();
                JSONArray array = json.optJSONArray("photos");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        urls.add(array.optString(i));
                    }
                }
                for (Vessel vessel : vessels.values()) {
                    if (vessel.getId() == id) {
                        vessel.setPhotos(urls);
                    }
                }
                if (ShipGalleryActivity.current != null) {
                    ShipGalleryActivity.current.loadShip();
                }
            }
        });
    }
}
