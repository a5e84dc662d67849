// Stand-in for the native engine fssdk: the ruler. Map taps add draggable RULERPOINT markers
// joined by a line; the route's great-circle length at the chosen speed gives the time it takes,
// and the departure (ETD) plus that time the arrival.
package fssdk;

import co.telmero.sdk.type.DrawableLine;
import co.telmero.sdk.type.DrawableMarker;
import co.telmero.sdk.type.MarkerInfo;
import co.telmero.sdk.type.SdkItem;
import co.telmero.sdk.type.SdkSection;
import co.telmero.sdk.type.SdkSectionList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static fssdk.Sdk.text;

class Ruler {
    static final String[] SPEED_UNITS = {"kn", "km/h", "mph"};
    /** Knots per unit of SPEED_UNITS. */
    static final double[] SPEED_FACTORS = {1, 1 / 1.852, 1.609344 / 1.852};
    static final String[] DIST_UNITS = {"nm", "km", "mi"};
    /** Nautical miles per unit of DIST_UNITS. */
    static final double[] DIST_FACTORS = {1, 1 / 1.852, 1.609344 / 1.852};
    static final double EARTH_NM = 3440.065;

    final Sdk sdk;
    final List<DrawableMarker> points = new ArrayList<>();
    long lineId;
    boolean open;
    double knots = 10;
    long etd;
    int speedUnit, distUnit;

    Ruler(Sdk sdk) {
        this.sdk = sdk;
    }

    void click() {
        if (open) return;
        open = true;
        etd = System.currentTimeMillis() / 1000;
        sdk.bridge.setRulerPanelVisible(true);
        sdk.bridge.updateRulerPanel();
    }

    void addPoint(float lng, float lat) {
        if (!open) return;
        DrawableMarker m = new DrawableMarker();
        m.mapID = sdk.newMapId();
        m.objID = "RULERPOINT_" + points.size();
        m.x = lng;
        m.y = lat;
        m.draggable = true;
        m.zIndex = 5;
        m.icon = "ruler_marker";
        m.title = String.format(Locale.ENGLISH, "%.4f, %.4f", lat, lng);
        points.add(m);
        sdk.bridge.addMarker(m);
        changed();
    }

    /** Reads the dragged point's new place from the map. */
    void drag(long mapId) {
        MarkerInfo info = sdk.bridge.getMarkerInfo(mapId);
        for (DrawableMarker m : points) {
            if (m.mapID == mapId && info != null) {
                m.x = info.x;
                m.y = info.y;
            }
        }
        changed();
    }

    void back() {
        if (!points.isEmpty()) sdk.bridge.removeOverlay(points.remove(points.size() - 1).mapID);
        changed();
    }

    void clear() {
        for (DrawableMarker m : points) sdk.bridge.removeOverlay(m.mapID);
        points.clear();
        changed();
    }

    void end() {
        clear();
        open = false;
        sdk.bridge.setRulerPanelVisible(false);
    }

    /** Redraws the line and tells the panel. */
    void changed() {
        if (lineId != 0) sdk.bridge.removeOverlay(lineId);
        lineId = 0;
        if (points.size() > 1) {
            DrawableLine line = new DrawableLine();
            line.mapID = sdk.newMapId();
            line.color = 0xd50000;
            line.width = 3;
            line.pts = new float[points.size() * 2];
            for (int i = 0; i < points.size(); i++) {
                line.pts[i * 2] = points.get(i).x;
                line.pts[i * 2 + 1] = points.get(i).y;
            }
            lineId = sdk.bridge.addLine(line);
        }
        sdk.bridge.updateRulerPanel();
    }

    /** Great-circle length of the route in nautical miles. */
    double distanceNm() {
        double nm = 0;
        for (int i = 1; i < points.size(); i++) {
            DrawableMarker a = points.get(i - 1), b = points.get(i);
            double la1 = Math.toRadians(a.y), la2 = Math.toRadians(b.y), dl = Math.toRadians(b.x - a.x);
            double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
            nm += 2 * EARTH_NM * Math.asin(Math.min(1, Math.sqrt(h)));
        }
        return nm;
    }

    /** Speed in the chosen unit, as the speed bar sends it. */
    void setSpeed(float value) {
        knots = value * SPEED_FACTORS[speedUnit];
        sdk.bridge.updateRulerPanel();
    }

    void setEtd(long seconds) {
        etd = seconds;
        sdk.bridge.updateRulerPanel();
    }

    void setSpeedUnit(int unit) {
        speedUnit = unit;
        sdk.bridge.updateRulerPanel();
    }

    void setDistUnit(int unit) {
        distUnit = unit;
        sdk.bridge.updateRulerPanel();
    }

    /** 0 speed (data: the number), 1 ETD (data: epoch seconds), 2 distance, 3 time, 4 ETA, 5 back, 6 clear. */
    SdkSection info() {
        double speed = knots / SPEED_FACTORS[speedUnit];
        double nm = distanceNm();
        long seconds = knots > 0 ? Math.round(nm / knots * 3600) : 0;
        SdkItem speedRow = row("RULER_SPEED", String.format(Locale.ENGLISH, "%.1f %s", speed, SPEED_UNITS[speedUnit]));
        speedRow.data = String.format(Locale.ENGLISH, "%.1f", speed);
        SdkItem etdRow = row("RULER_ETD", ShipLayer.timeText(etd));
        etdRow.data = "" + etd;
        return Sdk.section(text("RULER"), Arrays.asList(speedRow, etdRow,
                row("RULER_DIST", String.format(Locale.ENGLISH, "%.2f %s", nm / DIST_FACTORS[distUnit], DIST_UNITS[distUnit])),
                row("RULER_TIME", knots > 0 ? String.format(Locale.ENGLISH, "%d h %02d min", seconds / 3600, seconds / 60 % 60) : "-"),
                row("RULER_ETA", knots > 0 ? ShipLayer.timeText(etd + seconds) : "-"),
                row("RULER_BACK", ""), row("RULER_CLEAR", "")));
    }

    static SdkItem row(String key, String value) {
        SdkItem i = Sdk.item(0, 0, text(key), "");
        i.subtitle = value;
        return i;
    }

    /** Speed units in section 0 and distance units in section 1, tags kind * 1000 + unit. */
    SdkSectionList units() {
        List<SdkItem> speeds = new ArrayList<>(), dists = new ArrayList<>();
        for (int i = 0; i < SPEED_UNITS.length; i++) speeds.add(Sdk.check(i, SPEED_UNITS[i], i == speedUnit));
        for (int i = 0; i < DIST_UNITS.length; i++) dists.add(Sdk.check(1000 + i, DIST_UNITS[i], i == distUnit));
        return Sdk.list(text("RULER_UNITS"), 0, Sdk.section(text("RULER_SPEED"), speeds), Sdk.section(text("RULER_DIST"), dists));
    }
}
