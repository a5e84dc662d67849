// Stand-in for the native engine fssdk: the user's fleets, kept in the conf (key FLEETS) so they
// last across runs, synced with the account on the server.
package fssdk;

import co.telmero.sdk.type.SdkFleet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static fssdk.Sdk.text;

class Fleets {
    static final int MAX_SHIPS = 20;
    final Sdk sdk;
    JSONArray cats;

    Fleets(Sdk sdk) {
        this.sdk = sdk;
        try {
            cats = new JSONArray(Sdk.conf("FLEETS", "[]"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    JSONObject cat(String name) {
        for (int i = 0; i < cats.length(); i++) {
            if (cats.optJSONObject(i).optString("name").equals(name)) return cats.optJSONObject(i);
        }
        return null;
    }

    /** The category holding the ship, or null. */
    JSONObject find(int mmsi) {
        for (int i = 0; i < cats.length(); i++) {
            if (ship(cats.optJSONObject(i), mmsi) != null) return cats.optJSONObject(i);
        }
        return null;
    }

    static JSONObject ship(JSONObject cat, int mmsi) {
        JSONArray ships = cat.optJSONArray("ships");
        for (int i = 0; i < ships.length(); i++) {
            if (ships.optJSONObject(i).optInt("mmsi") == mmsi) return ships.optJSONObject(i);
        }
        return null;
    }

    String displayName(int mmsi) {
        JSONObject cat = find(mmsi);
        return cat == null ? null : ship(cat, mmsi).optString("name");
    }

    /** Ships of shown categories get a fleet label on the map. */
    boolean labelled(int mmsi) {
        JSONObject cat = find(mmsi);
        return cat != null && !cat.optBoolean("hidden");
    }

    int shipCount() {
        int n = 0;
        for (int i = 0; i < cats.length(); i++) n += cats.optJSONObject(i).optJSONArray("ships").length();
        return n;
    }

    /** Keeps the change, tells the screens and redraws the fleet labels. */
    void changed() {
        Sdk.writeConf("FLEETS", cats.toString());
        sdk.ships.drawLabels();
        sdk.message("kFleetUpdateOKNotification", "");
    }

    /** Selectable: every category; for a picker, those the current ship is not in yet. */
    SdkFleet[] fleets(boolean selectable) {
        List<SdkFleet> out = new ArrayList<>();
        JSONObject own = find(sdk.ships.curr);
        for (int i = 0; i < cats.length(); i++) {
            JSONObject c = cats.optJSONObject(i);
            if (!selectable && c == own) continue;
            SdkFleet f = new SdkFleet();
            f.name = f.title = c.optString("name");
            f.count = c.optJSONArray("ships").length();
            f.hidden = c.optBoolean("hidden");
            f.remark = c.optString("remark");
            f.subtitle = String.format(text("FLEET_COUNT"), f.count) + (f.hidden ? " · " + text("FLEET_HIDDEN") : "");
            f.icon = f.hidden ? "fleet_cat_off" : "fleet_cat";
            out.add(f);
        }
        return out.toArray(new SdkFleet[0]);
    }

    SdkFleet[] fleet(String name) {
        JSONObject c = cat(name);
        if (c == null) return new SdkFleet[0];
        JSONArray ships = c.optJSONArray("ships");
        SdkFleet[] out = new SdkFleet[ships.length()];
        for (int i = 0; i < ships.length(); i++) {
            JSONObject s = ships.optJSONObject(i);
            JSONObject data = sdk.ships.known.get(s.optInt("mmsi"));
            SdkFleet f = new SdkFleet();
            f.mmsi = s.optInt("mmsi");
            f.name = f.title = s.optString("name");
            f.remark = s.optString("remark");
            f.subtitle = data == null ? "MMSI " + f.mmsi
                    : ShipLayer.speedText(data.optDouble("speed")) + " · " + data.optString("dest");
            f.icon = "fleet_ship";
            out[i] = f;
        }
        return out;
    }

    void add(String name) {
        if (name.trim().isEmpty() || cat(name) != null) {
            sdk.bridge.showInfo(text("ERROR"), text(name.trim().isEmpty() ? "FLEET_NAME_EMPTY" : "FLEET_EXISTS"));
            return;
        }
        JSONObject c = new JSONObject();
        put(c, "name", name);
        put(c, "remark", "");
        put(c, "hidden", false);
        put(c, "ships", new JSONArray());
        cats.put(c);
        changed();
    }

    void rename(String name, String to) {
        JSONObject c = cat(name);
        if (c == null || to.trim().isEmpty() || cat(to) != null) {
            sdk.bridge.showInfo(text("ERROR"), text(to.trim().isEmpty() ? "FLEET_NAME_EMPTY" : "FLEET_EXISTS"));
            return;
        }
        put(c, "name", to);
        changed();
    }

    void remark(String name, String remark) {
        JSONObject c = cat(name);
        if (c != null) put(c, "remark", remark);
        changed();
    }

    void show(String name, boolean show) {
        JSONObject c = cat(name);
        if (c != null) put(c, "hidden", !show);
        changed();
    }

    void delete(String name) {
        for (int i = 0; i < cats.length(); i++) {
            if (cats.optJSONObject(i).optString("name").equals(name)) cats.remove(i);
        }
        changed();
    }

    boolean hasRoom() {
        if (shipCount() < MAX_SHIPS) return true;
        sdk.bridge.showInfo(text("ERROR"), String.format(text("FLEET_FULL"), MAX_SHIPS));
        return false;
    }

    /** Adds the current ship to the category. */
    boolean addShip(String name) {
        JSONObject c = cat(name);
        JSONObject data = sdk.ships.known.get(sdk.ships.curr);
        if (c == null || data == null || find(sdk.ships.curr) != null || !hasRoom()) return false;
        JSONObject s = new JSONObject();
        put(s, "mmsi", sdk.ships.curr);
        put(s, "name", data.optString("name"));
        put(s, "remark", "");
        c.optJSONArray("ships").put(s);
        changed();
        return true;
    }

    void moveShip(int mmsi, String to) {
        JSONObject from = find(mmsi), c = cat(to);
        if (from == null || c == null || from == c) return;
        JSONObject s = ship(from, mmsi);
        removeShip(from, mmsi);
        c.optJSONArray("ships").put(s);
        changed();
    }

    void renameShip(int mmsi, String name) {
        JSONObject c = find(mmsi);
        if (c != null) put(ship(c, mmsi), "name", name);
        changed();
        sdk.ships.redraw();
    }

    void remarkShip(int mmsi, String remark) {
        JSONObject c = find(mmsi);
        if (c != null) put(ship(c, mmsi), "remark", remark);
        changed();
    }

    void deleteShip(int mmsi) {
        JSONObject c = find(mmsi);
        if (c != null) removeShip(c, mmsi);
        changed();
    }

    static void removeShip(JSONObject cat, int mmsi) {
        JSONArray ships = cat.optJSONArray("ships");
        for (int i = 0; i < ships.length(); i++) {
            if (ships.optJSONObject(i).optInt("mmsi") == mmsi) ships.remove(i);
        }
    }

    /** Sends the fleets to the account; statusOnly asks for the account's copy without sending. */
    void sync(boolean statusOnly) {
        if (!sdk.accounts.isLogin()) return;
        String form = "token=" + Sdk.enc(Sdk.getConf("TOKEN")) + (statusOnly ? "" : "&fleets=" + Sdk.enc(cats.toString()));
        sdk.post(Sdk.SYNC, "/fleet", form);
    }

    /** The account's copy replaces the local one when the local one is empty. */
    void onSynced(JSONObject json) {
        JSONArray remote = json.optJSONArray("fleets");
        if (cats.length() == 0 && remote != null && remote.length() > 0) {
            cats = remote;
            Sdk.writeConf("FLEETS", cats.toString());
            sdk.ships.drawLabels();
        }
        sdk.message("kFleetSyncOKNotification", "");
    }

    /** Fetches the fleet ships' latest data. */
    void refresh() {
        List<String> mmsis = new ArrayList<>();
        for (int i = 0; i < cats.length(); i++) {
            JSONArray ships = cats.optJSONObject(i).optJSONArray("ships");
            for (int j = 0; j < ships.length(); j++) mmsis.add("" + ships.optJSONObject(j).optInt("mmsi"));
        }
        if (mmsis.isEmpty()) sdk.message("kFleetRefreshOKNotification", "1");
        else sdk.get(Sdk.FLEET_SHIPS, "/ships?mmsi=" + String.join(",", mmsis));
    }

    static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
