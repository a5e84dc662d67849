// Stand-in for the native engine fssdk: the settings, layer, filter and unit lists, and what their
// parameters do to the map (map mode, scale, tip, grid, ECA zones, chart layers, mile markers).
// The ECA zones and mile markers come from map/overlays.txt in the storage dir.
package fssdk;

import co.telmero.sdk.type.DrawableLine;
import co.telmero.sdk.type.DrawableMarker;
import co.telmero.sdk.type.SdkItem;
import co.telmero.sdk.type.SdkRemoteConf;
import co.telmero.sdk.type.SdkSectionList;
import co.telmero.sdk.type.SdkShipFontConf;
import co.telmero.sdk.type.SdkURLConf;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static fssdk.Sdk.confOn;
import static fssdk.Sdk.text;

class Settings {
    static final int[] SHIP_TYPES = {4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
    final Sdk sdk;
    /** Drawn overlay ids by layer: GRID, ECA, MILE. */
    final Map<String, List<Long>> drawn = new HashMap<>();

    Settings(Sdk sdk) {
        this.sdk = sdk;
    }

    boolean filtered(int type) {
        return Arrays.asList(Sdk.getConf("FILTER").split(",")).contains("" + type);
    }

    void filter(int type, boolean add) {
        List<String> types = new ArrayList<>(Arrays.asList(Sdk.getConf("FILTER").split(",")));
        types.remove("");
        types.remove("" + type);
        if (add) types.add("" + type);
        Sdk.writeConf("FILTER", String.join(",", types));
        sdk.ships.redraw();
    }

    /** Puts the map as the settings say once it is ready, and back on the last view (Singapore Strait at first). */
    void applyToMap() {
        sdk.bridge.initTileOverlays();
        sdk.bridge.setMapMode(Sdk.confInt("MAP_TYPE", 1));
        sdk.bridge.setSeamarkVisible(confOn("MAP_SHOW_SEAMARK", false));
        sdk.bridge.setNoaaVisible(confOn("MAP_SHOW_NOAA", false));
        sdk.bridge.setPanelVisible(confOn("MAP_SHOW_SCALE", true));
        sdk.bridge.setTitleVisible(confOn("MAP_SHOW_TIP", true));
        for (String layer : new String[]{"GRID", "ECA", "MILE"}) drawLayer(layer);
        String[] last = Sdk.conf("MAP_BOUNDS", "103.7,1.0,104.1,1.4,10").split(",");
        sdk.bridge.moveCamera((Float.parseFloat(last[0]) + Float.parseFloat(last[2])) / 2,
                (Float.parseFloat(last[1]) + Float.parseFloat(last[3])) / 2, Float.parseFloat(last[4]));
    }

    /** Handles a map setting's parameter; false when the name is not one of them. */
    boolean setParam(String name, String value) {
        boolean on = value.equals("1");
        switch (name) {
            case "MAP_TYPE": sdk.bridge.setMapMode(Integer.parseInt(value)); break;
            case "MAP_SHOW_SCALE": sdk.bridge.setPanelVisible(on); break;
            case "MAP_SHOW_TIP": sdk.bridge.setTitleVisible(on); break;
            case "MAP_SHOW_SEAMARK": sdk.bridge.setSeamarkVisible(on); break;
            case "MAP_SHOW_NOAA": sdk.bridge.setNoaaVisible(on); break;
            case "MAP_SHOW_GRID": drawLayer("GRID"); break;
            case "ECA_SHOW": drawLayer("ECA"); break;
            case "MAP_SHOW_MILEMARKER": drawLayer("MILE"); break;
            case "LANG":
                sdk.loadTexts();
                sdk.bridge.refreshMap();
                break;
            case "SHIP_SHOW": case "SHIP_SHOW_STOP": case "SHIP_UNIT_SPEED": sdk.ships.redraw(); break;
            case "SHIP_SHOW_LABEL": case "SHIP_FONT_SIZE": sdk.ships.drawLabels(); break;
            default: return false;
        }
        return true;
    }

    void drawLayer(String layer) {
        List<Long> ids = drawn.computeIfAbsent(layer, k -> new ArrayList<>());
        for (Long id : ids) sdk.bridge.removeOverlay(id);
        ids.clear();
        String key = layer.equals("GRID") ? "MAP_SHOW_GRID" : layer.equals("ECA") ? "ECA_SHOW" : "MAP_SHOW_MILEMARKER";
        if (!confOn(key, false)) return;
        if (layer.equals("GRID")) {
            for (int lon = -180; lon <= 180; lon += 10) ids.add(line(0x607d8b, 1, lon, -80, lon, 80));
            for (int lat = -80; lat <= 80; lat += 10) ids.add(line(0x607d8b, 1, -180, lat, 180, lat));
            return;
        }
        for (String row : overlays()) {
            String[] f = row.split("\\|");
            if (!f[0].equalsIgnoreCase(layer)) continue;
            String[] pts = f[2].split(";");
            if (layer.equals("ECA")) {
                float[] xy = new float[pts.length * 2];
                for (int i = 0; i < pts.length; i++) {
                    xy[i * 2] = Float.parseFloat(pts[i].split(" ")[0]);
                    xy[i * 2 + 1] = Float.parseFloat(pts[i].split(" ")[1]);
                }
                ids.add(line(0x00c853, 2, xy));
            }
            String[] at = pts[0].split(" ");
            DrawableMarker m = new DrawableMarker();
            m.mapID = sdk.newMapId();
            m.objID = layer + "_" + ids.size();
            m.x = Float.parseFloat(at[0]);
            m.y = Float.parseFloat(at[1]);
            m.icon = layer.equals("ECA") ? "eca_marker" : "mile_marker";
            m.title = f[1];
            ids.add(sdk.bridge.addMarker(m));
        }
    }

    List<String> overlays() {
        try {
            return Files.readAllLines(new File(sdk.storage, "map/overlays.txt").toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    long line(int color, float width, float... xy) {
        DrawableLine l = new DrawableLine();
        l.mapID = sdk.newMapId();
        l.color = color;
        l.width = width;
        l.pts = xy;
        return sdk.bridge.addLine(l);
    }

    // The lists; tags section * 1000 + row unless said otherwise.

    SdkSectionList settings() {
        boolean login = sdk.accounts.isLogin();
        return Sdk.list(text("SETTINGS"), 0,
                Sdk.section(text("SET_MAP"), Arrays.asList(Sdk.item(1, 0, text("MAP_TYPE"), text("MAP_TYPE_" + Sdk.confInt("MAP_TYPE", 1))),
                        Sdk.toggle(1, text("MAP_SCALE"), confOn("MAP_SHOW_SCALE", true)),
                        Sdk.toggle(2, text("MAP_GRID"), confOn("MAP_SHOW_GRID", false)),
                        Sdk.toggle(3, text("MAP_TIP_SHOW"), confOn("MAP_SHOW_TIP", true)))),
                Sdk.section(text("ABOUT"), Arrays.asList(Sdk.item(1, 1000, text("CONTRIBUTE"), ""),
                        Sdk.item(1, 1001, text("FEEDBACK"), ""), Sdk.item(1, 1002, text("TERMS"), ""))),
                Sdk.section(text("LANGUAGE"), Arrays.asList(Sdk.item(1, 2000, text("LANGUAGE"), text("LANG_NAME")))),
                Sdk.section(text("PROFILE"), Arrays.asList(Sdk.item(1, 3000, login ? text("ACCOUNT_MY") : text("COMMON_LOGIN"), login ? Sdk.getConf("ACCOUNT") : ""),
                        Sdk.item(1, 3001, text("ADMIN"), ""))),
                Sdk.section("", Arrays.asList(Sdk.item(1, 4000, text("RATE_APP"), ""))));
    }

    /** Tags are MapBridge.setMapMode's modes. */
    SdkSectionList mapTypes() {
        List<SdkItem> rows = new ArrayList<>();
        for (int mode = 0; mode < 4; mode++) rows.add(Sdk.check(mode, text("MAP_TYPE_" + mode), mode == Sdk.confInt("MAP_TYPE", 1)));
        return Sdk.list(text("MAP_TYPE"), 0, Sdk.section("", rows));
    }

    /** Tags are the indexes LANG takes; each language is named in itself. */
    SdkSectionList langTypes() {
        String[] names = {"English", "Deutsch"};
        List<SdkItem> rows = new ArrayList<>();
        for (int i = 0; i < names.length; i++) rows.add(Sdk.check(i, names[i], i == Sdk.confInt("LANG", 0)));
        return Sdk.list(text("LANGUAGE"), 0, Sdk.section("", rows));
    }

    /** Section 0: filter screen, labels, then font size and units last; 1 ECA; 2 chart layers. */
    SdkSectionList layers() {
        return Sdk.list(text("LAYERS"), 0,
                Sdk.section(text("LAYER_SHIPS"), Arrays.asList(Sdk.item(1, 0, text("SHIP_FILTER"), ""),
                        Sdk.toggle(1, text("SHIP_LABELS"), confOn("SHIP_SHOW_LABEL", false)),
                        Sdk.item(1, 2, text("FONT_SIZE"), "" + Sdk.confInt("SHIP_FONT_SIZE", 12)),
                        Sdk.item(1, 3, text("SHIP_UNITS"), Sdk.confInt("SHIP_UNIT_SPEED", 0) == 1 ? "km/h" : "kn"))),
                Sdk.section(text("ECA"), Arrays.asList(Sdk.toggle(1000, text("ECA_ZONES"), confOn("ECA_SHOW", false)))),
                Sdk.section(text("LAYER_MAP"), Arrays.asList(Sdk.toggle(2000, text("SEAMARK"), confOn("MAP_SHOW_SEAMARK", false)),
                        Sdk.toggle(2001, text("NOAA"), confOn("MAP_SHOW_NOAA", false)),
                        Sdk.toggle(2002, text("MILEMARKER"), confOn("MAP_SHOW_MILEMARKER", false)))));
    }

    /** Tag 0 all ships, tag 1 stopped ships, then one row per ship type tagged with the type. */
    SdkSectionList shipSettings() {
        List<SdkItem> types = new ArrayList<>();
        for (int type : SHIP_TYPES) types.add(Sdk.check(type, text("SHIP_TYPE_" + type), !filtered(type)));
        return Sdk.list(text("SHIP_FILTER"), 0,
                Sdk.section("", Arrays.asList(Sdk.toggle(0, text("SHIP_SHOW"), confOn("SHIP_SHOW", true)),
                        Sdk.toggle(1, text("SHIP_SHOW_STOP"), confOn("SHIP_SHOW_STOP", true)))),
                Sdk.section(text("SHIP_TYPES"), types));
    }

    SdkSectionList shipUnits() {
        int unit = Sdk.confInt("SHIP_UNIT_SPEED", 0);
        return Sdk.list(text("SHIP_UNITS"), 0, Sdk.section(text("RULER_SPEED"),
                Arrays.asList(Sdk.check(0, "kn", unit == 0), Sdk.check(1, "km/h", unit == 1))));
    }

    static SdkShipFontConf fontConf() {
        SdkShipFontConf c = new SdkShipFontConf();
        c.shipFont = Sdk.confInt("SHIP_FONT_SIZE", 12);
        c.shipMinFont = 8;
        c.shipMaxFont = 24;
        return c;
    }

    SdkURLConf urlConf() {
        SdkURLConf c = new SdkURLConf();
        c.appstoreURL2 = "market://details?id=co.telmero.FindShip2";
        c.sendTo = "feedback@support.example";
        c.feedbackSubject = text("SUBJECT_FEEDBACK");
        c.findPwdSubject = text("SUBJECT_PWD");
        c.termsURL = sdk.server("/terms");
        c.termsTitle = text("TERMS");
        return c;
    }

    static SdkRemoteConf remoteConf() {
        SdkRemoteConf c = new SdkRemoteConf();
        c.admobBannerID = Sdk.conf("ADMOB_BANNER_ID", "banner-unit");
        c.admobBannerRate = Sdk.confInt("ADMOB_BANNER_RATE", 100);
        c.admobBannerPop = Sdk.confInt("ADMOB_BANNER_POP", 0);
        c.admobPopID = Sdk.conf("ADMOB_POP_ID", "pop-unit");
        c.admobPopRate = Sdk.confInt("ADMOB_POP_RATE", 100);
        return c;
    }
}
