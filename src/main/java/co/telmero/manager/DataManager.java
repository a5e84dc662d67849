package co.telmero.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import co.telmero.MainActivity;
import co.telmero.model.FleetEntry;
import co.telmero.model.SearchItem;
import co.telmero.model.Ship;
import co.telmero.model.ShipDetail;
import co.telmero.model.TrackPoint;
import co.telmero.model.document.DocumentList;
import co.telmero.util.AppContext;
import co.telmero.util.GeoUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;

/**
 * The ships the map knows, the selection, the filters and the fleets. Ships come from the
 * ship-data server (default preference "server_url") over HTTP on one background thread; their
 * answers are applied on the main thread and reported to MainActivity.instance, so all state here
 * is touched on the main thread only. Fleets are kept in the "fs_map_info" preferences and synced
 * with the server under this install's id.
 */
public class DataManager {
    private static final String TAG = "DataManager";
    private static final String PREFS_NAME = "fs_map_info";
    /** A loaded region is shown again without asking the server for this long. */
    private static final long REGION_TTL = 60 * 1000L;
    /** A ship not reported again for this long is dropped, unless selected or in a fleet. */
    private static final long SHIP_TTL = 10 * 60 * 1000L;

    public static final SparseArray<Integer> categoryIcons = new SparseArray<Integer>();
    public static final SparseArray<Integer> typeIcons = new SparseArray<Integer>();
    public static final SparseArray<Integer> digitIcons = new SparseArray<Integer>();

    private static DataManager instance;

    private final Map<Integer, Ship> ships = new HashMap<Integer, Ship>();
    private double[] region;
    private long regionTime;

    private int selectedMmsi;
    private Ship currentShip;
    private int trackDays;
    private String filters = "";
    private boolean showStop;

    private List<FleetEntry> fleets = new ArrayList<FleetEntry>();
    private long fleetTime;

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * Spacing of track waypoints in seconds: the closer the zoom, the closer together they may
     * be.
     */
    public static int trackInterval(float zoom) {
        if (zoom >= 14) {
            return 600;
        } else if (zoom >= 12) {
            return 1800;
        } else if (zoom >= 10) {
            return 3600;
        } else if (zoom >= 8) {
            return 3 * 3600;
        }
        return 6 * 3600;
    }

    // Ships

    public Ship getShip(int mmsi) {
        return ships.get(mmsi);
    }

    public int getShipCount() {
        return ships.size();
    }

    public List<Ship> getShipsInRect(double swLon, double swLat, double neLon, double neLat) {
        List<Ship> list = new ArrayList<Ship>();
        for (Ship ship : ships.values()) {
            if (GeoUtils.isInRect(ship.getLongitude(), ship.getLatitude(), swLon, swLat, neLon, neLat)) {
                list.add(ship);
            }
        }
        return list;
    }

    /**
     * Shows the ships of a region loaded a moment ago again; otherwise asks the server how many
     * ships the box holds and reports the count through onShipCount, which requests the region
     * when it is small enough.
     */
    public void loadShips(double swLon, double swLat, double neLon, double neLat) {
        if (region != null && System.currentTimeMillis() - regionTime < REGION_TTL
                && swLon >= region[0] && swLat >= region[1] && neLon <= region[2] && neLat <= region[3]) {
            MainActivity.instance.refreshVisibleShips();
            return;
        }
        final String query = "/old/count?bbox=" + box(swLon, swLat, neLon, neLat);
        request(query, new Answer() {
            @Override
            public void onAnswer(JSONObject json) throws JSONException {
                MainActivity.instance.onShipCount(json.getInt("count"));
            }
        });
    }

    /** Loads the ships of the box; ships of the box the server no longer reports expire. */
    public void requestRegion(final double swLon, final double swLat, final double neLon, final double neLat) {
        request("/old/ships?bbox=" + box(swLon, swLat, neLon, neLat), new Answer() {
            @Override
            public void onAnswer(JSONObject json) throws JSONException {
                List<Integer> reported = updateShips(json.getJSONArray("ships"));

                long now = System.currentTimeMillis();
                List<Integer> expired = new ArrayList<Integer>();
                for (Iterator<Ship> it = ships.values().iterator(); it.hasNext(); ) {
                    Ship ship = it.next();
                    boolean gone = !reported.contains(ship.getMmsi())
                            && GeoUtils.isInRect(ship.getLongitude(), ship.getLatitude(), swLon, swLat, neLon, neLat);
                    if ((gone || now - ship.getLastUpdate() > SHIP_TTL)
                            && ship.getMmsi() != selectedMmsi && getShipEntry(ship.getMmsi()) == null) {
                        expired.add(ship.getMmsi());
                        it.remove();
                    }
                }

                region = new double[]{swLon, swLat, neLon, neLat};
                regionTime = now;

                if (!expired.isEmpty()) {
                    MainActivity.instance.removeExpiredShips(expired);
                }
                MainActivity.instance.refreshVisibleShips();
            }
        });
    }

    /**
     * Updates the selected ship with its track and the fleet ships, and the last loaded region.
     * May be called from a timer thread.
     */
    public void refresh() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
            return;
        }

        if (region != null) {
            requestRegion(region[0], region[1], region[2], region[3]);
        }

        List<Integer> wanted = fleetMmsis();
        if (selectedMmsi != 0 && !wanted.contains(selectedMmsi)) {
            wanted.add(selectedMmsi);
        }
        if (wanted.isEmpty()) {
            return;
        }
        request("/old/ships?mmsi=" + join(wanted), new Answer() {
            @Override
            public void onAnswer(JSONObject json) throws JSONException {
                updateShips(json.getJSONArray("ships"));
                MainActivity.instance.onFleetChanged();
                MainActivity.instance.refreshSelectedShip(true);
            }
        });
        if (selectedMmsi != 0) {
            requestTrack(selectedMmsi);
        }
    }

    public void searchShips(String text) {
        request("/old/search?q=" + encode(text), new Answer() {
            @Override
            public void onAnswer(JSONObject json) throws JSONException {
                List<Integer> found = updateShips(json.getJSONArray("ships"));
                List<SearchItem> items = new ArrayList<SearchItem>();
                for (int mmsi : found) {
                    items.add(new SearchItem(ships.get(mmsi)));
                }
                MainActivity.instance.onSearchResults(items, true);
            }

            @Override
            public void onFailure() {
                // An empty list still lets the port results show.
                MainActivity.instance.onSearchResults(new ArrayList<SearchItem>(), true);
            }
        });
    }

    /** Takes the reports of a ship list into the cache; returns their mmsis in list order. */
    private List<Integer> updateShips(JSONArray list) throws JSONException {
        List<Integer> mmsis = new ArrayList<Integer>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            int mmsi = o.getInt("mmsi");
            Ship ship = ships.get(mmsi);
            if (ship == null) {
                ship = new Ship(mmsi);
                ships.put(mmsi, ship);
            }
            ship.update(o);
            mmsis.add(mmsi);
        }
        return mmsis;
    }

    // Selection and track

    public int getSelectedMmsi() {
        return selectedMmsi;
    }

    /** Selecting a loaded ship fetches its track. */
    public void setSelectedMmsi(int mmsi) {
        boolean changed = mmsi != selectedMmsi;
        selectedMmsi = mmsi;
        if (changed && ships.containsKey(mmsi)) {
            requestTrack(mmsi);
        }
    }

    public Ship getSelectedShip() {
        return ships.get(selectedMmsi);
    }

    /** The ship the ship screens show. */
    public Ship getCurrentShip() {
        return currentShip;
    }

    public void setCurrentShip(Ship ship) {
        currentShip = ship;
    }

    public void setTrackDays(int days) {
        boolean changed = days != trackDays;
        trackDays = days;
        if (changed && ships.containsKey(selectedMmsi)) {
            requestTrack(selectedMmsi);
        }
    }

    private void requestTrack(final int mmsi) {
        request("/old/track?mmsi=" + mmsi + "&days=" + trackDays, new Answer() {
            @Override
            public void onAnswer(JSONObject json) throws JSONException {
                Ship ship = ships.get(mmsi);
                if (ship == null) {
                    return;
                }
                JSONArray points = json.getJSONArray("points");
                List<TrackPoint> track = new ArrayList<TrackPoint>();
                for (int i = 0; i < points.length(); i++) {
                    JSONArray p = points.getJSONArray(i);
                    track.add(new TrackPoint(p.getDouble(0), p.getDouble(1), p.getInt(2)));
                }
                ship.setTrack(track);
                if (mmsi == selectedMmsi) {
                    MainActivity.instance.refreshSelectedShip(true);
                }
            }
        });
    }

    // Ship screens

    public void requestShipDetail(int shipId) {
        final Ship ship = findByShipId(shipId);
        ship.setDetailRequested(true);
        request("/old/ship?id=" + shipId, new Answer() {
            @Override
            public void onAnswer(JSONObject json) {
                ship.setDetail(new ShipDetail(json));
                MainActivity.instance.refreshShipView();
            }

            @Override
            public void onFailure() {
                ship.setDetailRequested(false);
            }
        });
    }

    public void requestShipDocuments(int shipId, String key) {
        final Ship ship = findByShipId(shipId);
        ship.setDocumentsRequested(true);
        request("/old/documents?id=" + shipId + "&key=" + encode(key), new Answer() {
            @Override
            public void onAnswer(JSONObject json) {
                ship.setDocuments(new DocumentList(json));
                MainActivity.instance.refreshShipDocuments();
            }

            @Override
            public void onFailure() {
                ship.setDocumentsRequested(false);
            }
        });
    }

    public void requestShipPhotos(int shipId, String key) {
        final Ship ship = findByShipId(shipId);
        ship.setPhotosRequested(true);
        request("/old/photos?id=" + shipId + "&key=" + encode(key), new Answer() {
            @Override
            public void onAnswer(JSONObject json) throws JSONException {
                JSONArray urls = json.getJSONArray("photos");
                List<String> photos = new ArrayList<String>();
                for (int i = 0; i < urls.length(); i++) {
                    photos.add(urls.getString(i));
                }
                ship.setPhotos(photos);
                MainActivity.instance.refreshShipPhotos();
            }

            @Override
            public void onFailure() {
                ship.setPhotosRequested(false);
            }
        });
    }

    private Ship findByShipId(int shipId) {
        for (Ship ship : ships.values()) {
            if (ship.getShipId() == shipId) {
                return ship;
            }
        }
        return null;
    }

    // Filters: the filtered ship types as a comma-separated list, e.g. "3,5"

    public String getFilters() {
        return filters;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    public boolean isTypeFiltered(int type) {
        for (String item : filters.split(",")) {
            if (item.equals(String.valueOf(type))) {
                return true;
            }
        }
        return false;
    }

    public void setTypeFiltered(int type, boolean filtered) {
        if (filtered == isTypeFiltered(type)) {
            return;
        }
        if (filtered) {
            filters = filters.length() == 0 ? String.valueOf(type) : filters + "," + type;
        } else {
            List<String> kept = new ArrayList<String>();
            for (String item : filters.split(",")) {
                if (!item.equals(String.valueOf(type))) {
                    kept.add(item);
                }
            }
            filters = join(kept);
        }
        if (filtered && MainActivity.instance != null) {
            // the main screen stops drawing a hidden type's ships; the selected and fleet ships stay, as in showShips
            List<Integer> hidden = new ArrayList<Integer>();
            for (Ship ship : ships.values()) {
                if (ship.getCategory() == type && ship.getMmsi() != selectedMmsi && !ship.isInFleet(true)) {
                    hidden.add(ship.getMmsi());
                }
            }
            MainActivity.instance.removeExpiredShips(hidden);
        }
    }

    /** A ship's category is the type the filter rows list. */
    public boolean isCategoryHidden(int category) {
        return isTypeFiltered(category);
    }

    /** Whether stopped ships get the stop icon. */
    public boolean isShowStop() {
        return showStop;
    }

    public void setShowStop(boolean showStop) {
        this.showStop = showStop;
    }

    public boolean isStopShown() {
        return showStop;
    }

    // Fleets

    public List<FleetEntry> getFleets() {
        return fleets;
    }

    /** The fleet of that name at the top level, or null. */
    public FleetEntry getFleet(String name) {
        for (FleetEntry entry : fleets) {
            if (!entry.isShip() && entry.getName().equals(name)) {
                return entry;
            }
        }
        return null;
    }

    /** The ship's entry, on its own at the top level or inside a fleet; null if not in a fleet. */
    public FleetEntry getShipEntry(int mmsi) {
        for (FleetEntry entry : fleets) {
            if (entry.isShip()) {
                if (entry.getMmsi() == mmsi) {
                    return entry;
                }
            } else {
                for (FleetEntry child : entry.getChildren()) {
                    if (child.getMmsi() == mmsi) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /** Adds an empty fleet, unless one of that name exists. */
    public void addFleet(String name) {
        if (getFleet(name) == null) {
            fleets.add(new FleetEntry(name));
            fleetEdited();
        }
    }

    /** Removes the fleet with its ship entries. */
    public void deleteFleet(String name) {
        fleets.remove(getFleet(name));
        fleetEdited();
    }

    public void setFleetHidden(String name, boolean hidden) {
        getFleet(name).setHidden(hidden);
        fleetEdited();
    }

    /**
     * Puts the ship into the named fleet, or on its own at the top level when fleetName is null or
     * empty; a ship already in a fleet moves there.
     */
    public void addFleetShip(int mmsi, String fleetName) {
        FleetEntry entry = getShipEntry(mmsi);
        String name;
        if (entry != null) {
            name = entry.getName();
            detach(entry);
        } else {
            Ship ship = ships.get(mmsi);
            name = ship == null ? String.valueOf(mmsi) : ship.getName();
        }
        entry = new FleetEntry(mmsi, name);
        FleetEntry fleet = fleetName == null || fleetName.isEmpty() ? null : getFleet(fleetName);
        if (fleet == null) {
            fleets.add(entry);
        } else {
            fleet.addChild(entry);
        }
        fleetEdited();
    }

    public void moveFleetShip(int mmsi, String fleetName) {
        addFleetShip(mmsi, fleetName);
    }

    public void deleteFleetShip(int mmsi) {
        FleetEntry entry = getShipEntry(mmsi);
        if (entry != null) {
            detach(entry);
            fleetEdited();
        }
    }

    /** Saves the edited fleets and redraws them on the map. */
    private void fleetEdited() {
        saveFleet();
        if (MainActivity.instance != null) {
            MainActivity.instance.onFleetChanged();
        }
    }

    /** Takes the ship entry out of the fleets; the map drops its label (fleetEdited draws it again where it went). */
    private void detach(FleetEntry entry) {
        if (MainActivity.instance != null) {
            MainActivity.instance.removeShipLabel(entry.getShip());
        }
        if (entry.getParent() != null) {
            entry.getParent().removeChild(entry);
        } else {
            fleets.remove(entry);
        }
    }

    private List<Integer> fleetMmsis() {
        List<Integer> mmsis = new ArrayList<Integer>();
        for (FleetEntry entry : fleets) {
            if (entry.isShip()) {
                mmsis.add(entry.getMmsi());
            } else {
                for (FleetEntry child : entry.getChildren()) {
                    mmsis.add(child.getMmsi());
                }
            }
        }
        return mmsis;
    }

    /** Reads the fleets saved on this device. */
    public void restoreFleet() {
        SharedPreferences prefs = prefs();
        fleetTime = prefs.getLong("fleets_time", 0L);
        fleets = parseFleets(prefs.getString("fleets", "[]"));
    }

    /** Fetches the positions of all fleet ships and redraws the fleet. */
    public void reloadFleet() {
        List<Integer> mmsis = fleetMmsis();
        if (mmsis.isEmpty()) {
            MainActivity.instance.onFleetChanged();
            return;
        }
        request("/old/ships?mmsi=" + join(mmsis), new Answer() {
            @Override
            public void onAnswer(JSONObject json) throws JSONException {
                updateShips(json.getJSONArray("ships"));
                MainActivity.instance.onFleetChanged();
            }
        });
    }

    /**
     * Syncs the fleets with the server's copy for this install: with upload, the local fleets go
     * along and the server keeps the newer of the two; the server's copy replaces the local one
     * when it is newer.
     */
    public void syncFleet(boolean upload) {
        final FormBody.Builder form = new FormBody.Builder()
                .add("device", deviceId())
                .add("time", String.valueOf(fleetTime));
        if (upload) {
            form.add("fleets", fleetsJson());
        }
        post("/old/fleet", form.build(), new Answer() {
            @Override
            public void onAnswer(JSONObject json) throws JSONException {
                long time = json.getLong("time");
                if (time > fleetTime) {
                    fleets = parseFleets(json.getJSONArray("fleets").toString());
                    fleetTime = time;
                    prefs().edit().putString("fleets", fleetsJson()).putLong("fleets_time", fleetTime).apply();
                    reloadFleet();
                }
            }
        });
    }

    private void saveFleet() {
        fleetTime = System.currentTimeMillis();
        prefs().edit().putString("fleets", fleetsJson()).putLong("fleets_time", fleetTime).apply();
    }

    private String fleetsJson() {
        JSONArray array = new JSONArray();
        try {
            for (FleetEntry entry : fleets) {
                array.put(entry.toJson());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return array.toString();
    }

    private static List<FleetEntry> parseFleets(String json) {
        List<FleetEntry> list = new ArrayList<FleetEntry>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(FleetEntry.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            Log.w(TAG, "bad saved fleets", e);
        }
        return list;
    }

    /** A random id made once per install, under which the server keeps this device's fleets. */
    private String deviceId() {
        String id = prefs().getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString("device_id", id).apply();
        }
        return id;
    }

    private static SharedPreferences prefs() {
        return AppContext.instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // HTTP

    /** What to do with a server answer, run on the main thread. */
    abstract static class Answer {
        abstract void onAnswer(JSONObject json) throws JSONException;

        void onFailure() {
        }
    }

    private void request(String pathAndQuery, Answer answer) {
        call(pathAndQuery, null, answer);
    }

    private void post(String path, FormBody body, Answer answer) {
        call(path, body, answer);
    }

    /** Sends the request through ServerRequest; a failure or an error answer goes to onFailure. */
    private void call(final String path, FormBody form, final Answer answer) {
        ServerRequest.send(path, form, new ServerRequest.Listener() {
            @Override
            public void onAnswer(JSONObject json) {
                try {
                    if (json == null || json.has("error")) {
                        Log.w(TAG, path + ": " + (json == null ? "no answer" : json.getString("error")));
                        answer.onFailure();
                        return;
                    }
                    answer.onAnswer(json);
                } catch (JSONException e) {
                    Log.w(TAG, path + ": " + e);
                    answer.onFailure();
                }
            }
        });
    }

    private static String box(double swLon, double swLat, double neLon, double neLat) {
        return swLon + "," + swLat + "," + neLon + "," + neLat;
    }

    private static String join(List<?> items) {
        StringBuilder b = new StringBuilder();
        for (Object item : items) {
            if (b.length() > 0) {
                b.append(',');
            }
            b.append(item);
        }
        return b.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
