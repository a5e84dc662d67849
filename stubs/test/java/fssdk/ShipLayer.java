// Stand-in for the native engine fssdk: ships on the map, their labels, the current ship, its
// track, the ship and company pages and search, all from the server's answers.
package fssdk;

import co.telmero.sdk.type.DrawableLabel;
import co.telmero.sdk.type.DrawableLine;
import co.telmero.sdk.type.DrawableMarker;
import co.telmero.sdk.type.SdkItem;
import co.telmero.sdk.type.SdkMenuList;
import co.telmero.sdk.type.SdkSection;
import co.telmero.sdk.type.SdkSectionList;
import co.telmero.sdk.type.SdkShip;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static fssdk.Sdk.text;

class ShipLayer {
    final Sdk sdk;
    /** Latest data of every ship the server told of, by MMSI. */
    final Map<Integer, JSONObject> known = new HashMap<>();
    final Map<String, JSONObject> companies = new HashMap<>();
    final Map<Integer, DrawableMarker> shown = new LinkedHashMap<>();
    final Map<String, DrawableLabel> labels = new HashMap<>();
    final List<Long> track = new ArrayList<>();
    SdkSection searchResult = Sdk.section("", new ArrayList<>());
    /** west, south, east, north, zoom of the map's view. */
    double[] bounds;
    int curr;
    boolean trackShown, moveToCurr;

    ShipLayer(Sdk sdk) {
        this.sdk = sdk;
    }

    void setBounds(String value) {
        String[] v = value.split(",");
        bounds = new double[5];
        for (int i = 0; i < 5; i++) bounds[i] = Double.parseDouble(v[i]);
        reload();
    }

    /** Asks the server for the ships in view. */
    void reload() {
        if (bounds == null) return;
        sdk.get(Sdk.SHIPS, shipsPath());
    }

    /** The request for the ships of the current view; answers to an earlier view's are stale. */
    String shipsPath() {
        return String.format(Locale.ENGLISH, "/ships?bbox=%f,%f,%f,%f", bounds[0], bounds[1], bounds[2], bounds[3]);
    }

    void onAnswer(int kind, JSONObject json) {
        switch (kind) {
            case Sdk.SHIPS: {
                List<JSONObject> list = remember(json.optJSONArray("ships"));
                draw(list);
                break;
            }
            case Sdk.SHIP:
                remember(json.optJSONArray("ships"));
                if (moveToCurr) moveToCurr();
                sdk.message("kShipUpdateOKNotification", "");
                break;
            case Sdk.FLEET_SHIPS:
                remember(json.optJSONArray("ships"));
                sdk.message("kFleetRefreshOKNotification", "1");
                break;
            case Sdk.TRACK:
                if (trackShown && json.optInt("mmsi") == curr) drawTrack(json.optJSONArray("points"));
                break;
            case Sdk.SEARCH:
                searchResult = searchSection(json);
                sdk.bridge.setSearchPanelVisible(true);
                break;
            case Sdk.COMPANY:
                companies.put(json.optString("imo"), json);
                sdk.bridge.dismissOverlay();
                sdk.message("kCompanyOKNotification", "");
                break;
        }
    }

    List<JSONObject> remember(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject s = array.optJSONObject(i);
            known.put(s.optInt("mmsi"), s);
            JSONArray owners = s.optJSONArray("companies");
            for (int c = 0; c < owners.length(); c++) {
                JSONObject company = owners.optJSONObject(c);
                companies.put(company.optString("imo"), company);
            }
            list.add(s);
        }
        return list;
    }

    /** Whether the layer settings and the type filter let the ship show. */
    boolean visible(JSONObject s) {
        if (!Sdk.confOn("SHIP_SHOW", true)) return false;
        if (!Sdk.confOn("SHIP_SHOW_STOP", true) && s.optDouble("speed") < 0.5) return false;
        return !sdk.settings.filtered(s.optInt("type"));
    }

    /** Adds, moves and removes ship markers so that the map shows these ships, then labels them. */
    void draw(List<JSONObject> list) {
        Set<Integer> seen = new HashSet<>();
        for (JSONObject s : list) {
            if (!visible(s)) continue;
            int mmsi = s.optInt("mmsi");
            seen.add(mmsi);
            DrawableMarker m = shown.get(mmsi);
            boolean isNew = m == null;
            if (isNew) {
                m = new DrawableMarker();
                m.mapID = sdk.newMapId();
                m.objID = "SHIP_" + mmsi;
                m.zIndex = 1;
                shown.put(mmsi, m);
            }
            m.x = (float) s.optDouble("lon");
            m.y = (float) s.optDouble("lat");
            m.course = (float) s.optDouble("course");
            m.icon = "ship_" + s.optInt("type") + ".png";
            m.title = displayName(s);
            m.snippet = speedText(s.optDouble("speed")) + " / " + s.optInt("course") + "°";
            if (isNew) sdk.bridge.addMarker(m);
            else sdk.bridge.updateMarker(m);
        }
        for (Integer mmsi : new ArrayList<>(shown.keySet())) {
            if (!seen.contains(mmsi)) sdk.bridge.removeOverlay(shown.remove(mmsi).mapID);
        }
        drawLabels();
        sdk.bridge.setTitle3(String.format(text("MAP_TIP"), shown.size()));
    }

    /** Hides or shows the drawn ships again after a filter or layer change. */
    void redraw() {
        List<JSONObject> list = new ArrayList<>();
        for (Integer mmsi : new ArrayList<>(shown.keySet())) list.add(known.get(mmsi));
        for (JSONObject s : known.values()) if (!list.contains(s) && inView(s)) list.add(s);
        draw(list);
    }

    boolean inView(JSONObject s) {
        return bounds != null && s.optDouble("lon") >= bounds[0] && s.optDouble("lon") <= bounds[2]
                && s.optDouble("lat") >= bounds[1] && s.optDouble("lat") <= bounds[3];
    }

    /** The current ship's label, fleet ships' labels, and with SHIP_SHOW_LABEL every other ship's. */
    void drawLabels() {
        Map<String, DrawableLabel> wanted = new HashMap<>();
        for (Integer mmsi : shown.keySet()) {
            String type = mmsi == curr ? "CURRSHIPLABEL" : sdk.fleets.labelled(mmsi) ? "FLEETSHIPLABEL"
                    : Sdk.confOn("SHIP_SHOW_LABEL", false) ? "SHIPLABEL" : null;
            if (type == null) continue;
            JSONObject s = known.get(mmsi);
            DrawableLabel l = labels.get(type + "_" + mmsi);
            if (l == null) {
                l = new DrawableLabel();
                l.objID = type + "_" + mmsi;
                l.mapID = sdk.newMapId();
            }
            l.x = (float) s.optDouble("lon");
            l.y = (float) s.optDouble("lat");
            l.anchorX = 0.5F;
            l.anchorY = -0.4F;
            l.zIndex = mmsi == curr ? 3 : 2;
            l.fontSize = Sdk.confInt("SHIP_FONT_SIZE", 12);
            l.color = type.equals("FLEETSHIPLABEL") ? 0xffffff : 0;
            l.bigLabel = mmsi == curr && sdk.bridge.selecting;
            l.title = displayName(s);
            l.subtitle = l.bigLabel ? speedText(s.optDouble("speed")) + " " + s.optString("dest") : "";
            wanted.put(l.objID, l);
        }
        for (DrawableLabel l : new ArrayList<>(labels.values())) {
            if (!wanted.containsKey(l.objID)) {
                sdk.bridge.removeOverlay(l.mapID);
                labels.remove(l.objID);
            }
        }
        for (DrawableLabel l : wanted.values()) {
            if (labels.containsKey(l.objID)) sdk.bridge.updateLabel(l);
            else sdk.bridge.addLabel(l);
            labels.put(l.objID, l);
        }
    }

    String displayName(JSONObject s) {
        String renamed = sdk.fleets.displayName(s.optInt("mmsi"));
        return renamed != null ? renamed : s.optString("name");
    }

    void setCurrShip(int mmsi, boolean moveMap) {
        if (mmsi != curr && trackShown) sdk.bridge.clearTrack(1);
        curr = mmsi;
        moveToCurr = moveMap;
        if (!known.containsKey(mmsi)) sdk.get(Sdk.SHIP, "/ships?mmsi=" + mmsi);
        else if (moveMap) moveToCurr();
        drawLabels();
    }

    void moveToCurr() {
        moveToCurr = false;
        JSONObject s = known.get(curr);
        if (s == null) return;
        float zoom = bounds == null ? 10 : (float) Math.max(bounds[4], 10);
        sdk.bridge.moveCamera((float) s.optDouble("lon"), (float) s.optDouble("lat"), zoom);
    }

    void refreshCurrShip() {
        sdk.get(Sdk.SHIP, "/ships?mmsi=" + curr);
    }

    // The track.

    void showTrack(boolean show) {
        clearTrack();
        trackShown = show;
        if (show) sdk.get(Sdk.TRACK, "/track?mmsi=" + curr + "&days=" + trackDays());
    }

    int trackDays() {
        return Sdk.confInt("SHIP_TRACK_DAYS", 1);
    }

    void drawTrack(JSONArray points) {
        DrawableLine line = new DrawableLine();
        line.mapID = sdk.newMapId();
        line.color = 0xff5722;
        line.width = 4;
        line.pts = new float[points.length() * 2];
        for (int i = 0; i < points.length(); i++) {
            JSONArray p = points.optJSONArray(i);
            line.pts[i * 2] = (float) p.optDouble(0);
            line.pts[i * 2 + 1] = (float) p.optDouble(1);
            if (i == points.length() - 1) break;
            DrawableMarker m = new DrawableMarker();
            m.mapID = sdk.newMapId();
            m.objID = "TRACK_" + i;
            m.x = line.pts[i * 2];
            m.y = line.pts[i * 2 + 1];
            m.icon = "ship_track";
            m.title = timeText(p.optLong(2));
            track.add(sdk.bridge.addMarker(m));
        }
        track.add(sdk.bridge.addLine(line));
    }

    void clearTrack() {
        for (Long id : track) sdk.bridge.removeOverlay(id);
        track.clear();
        trackShown = false;
    }

    // Texts.

    static String timeText(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date(seconds * 1000));
    }

    static String speedText(double knots) {
        return Sdk.confInt("SHIP_UNIT_SPEED", 0) == 1
                ? String.format(Locale.ENGLISH, "%.1f km/h", knots * 1.852)
                : String.format(Locale.ENGLISH, "%.1f kn", knots);
    }

    static String desc(String key, Object value) {
        return text(key) + ": " + value;
    }

    SdkShip shipInfo() {
        SdkShip i = new SdkShip();
        JSONObject s = known.get(curr);
        if (s == null) return i;
        i.mmsi = curr;
        i.name = s.optString("name");
        i.displayName = displayName(s);
        i.inFleet = sdk.fleets.find(curr) != null;
        i.docURL = s.optBoolean("doc") ? sdk.server("/doc?mmsi=" + curr) : null;
        i.nameDesc = desc("SHIP_NAME", i.name);
        i.nameApplyTitle = text("SHIP_NAME_APPLY");
        i.mmsiDesc = desc("SHIP_MMSI", curr);
        i.imoDesc = desc("SHIP_IMO", s.optString("imo"));
        i.lengthDesc = desc("SHIP_LENGTH", s.optInt("length") + " m");
        i.flagDesc = desc("SHIP_FLAG", s.optString("flag"));
        i.widthDesc = desc("SHIP_WIDTH", s.optInt("width") + " m");
        i.buildDesc = desc("SHIP_BUILT", s.optInt("built"));
        i.dwtDesc = desc("SHIP_DWT", s.optInt("dwt") + " t");
        i.gtDesc = desc("SHIP_GT", s.optInt("gt"));
        i.typeDesc = desc("SHIP_TYPE", text("SHIP_TYPE_" + s.optInt("type")));
        i.callsignDesc = desc("SHIP_CALLSIGN", s.optString("callsign"));
        i.latDesc = desc("SHIP_LAT", String.format(Locale.ENGLISH, "%.4f", s.optDouble("lat")));
        i.lonDesc = desc("SHIP_LON", String.format(Locale.ENGLISH, "%.4f", s.optDouble("lon")));
        i.courseDesc = desc("SHIP_COURSE", s.optInt("course") + "°");
        i.trueheadDesc = desc("SHIP_HEADING", s.optInt("heading") + "°");
        i.speedDesc = desc("SHIP_SPEED", speedText(s.optDouble("speed")));
        i.draughtDesc = desc("SHIP_DRAUGHT", s.optDouble("draught") + " m");
        i.destDesc = desc("SHIP_DEST", s.optString("dest"));
        i.etaDesc = desc("SHIP_ETA", s.optString("eta"));
        i.statusDesc = desc("SHIP_STATUS", s.optString("status"));
        long time = s.optLong("time");
        i.timeDesc = desc("SHIP_TIME", time == 0 ? "N/A" : timeText(time));
        return i;
    }

    /** 0 details, 1 track, 2 ship page, 3 documents (only when the server has a page). */
    SdkMenuList mapMenu() {
        JSONObject s = known.get(curr);
        boolean doc = s != null && s.optBoolean("doc");
        String[] titles = {text("MENU_DETAIL"), text("MENU_TRACK"), text("MENU_SHIP"), text("MENU_DOC")};
        int[] tags = {0, 1, 2, 3};
        return doc ? new SdkMenuList(titles, tags)
                : new SdkMenuList(new String[]{titles[0], titles[1], titles[2]}, new int[]{0, 1, 2});
    }

    SdkMenuList shipMenu() {
        return new SdkMenuList(new String[]{text(sdk.fleets.find(curr) != null ? "FLEET_REMOVE" : "FLEET_ADD")}, new int[]{0});
    }

    /** Section 0: the current ship's companies, each row's data its IMO. */
    SdkSectionList shipDoc() {
        List<SdkItem> rows = new ArrayList<>();
        JSONObject s = known.get(curr);
        JSONArray list = s == null ? new JSONArray() : s.optJSONArray("companies");
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = list.optJSONObject(i);
            SdkItem row = Sdk.item(1, i, c.optString("name"), "");
            row.type = 1;
            row.subtitle = c.optString("role");
            row.data = c.optString("imo");
            rows.add(row);
        }
        return Sdk.list(text("SHIP_DOC"), 0, Sdk.section(text("COMPANIES"), rows));
    }

    /** Sections 0 name, 1 address, 2 phone, 3 IMO, 4 web page, 5 email; empty until it arrives. */
    SdkSectionList companyInfo(String imo) {
        JSONObject c = companies.get(imo);
        String[] keys = {"name", "address", "phone", "imo", "web", "email"};
        SdkSection[] sections = new SdkSection[keys.length];
        for (int i = 0; i < keys.length; i++) {
            List<SdkItem> rows = new ArrayList<>();
            if (c != null && c.has(keys[i])) {
                SdkItem row = Sdk.item(1, i * 1000, c.optString(keys[i]), "");
                row.data = c.optString(keys[i]);
                rows.add(row);
            }
            sections[i] = Sdk.section(text("COMPANY_" + keys[i].toUpperCase(Locale.ROOT)), rows);
        }
        return Sdk.list(c == null ? "" : c.optString("name"), 0, sections);
    }

    void requestCompany(String imo) {
        sdk.bridge.showPage(text("LOADING"));
        sdk.get(Sdk.COMPANY, "/company?imo=" + Sdk.enc(imo));
    }

    // Search.

    boolean search(String text) {
        if (text.trim().isEmpty()) {
            searchResult = Sdk.section("", new ArrayList<>());
            return false;
        }
        sdk.get(Sdk.SEARCH, "/search?q=" + Sdk.enc(text.trim()));
        return true;
    }

    /** Ships (type 0, data the MMSI, icon the flag) then places (type 1, data "lon,lat"). */
    SdkSection searchSection(JSONObject json) {
        List<SdkItem> rows = new ArrayList<>();
        for (JSONObject s : remember(json.optJSONArray("ships"))) {
            SdkItem row = Sdk.item(0, 0, displayName(s), "");
            row.subtitle = "MMSI " + s.optInt("mmsi") + " · " + s.optString("callsign");
            row.data = "" + s.optInt("mmsi");
            row.icon = s.optString("flag");
            rows.add(row);
        }
        JSONArray places = json.optJSONArray("places");
        for (int i = 0; i < places.length(); i++) {
            JSONObject p = places.optJSONObject(i);
            SdkItem row = Sdk.item(0, 0, p.optString("name"), "");
            row.type = 1;
            row.subtitle = text("PLACE");
            row.icon = p.optString("country");
            row.data = p.optDouble("lon") + "," + p.optDouble("lat");
            rows.add(row);
        }
        return Sdk.section(text("SEARCH"), rows);
    }
}
