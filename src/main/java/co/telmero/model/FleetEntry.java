/*
 * Holds the fleet list as a tree in which a fleet entry owns child entries and each child points
 * back to it. A ship entry does not store its Ship; it finds it in DataManager by MMSI. toJson and
 * fromJson write and read the same shape: a ship as name plus mmsi, and a fleet as name, hidden
 * and a "ships" array of child entries.
 */
package co.telmero.model;

import co.telmero.manager.DataManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of the fleet list: a named fleet holding ship entries, or a ship on its own at the top
 * level. A ship entry keeps the ship's name so it can be listed before the ship is loaded.
 */
public class FleetEntry {
    private final boolean ship;
    private final int mmsi;
    private String name;
    private boolean hidden;
    private FleetEntry parent;
    private final List<FleetEntry> children = new ArrayList<FleetEntry>();

    /** A fleet. */
    public FleetEntry(String name) {
        this.ship = false;
        // Fleets carry MMSI 0, which toJson never writes, so the two kinds stay apart in JSON.
        this.mmsi = 0;
        this.name = name;
    }

    /** A ship. */
    public FleetEntry(int mmsi, String name) {
        this.ship = true;
        this.mmsi = mmsi;
        this.name = name;
    }

    public boolean isShip() {
        return ship;
    }

    public int getMmsi() {
        return mmsi;
    }

    /**
     * The ship is looked up in DataManager on every call, so an entry stays valid before its ship
     * is loaded; a fleet gives null.
     */
    public Ship getShip() {
        return ship ? DataManager.getInstance().getShip(mmsi) : null;
    }

    public String getName() {
        return name;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public FleetEntry getParent() {
        return parent;
    }

    /**
     * This is the list itself, not a copy, so adding to it directly leaves the child's parent
     * unset.
     */
    public List<FleetEntry> getChildren() {
        return children;
    }

    public void addChild(FleetEntry child) {
        child.parent = this;
        children.add(child);
    }

    /**
     * Because equals is not overridden, remove matches by identity. It clears the parent even when
     * the child was not in the list.
     */
    public void removeChild(FleetEntry child) {
        children.remove(child);
        child.parent = null;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("name", name);
        if (ship) {
            o.put("mmsi", mmsi);
        } else {
            o.put("hidden", hidden);
            JSONArray ships = new JSONArray();
            for (FleetEntry child : children) {
                ships.put(child.toJson());
            }
            o.put("ships", ships);
        }
        return o;
    }

    public static FleetEntry fromJson(JSONObject o) throws JSONException {
        // The presence of "mmsi" alone decides the kind. For a fleet, a missing "name" or "ships"
        // throws JSONException, while a missing "hidden" reads as false.
        if (o.has("mmsi")) {
            return new FleetEntry(o.getInt("mmsi"), o.getString("name"));
        }
        FleetEntry fleet = new FleetEntry(o.getString("name"));
        fleet.hidden = o.optBoolean("hidden", false);
        JSONArray ships = o.getJSONArray("ships");
        for (int i = 0; i < ships.length(); i++) {
            fleet.addChild(fromJson(ships.getJSONObject(i)));
        }
        return fleet;
    }
}
